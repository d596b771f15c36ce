/*
 * Runs a narrated phonics screen by playing audio clips one after another and, as each clip
 * starts, showing a matching highlight text view and hiding the one before it. The chain covers
 * six header items and then six words containing "ea", one letter group at a time. The setting
 * value, which survives recreation, picks one of four sets of clip ids in onCreateView. StartRead
 * starts a clip and stores its step number in SelectLin, and onCompletion reads SelectLin and
 * posts the next StartRead on the shared handler after Constants.Delay_180. stopPlaying is the
 * only method that releases the player, and it also drops every queued step; the back flag set in
 * onPause stops onCompletion from scheduling more. After the last step, or on any pause, the
 * header and row views become clickable; each opens a TwoWords fragment with that word's pieces
 * and clips, while the againhear button restarts the chain from step 1.
 */
package com.dalmetia.fitzroy31_40.all;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zallario.BackButtonHandlerInterface;
import zallario.OnBackClickListener;

import com.dalmetia.fitzroy31_40.Choose_book;
import com.dalmetia.fitzroy31_40.Constants;
import com.dalmetia.fitzroy31_40.CustomTypefaceSpan;
import com.dalmetia.fitzroy31_40.R;
import com.dalmetia.fitzroy31_40.UnderlinedTextView;
import com.dalmetia.fitzroy31_40.UnderlinedTextView2;
import com.dalmetia.fitzroy31_40.VideoViewOne;
import com.dalmetia.fitzroy31_40.prompt.TwoWords;

/**
 * Plays three listener roles: the host activity reports back presses through onBackClick, every
 * MediaPlayer it creates reports clip ends to onCompletion, and the clickable views and the
 * againhear button report taps to onClick.
 */
public class DollyDuck extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Holds the host activity cast in onAttach, kept only so onDetach can unregister this fragment
     * from the same object.
     */
    private BackButtonHandlerInterface backButtonHandler;

    /**
     * Takes effect only if called before the view is created, because onCreateView reads setting
     * once to choose the clip arrays. On recreation, the value saved in onSaveInstanceState
     * replaces whatever was set here.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "setting" so that onCreateView, given a non-null bundle, picks the same
        // clip set after rotation or process death.
        outState.putInt("setting", setting);
    }

    /**
     * Chooses the clip set in onCreateView: 1 is Strict, 2 is Trad, 3 is Conv and 4 is Fitz. Steps
     * 4 and 5 of onCompletion read it again, and onBackClick passes it on to Choose_book.
     */
    private int setting;
    /**
     * Root view inflated in onCreateView, kept because every lookup in onActivityCreated goes
     * through it.
     */
    private View v;
    /**
     * Step number of the clip now playing. StartRead writes it and onCompletion switches on it to
     * pick the following step. Step 39 resets it to 0, which no case matches, so a later clip end
     * schedules nothing.
     */
    private int SelectLin;


    /**
     * Highlight layer of the header: each view starts invisible, is shown while its clip plays and
     * is hidden by the next step's offview argument or by unred.
     */
    private UnderlinedTextView TNew;
    private UnderlinedTextView TSound;
    private UnderlinedTextView Tas;
    private UnderlinedTextView Tin;
    private UnderlinedTextView Tea;
    private UnderlinedTextView Thead;

    /**
     * Twin layer of the header, given the same text by settext. This class never hides these
     * views, and they are the click targets that open TwoWords.
     */
    private UnderlinedTextView2 TNew2;
    private UnderlinedTextView2 TSound2;
    private UnderlinedTextView2 Tas2;
    private UnderlinedTextView2 Tin2;
    private UnderlinedTextView2 Tea2;
    private UnderlinedTextView2 Thead2;
    /**
     * Replay button, hidden at start and shown on pause or when the horn is played in onResume;
     * tapping it restarts the chain.
     */
    private ImageView AgainHear;

    /**
     * Highlight cells indexed by word row (0 bread, 1 deaf, 2 thread, 3 weather, 4 feathers, 5
     * dreadful); the array name gives the cell's position in that row. An entry stays null
     * wherever the id table holds 0.
     */
    private UnderlinedTextView[] Tfirst;
    private UnderlinedTextView[] Tsecond;
    private UnderlinedTextView[] Tthird;
    private UnderlinedTextView[] Tfourth;
    private UnderlinedTextView[] Tfive;
    private UnderlinedTextView[] Tsix;
    private UnderlinedTextView[] Tseven;

    /**
     * Twin cells, filled under the same condition as the highlight cells, so a twin is non-null
     * exactly where its highlight cell is; unred relies on this when it copies text back.
     */
    private UnderlinedTextView2[] Tfirst2;
    private UnderlinedTextView2[] Tsecond2;
    private UnderlinedTextView2[] Tthird2;
    private UnderlinedTextView2[] Tfourth2;
    private UnderlinedTextView2[] Tfive2;
    private UnderlinedTextView2[] Tsix2;
    private UnderlinedTextView2[] Tseven2;


    /**
     * Header texts are styled once in settext. The whole-word texts from bread onward are styled
     * inside onCompletion just before each one is shown merged in its row's first cell.
     */
    private Spannable New;
    private Spannable sound;
    private Spannable as;
    private Spannable ea;
    private Spannable in;
    private Spannable head;
    private Spannable bread;
    private Spannable deaf;
    private Spannable thread;
    private Spannable weather;
    private Spannable feathers;
    private Spannable dreadful;

    /**
     * Row containers that serve as click targets for the six words; onClick tells them apart by
     * their ids R.id.first to R.id.six.
     */
    private LinearLayout First;
    private LinearLayout Second;
    private LinearLayout Third;
    private LinearLayout four;
    private LinearLayout five;
    private LinearLayout six;

    /**
     * Loaded once in onCreateView; each cell gets it through setTypeface and each styled text gets
     * it through typefacesan, which wraps it.
     */
    private Typeface typeface;
    private TypefaceSpan typefacesan;

    /**
     * Aliases to one of the four clip sets, chosen in onCreateView and read by onCompletion and
     * onClick. Each array holds one clip per letter group followed by the whole-word clip;
     * idfirstprompt, for example, has five entries: b, r, ea, d, then bread.
     */
    private int[] idNew;
    private int[] idsound;
    private int[] idas;
    private int[] idin;
    private int[] idhead;
    private int[] idfirstprompt;
    private int[] idsecondprompt;
    private int[] idthirdprompt;
    private int[] idfourthprompt;
    private int[] idfiveprompt;
    private int[] idsixprompt;


    /**
     * At most one player is tracked at a time: SetAudio replaces it with a new one, and
     * stopPlaying releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Default shared preferences handle, used only at the last step to write Key05.
     */
    private SharedPreferences sharedPreferences05;
    /**
     * Default shared preferences handle for "Key", which onPause removes and onResume reads.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Value of "Key" read in onResume; 1 shows the replay button and plays the horn clip.
     */
    private int condition = 0;

    /**
     * Carries every queued step of the chain, so removeCallbacksAndMessages(null) in stopPlaying
     * cancels any pending step at once.
     */
    private Handler handler = new Handler();

    /**
     * Layout ids of the first cell of each word row, one row per index. Together with the next six
     * tables this gives a 7-by-6 grid, read as cell position by row.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41, R.id.c51, R.id.c61};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42, R.id.c52, R.id.c62};
    private int[] idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43, R.id.c53, R.id.c63};
    /**
     * A 0 marks a row with no cell in that position: deaf splits into only three groups (d, ea,
     * f), so the deaf row has no fourth cell.
     */
    private int[] idfourth = {R.id.c14, 0, R.id.c34, R.id.c44, R.id.c54, R.id.c64};
    /**
     * Only feathers (f, ea, th, er, s) and dreadful have a fifth cell; only dreadful (d, r, ea, d,
     * f, u, l) reaches the sixth and seventh, at c66 and c67.
     */
    private int[] idfive = {0, 0, 0, 0, R.id.c55, R.id.c65};
    private int[] idsix = {0, 0, 0, 0, 0, R.id.c66};
    private int[] idseven = {0, 0, 0, 0, 0, R.id.c67};

    /**
     * Twin ids with zeros in the same places as the highlight tables; the lookup loop skips a
     * position unless both ids are non-zero.
     */
    private int[] idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412, R.id.c512, R.id.c612};
    private int[] idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422, R.id.c522, R.id.c622};
    private int[] idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432, R.id.c532, R.id.c632};
    private int[] idfourth2 = {R.id.c142, 0, R.id.c342, R.id.c442, R.id.c542, R.id.c642};
    private int[] idfive2 = {0, 0, 0, 0, R.id.c552, R.id.c652};
    private int[] idsix2 = {0, 0, 0, 0, 0, R.id.c662};
    private int[] idseven2 = {0, 0, 0, 0, 0, R.id.c672};

    /**
     * Header clip arrays list the clips of the pieces and then the whole word, for example n, ew,
     * then new. Each of the four sets gives every array the same length, so fixed indices stay in
     * range whatever the setting.
     */
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict};
    private int[] idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict};
    private int[] idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict};
    private int[] idheadStrict = {R.raw.h_st, R.raw.ea_0, R.raw.d_st, R.raw.head};

    /**
     * Prompt arrays for the six rows, in row order. Their lengths of 5, 4, 5, 5, 6 and 8 each
     * equal the row's letter-group count plus one, so the last index, for example idsixprompt[7],
     * is always the whole-word clip.
     */
    private int[] idfirstpromptStrict = {R.raw.b_st, R.raw.r_st, R.raw.ea_0, R.raw.d_st, R.raw.bread};
    private int[] idsecondpromptStrict = {R.raw.d_st, R.raw.ea_0, R.raw.f_st, R.raw.deaf};
    private int[] idthirdpromptStrict = {R.raw.th_1_st, R.raw.r_st, R.raw.ea_0, R.raw.d_st, R.raw.thread};
    private int[] idfourthpromptStrict = {R.raw.w_st, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.weather};
    private int[] idfivepromptStrict = {R.raw.f_st, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.s_2_st, R.raw.feathers};
    private int[] idsixpromptStrict = {R.raw.d_st, R.raw.r_st, R.raw.ea_0, R.raw.d_st, R.raw.f_st, R.raw.u_1, R.raw.l_st, R.raw.dreadful};

    /**
     * Conv set, which has the same shapes as Strict and differs only in some of the resources
     * chosen for each position.
     */
    private int[] idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv};
    private int[] idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv};
    private int[] idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv};
    private int[] idheadConv = {R.raw.h_uh, R.raw.ea_0, R.raw.d_uh, R.raw.head};

    private int[] idfirstpromptConv = {R.raw.b_st, R.raw.r_st, R.raw.ea_0, R.raw.d_uh, R.raw.bread};
    private int[] idsecondpromptConv = {R.raw.d_uh, R.raw.ea_0, R.raw.f_st, R.raw.deaf};
    private int[] idthirdpromptConv = {R.raw.th_1_st, R.raw.r_st, R.raw.ea_0, R.raw.d_uh, R.raw.thread};
    private int[] idfourthpromptConv = {R.raw.w_uh, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.weather};
    private int[] idfivepromptConv = {R.raw.f_st, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.s_2_st, R.raw.feathers};
    private int[] idsixpromptConv = {R.raw.d_uh, R.raw.r_st, R.raw.ea_0, R.raw.d_uh, R.raw.f_st, R.raw.u_1, R.raw.l_st, R.raw.dreadful};

    /**
     * Trad set, selected by setting 2 even though it is declared after Conv.
     */
    private int[] idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[] idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[] idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[] idheadTrad = {R.raw.h_uh, R.raw.ea_0, R.raw.d_uh, R.raw.head};

    private int[] idfirstpromptTrad = {R.raw.b_st, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.bread};
    private int[] idsecondpromptTrad = {R.raw.d_uh, R.raw.ea_0, R.raw.f_uh, R.raw.deaf};
    private int[] idthirdpromptTrad = {R.raw.th_1_uh, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.thread};
    private int[] idfourthpromptTrad = {R.raw.w_uh, R.raw.ea_0, R.raw.th_0_uh, R.raw.er_0, R.raw.weather};
    private int[] idfivepromptTrad = {R.raw.f_uh, R.raw.ea_0, R.raw.th_0_uh, R.raw.er_0, R.raw.s_as_uh_tra_as, R.raw.feathers};
    private int[] idsixpromptTrad = {R.raw.d_uh, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.f_uh, R.raw.u_1, R.raw.l_uh, R.raw.dreadful};

    /**
     * Fitz set, selected by setting 4; the header arrays use the fitz resources.
     */
    private int[] idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};
    private int[] idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};
    private int[] idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};
    private int[] idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};
    private int[] idheadfitz = {R.raw.h_uh, R.raw.ea_0, R.raw.d_uh, R.raw.head};

    private int[] idfirstpromptfitz = {R.raw.b_st, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.bread};
    private int[] idsecondpromptfitz = {R.raw.d_uh, R.raw.ea_0, R.raw.f_st, R.raw.deaf};
    private int[] idthirdpromptfitz = {R.raw.th_1_uh, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.thread};
    private int[] idfourthpromptfitz = {R.raw.w_uh, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.weather};
    private int[] idfivepromptfitz = {R.raw.f_uh, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.s_2_st, R.raw.feathers};
    private int[] idsixpromptfitz = {R.raw.d_uh, R.raw.r_uh, R.raw.ea_0, R.raw.d_uh, R.raw.f_st, R.raw.u_1, R.raw.l_st, R.raw.dreadful};

    /**
     * Set to true in onPause and back to false only by the againhear tap; while true, onCompletion
     * schedules nothing.
     */
    private boolean back = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.dollyduck, container, false);


        // Header texts are built fresh on each view creation, so spans from an earlier view are
        // not carried over; settext styles them once the views exist.
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        ea = new SpannableString("ea");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        head = new SpannableString("head");
        // Whole-word texts get no spans here; the matching onCompletion step adds them right
        // before showing each word.
        bread = new SpannableString("bread");
        deaf = new SpannableString("deaf");
        thread = new SpannableString("thread");
        weather = new SpannableString("weather");
        feathers = new SpannableString("feathers");
        dreadful = new SpannableString("dreadful");


        // getActivity() is attached during onCreateView, so loading assets from it is allowed
        // here.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        // One span object wraps the loaded typeface and is applied to every styled text in this
        // class.
        typefacesan = new CustomTypefaceSpan("", typeface);


        // Six slots per array, one per word row; onActivityCreated fills only the positions whose
        // ids are non-zero.
        Tfirst = new UnderlinedTextView[6];
        Tsecond = new UnderlinedTextView[6];
        Tthird = new UnderlinedTextView[6];
        Tfourth = new UnderlinedTextView[6];
        Tfive = new UnderlinedTextView[6];
        Tsix = new UnderlinedTextView[6];
        Tseven = new UnderlinedTextView[6];

        Tfirst2 = new UnderlinedTextView2[6];
        Tsecond2 = new UnderlinedTextView2[6];
        Tthird2 = new UnderlinedTextView2[6];
        Tfourth2 = new UnderlinedTextView2[6];
        Tfive2 = new UnderlinedTextView2[6];
        Tsix2 = new UnderlinedTextView2[6];
        Tseven2 = new UnderlinedTextView2[6];

        // Setting 2 maps to Trad and 3 maps to Conv. No other value assigns the clip arrays, so
        // they stay null unless the setting is 1 to 4.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                // idhead holds the head clips, and onClick passes it for Thead2.
                idhead = idheadStrict;
                idfirstprompt = idfirstpromptStrict;
                idsecondprompt = idsecondpromptStrict;
                idthirdprompt = idthirdpromptStrict;
                idfourthprompt = idfourthpromptStrict;
                idfiveprompt = idfivepromptStrict;
                idsixprompt = idsixpromptStrict;


                break;
            case 2:
                idNew = idNewTrad;
                idsound = idsoundTrad;
                idas = idasTrad;
                idin = idinTrad;
                idhead = idheadTrad;
                idfirstprompt = idfirstpromptTrad;
                idsecondprompt = idsecondpromptTrad;
                idthirdprompt = idthirdpromptTrad;
                idfourthprompt = idfourthpromptTrad;
                idfiveprompt = idfivepromptTrad;
                idsixprompt = idsixpromptTrad;


                break;

            case 3:
                idNew = idNewConv;
                idsound = idsoundConv;
                idas = idasConv;
                idin = idinConv;
                idhead = idheadConv;
                idfirstprompt = idfirstpromptConv;
                idsecondprompt = idsecondpromptConv;
                idthirdprompt = idthirdpromptConv;
                idfourthprompt = idfourthpromptConv;
                idfiveprompt = idfivepromptConv;
                idsixprompt = idsixpromptConv;


                break;

            case 4:
                idNew = idNewFitz;
                idsound = idsoundfitz;
                idas = idasfitz;
                idin = idinfitz;
                idhead = idheadfitz;
                idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz;
                idthirdprompt = idthirdpromptfitz;
                idfourthprompt = idfourthpromptfitz;
                idfiveprompt = idfivepromptfitz;
                idsixprompt = idsixpromptfitz;


                break;


        }

        // The views are not looked up here; onActivityCreated does that through v once the
        // activity exists.
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered now, but the button stays invisible, so it cannot be tapped
        // until onPause or the horn path shows it.
        AgainHear = v.findViewById(R.id.againhear);

        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tea = v.findViewById(R.id.Tea);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Thead = v.findViewById(R.id.Thead);

        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tea2 = v.findViewById(R.id.Tea2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Thead2 = v.findViewById(R.id.Thead2);

        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);


        // Every header highlight starts hidden so the chain can reveal them one by one, beginning
        // with TNew at step 1.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tea.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Thead.setVisibility(View.INVISIBLE);

        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);


        // i is the word row. For each cell position, the highlight view and its twin are looked up
        // only when both ids are non-zero, so for deaf (i = 1) Tfourth[1] and Tfourth2[1] stay
        // null.
        for (int i = 0; i < Tfirst.length; i++) {
            if (idfirst[i] != 0 && idfirst2[i] != 0) {
                Tfirst[i] = v.findViewById(idfirst[i]);
                // Highlight cells start hidden; their twins stay visible and only get the
                // typeface.
                Tfirst[i].setVisibility(View.INVISIBLE);
                Tfirst[i].setTypeface(typeface);

                Tfirst2[i] = v.findViewById(idfirst2[i]);
                Tfirst2[i].setTypeface(typeface);
            }
            if (idsecond[i] != 0 && idsecond2[i] != 0) {
                Tsecond[i] = v.findViewById(idsecond[i]);
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setTypeface(typeface);

                Tsecond2[i] = v.findViewById(idsecond2[i]);
                Tsecond2[i].setTypeface(typeface);
            }
            if (idthird[i] != 0 && idthird2[i] != 0) {
                Tthird[i] = v.findViewById(idthird[i]);
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setTypeface(typeface);

                Tthird2[i] = v.findViewById(idthird2[i]);
                Tthird2[i].setTypeface(typeface);
            }
            if (idfourth[i] != 0 && idfourth2[i] != 0) {
                Tfourth[i] = v.findViewById(idfourth[i]);
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setTypeface(typeface);

                Tfourth2[i] = v.findViewById(idfourth2[i]);
                Tfourth2[i].setTypeface(typeface);
            }
            if (idfive[i] != 0 && idfive2[i] != 0) {
                Tfive[i] = v.findViewById(idfive[i]);
                Tfive[i].setVisibility(View.INVISIBLE);
                Tfive[i].setTypeface(typeface);

                Tfive2[i] = v.findViewById(idfive2[i]);
                Tfive2[i].setTypeface(typeface);
            }
            if (idsix[i] != 0 && idsix2[i] != 0) {
                Tsix[i] = v.findViewById(idsix[i]);
                Tsix[i].setVisibility(View.INVISIBLE);
                Tsix[i].setTypeface(typeface);

                Tsix2[i] = v.findViewById(idsix2[i]);
                Tsix2[i].setTypeface(typeface);
            }
            if (idseven[i] != 0 && idseven2[i] != 0) {
                Tseven[i] = v.findViewById(idseven[i]);
                Tseven[i].setVisibility(View.INVISIBLE);
                Tseven[i].setTypeface(typeface);

                Tseven2[i] = v.findViewById(idseven2[i]);
                Tseven2[i].setTypeface(typeface);
            }
        }


        // Must follow the lookups above, because settext calls setText on the header views found
        // there.
        settext();


        // Posted on the shared handler rather than run directly, so a stopPlaying call before
        // Constants.Delay_0 elapses (from a pause or the horn path in onResume) cancels step 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Step 1 has no offview because nothing is highlighted before it; SelectLin
                // becomes 1, so the end of this clip leads to step 2.
                StartRead(1, R.raw.nwfemale, TNew, null);


            }
        }, Constants.Delay_0);


    }

    private void settext() {

        // Spans run from 0 to the full length with SPAN_INCLUSIVE_INCLUSIVE, so the typeface
        // covers the whole string.
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ea.setSpan(typefacesan, 0, ea.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Header "ea" is drawn brown, the color the whole words later use for their "ea".
        ea.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, ea.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // "as" and "in" use the pickdark color instead of brown.
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        head.setSpan(typefacesan, 0, head.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Three color spans are layered, and the later span wins where they overlap: black covers
        // 0-4, brown covers 1-4, then black covers 3-4. For h, e, a, d, that leaves "ea" brown and
        // "h" and "d" black.
        head.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, head.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        head.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, head.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        head.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, head.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        // Each Spannable is set on both layers, so a highlight view and its twin show identical
        // text.
        TNew.setText(New);
        TSound.setText(sound);
        Tea.setText(ea);
        Tas.setText(as);
        Tin.setText(in);
        Thead.setText(head);

        TNew2.setText(New);
        TSound2.setText(sound);
        Tea2.setText(ea);
        Tas2.setText(as);
        Tin2.setText(in);
        Thead2.setText(head);

    }

    /**
     * If the fragment is detached, nothing plays and no completion callback arrives, so the chain
     * stops at this step.
     */
    public void SetAudio(int a) {
        if (getActivity() != null) {
            // MediaPlayer.create returns a player already prepared, so start can follow straight
            // away.
            mediaPlayer = MediaPlayer.create(getActivity(), a);
            // Every clip, the horn included, reports its end to onCompletion, which then decides
            // from SelectLin and back whether a step follows.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Starts clip a and records selectline as the current step, then shows view and hides offview;
     * either may be null. For example, StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]) plays
     * the "r" clip of bread, stores 8, lights the second bread cell and hides the first.
     */
    public void StartRead(int selectline, int a, UnderlinedTextView view, UnderlinedTextView offview) {
        SetAudio(a);
        // Setting SelectLin after start is fine, because the completion callback is delivered
        // later through the main looper rather than inside this call.
        SelectLin = selectline;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (offview != null) {
            offview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished player and clears any queued post before scheduling the next one,
        // so at most one step is ever pending.
        stopPlaying();

        // After onPause sets back, a clip end is only cleaned up and the chain stays stopped until
        // againhear clears the flag.
        if (back == false) {

            // Each case N plays the clip for step N + 1 and stores N + 1 as the next SelectLin.
            // Steps 1 to 6 cover the header, 7 to 11 bread, 12 to 15 deaf, 16 to 20 thread, 21 to
            // 25 weather, 26 to 31 feathers, and 32 to 39 dreadful.
            switch (SelectLin) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(2, R.raw.soundfemali, TSound, TNew);
                        }
                    }, Constants.Delay_180);

                    break;

                case 2:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(3, R.raw.ea_0, Tea, TSound);
                        }
                    }, Constants.Delay_180);
                    break;
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The "as" clip is chosen here from the setting directly; it is the
                            // same resource as the last entry of the selected as array. For any
                            // setting other than 1 to 4 no clip starts, so the chain ends here.
                            switch (setting) {
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Tea);
                                    break;

                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Tea);
                                    break;

                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Tea);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Tea);
                                    break;

                            }
                        }
                    }, Constants.Delay_180);
                    break;


                case 4:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Step 5 picks the "in" clip the same way, so a setting outside 1 to 4
                            // also ends the chain here.
                            switch (setting) {
                                case 1:
                                    StartRead(5, R.raw.in_strict, Tin, Tas);
                                    break;

                                case 2:
                                    StartRead(5, R.raw.in_tra, Tin, Tas);
                                    break;

                                case 3:
                                    StartRead(5, R.raw.in_conv, Tin, Tas);
                                    break;

                                case 4:
                                    StartRead(5, R.raw.in_fitz, Tin, Tas);
                                    break;

                            }

                        }
                    }, Constants.Delay_180);
                    break;

                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(6, R.raw.head, Thead, Tin);
                        }
                    }, Constants.Delay_180);
                    break;


                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Moves from the header to the bread row: the first piece clip plays
                            // in that row's first cell, and the header's last highlight is hidden.
                            StartRead(7, idfirstprompt[0], Tfirst[0], Thead);

                        }
                    }, Constants.Delay_180);
                    break;

                case 7:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each letter group plays in the next cell while the previous cell is
                            // hidden, so only one cell in a row is lit at a time.
                            StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 8:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(9, idfirstprompt[2], Tthird[0], Tsecond[0]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(10, idfirstprompt[3], Tfourth[0], Tthird[0]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Typeface and colors are added each time this step runs. With black
                            // at 0-5, brown at 2-5 and black at 4-5 on b, r, e, a, d, indices 2
                            // and 3 ("ea") end up brown.
                            bread.setSpan(typefacesan, 0, bread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            bread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, bread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            bread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 2, bread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            bread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 4, bread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            // The whole word goes into the first cell and the other cells are
                            // emptied while the whole-word clip plays.
                            Tfirst[0].setText(bread);
                            Tsecond[0].setText("");
                            Tthird[0].setText("");
                            Tfourth[0].setText("");
                            // idfirstprompt[4] is the whole-word clip; Tfourth[0], lit by the
                            // previous step, is hidden.
                            StartRead(11, idfirstprompt[4], Tfirst[0], Tfourth[0]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 11:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The split spelling is restored so a later replay shows letter groups
                            // again, since the first cell now holds the merged word.
                            Tfirst[0].setText("b");
                            Tsecond[0].setText("r");
                            Tthird[0].setText("ea");
                            Tfourth[0].setText("d");
                            // The next row begins while the bread row is hidden: offview hides its
                            // first cell, and the three lines below hide the rest.
                            StartRead(12, idsecondprompt[0], Tfirst[1], Tfirst[0]);
                            Tsecond[0].setVisibility(View.INVISIBLE);
                            Tthird[0].setVisibility(View.INVISIBLE);
                            Tfourth[0].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;

                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(13, idsecondprompt[1], Tsecond[1], Tfirst[1]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(14, idsecondprompt[2], Tthird[1], Tsecond[1]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 14:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // For d, e, a, f: brown from 1 and black again from 3 leaves "ea"
                            // brown.
                            deaf.setSpan(typefacesan, 0, deaf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            deaf.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, deaf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            deaf.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, deaf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            deaf.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, deaf.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            Tfirst[1].setText(deaf);
                            Tsecond[1].setText("");
                            Tthird[1].setText("");
                            // idsecondprompt[3] is the whole-word clip for deaf; the row has only
                            // three cells, so the third cell is the offview.
                            StartRead(15, idsecondprompt[3], Tfirst[1], Tthird[1]);

                        }
                    }, Constants.Delay_180);
                    break;


                case 15:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tfirst[1].setText("d");
                            Tsecond[1].setText("ea");
                            Tthird[1].setText("f");
                            // The deaf row is reset to d, ea, f and hidden while the first cell of
                            // the thread row lights up.
                            StartRead(16, idthirdprompt[0], Tfirst[2], Tfirst[1]);
                            Tsecond[1].setVisibility(View.INVISIBLE);
                            Tthird[1].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;

                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(17, idthirdprompt[1], Tsecond[2], Tfirst[2]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(18, idthirdprompt[2], Tthird[2], Tsecond[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(19, idthirdprompt[3], Tfourth[2], Tthird[2]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // For t, h, r, e, a, d: brown from 3 and black again from 5 colors
                            // only "ea" (indices 3 and 4).
                            thread.setSpan(typefacesan, 0, thread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            thread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, thread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            thread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 3, thread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            thread.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 5, thread.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            Tfirst[2].setText(thread);
                            Tsecond[2].setText("");
                            Tthird[2].setText("");
                            Tfourth[2].setText("");
                            StartRead(20, idthirdprompt[4], Tfirst[2], Tfourth[2]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The first cell holds the two-letter group "th", matching the first
                            // entry of the third prompt clips.
                            Tfirst[2].setText("th");
                            Tsecond[2].setText("r");
                            Tthird[2].setText("ea");
                            Tfourth[2].setText("d");
                            StartRead(21, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;

                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(22, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(23, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 23:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(24, idfourthprompt[3], Tfourth[3], Tthird[3]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // For w, e, a, t, h, e, r: brown from 1 and black again from 3 colors
                            // only the first "ea".
                            weather.setSpan(typefacesan, 0, weather.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            weather.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, weather.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            weather.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, weather.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            weather.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, weather.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            Tfirst[3].setText(weather);
                            Tsecond[3].setText("");
                            Tthird[3].setText("");
                            Tfourth[3].setText("");
                            StartRead(25, idfourthprompt[4], Tfirst[3], Tfourth[3]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tfirst[3].setText("w");
                            Tsecond[3].setText("ea");
                            Tthird[3].setText("th");
                            Tfourth[3].setText("er");

                            // The feathers row starts with its first cell, and the remaining
                            // weather cells are hidden below.
                            StartRead(26, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                            Tsecond[3].setVisibility(View.INVISIBLE);
                            Tthird[3].setVisibility(View.INVISIBLE);
                            Tfourth[3].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;

                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(27, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 27:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(28, idfiveprompt[2], Tthird[4], Tsecond[4]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 28:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(29, idfiveprompt[3], Tfourth[4], Tthird[4]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 29:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Feathers is the first row that uses a fifth cell, which holds the
                            // final "s".
                            StartRead(30, idfiveprompt[4], Tfive[4], Tfourth[4]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 30:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // For f, e, a, t, h, e, r, s: brown from 1 and black again from 3
                            // colors only "ea".
                            feathers.setSpan(typefacesan, 0, feathers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            feathers.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, feathers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            feathers.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, feathers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            feathers.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, feathers.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            Tfirst[4].setText(feathers);
                            Tsecond[4].setText("");
                            Tthird[4].setText("");
                            Tfourth[4].setText("");
                            Tfive[4].setText("");
                            // idfiveprompt[5] is the whole-word clip, and the fifth cell, lit
                            // last, is hidden.
                            StartRead(31, idfiveprompt[5], Tfirst[4], Tfive[4]);

                        }
                    }, Constants.Delay_180);
                    break;

                case 31:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tfirst[4].setText("f");
                            Tsecond[4].setText("ea");
                            Tthird[4].setText("th");
                            Tfourth[4].setText("er");
                            Tfive[4].setText("s");

                            // The dreadful row begins; the four other feathers cells are hidden
                            // just after.
                            StartRead(32, idsixprompt[0], Tfirst[5], Tfirst[4]);
                            Tsecond[4].setVisibility(View.INVISIBLE);
                            Tthird[4].setVisibility(View.INVISIBLE);
                            Tfourth[4].setVisibility(View.INVISIBLE);
                            Tfive[4].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);

                    break;

                case 32:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(33, idsixprompt[1], Tsecond[5], Tfirst[5]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 33:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(34, idsixprompt[2], Tthird[5], Tsecond[5]);
                        }
                    }, Constants.Delay_180);
                    break;


                case 34:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(35, idsixprompt[3], Tfourth[5], Tthird[5]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 35:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(36, idsixprompt[4], Tfive[5], Tfourth[5]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 36:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The sixth and seventh cells exist only in row 5, which is dreadful
                            // with its seven letter groups.
                            StartRead(37, idsixprompt[5], Tsix[5], Tfive[5]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 37:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(38, idsixprompt[6], Tseven[5], Tsix[5]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 38:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For d, r, e, a, d, f, u, l: brown from 2 and black again from 4
                            // colors only "ea".
                            dreadful.setSpan(typefacesan, 0, dreadful.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            dreadful.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, dreadful.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            dreadful.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 2, dreadful.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            dreadful.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 4, dreadful.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            Tfirst[5].setText(dreadful);
                            Tsecond[5].setText("");
                            Tthird[5].setText("");
                            Tfourth[5].setText("");
                            Tfive[5].setText("");
                            Tsix[5].setText("");
                            Tseven[5].setText("");
                            // idsixprompt[7] is the eighth clip, the whole word; the seventh cell
                            // is the offview.
                            StartRead(39, idsixprompt[7], Tfirst[5], Tseven[5]);

                        }
                    }, Constants.Delay_180);
                    break;

                // The final case runs at once instead of being posted, because no clip follows it;
                // it ends the chain.
                case 39:

                    // The split spelling is restored so a replay, or the unred copy from the
                    // twins, shows the letter groups again.
                    Tfirst[5].setText("d");
                    Tsecond[5].setText("r");
                    Tthird[5].setText("ea");
                    Tfourth[5].setText("d");
                    Tfive[5].setText("f");
                    Tsix[5].setText("u");
                    Tseven[5].setText("l");

                    // All seven dreadful cells are hidden, including the first, which no later
                    // step would hide.
                    Tfirst[5].setVisibility(View.INVISIBLE);
                    Tsecond[5].setVisibility(View.INVISIBLE);
                    Tthird[5].setVisibility(View.INVISIBLE);
                    Tfourth[5].setVisibility(View.INVISIBLE);
                    Tfive[5].setVisibility(View.INVISIBLE);
                    Tsix[5].setVisibility(View.INVISIBLE);
                    Tseven[5].setVisibility(View.INVISIBLE);
                    // The header twins and the six rows become clickable only now, so taps cannot
                    // open TwoWords during a full first run.
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tea2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Thead2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    six.setOnClickListener(this);
                    // With SelectLin at 0, a later clip end, such as the horn, matches no case and
                    // starts nothing.
                    SelectLin = 0;

                    // Starting another activity pauses the host, so onPause usually runs next,
                    // setting back, clearing highlights and showing the replay button.
                    Intent intent = new Intent(getActivity(), VideoViewOne.class);
                    startActivity(intent);

                    // Key05 is set to 5 with commit, which writes synchronously before the step
                    // returns.
                    sharedPreferences05 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor05 = sharedPreferences05.edit();
                    editor05.putInt("Key05", 5);
                    editor05.commit();
                    break;


            }


        }



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // BackButtonHandlerInterface, so this fragment can only live in such a host.
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters before the reference is set to null, so the host stops calling onBackClick
        // on a detached fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    @Override
    public boolean onBackClick() {

        // Stops the clip and drops queued steps first, so no step runs against views that are
        // about to be replaced.
        stopPlaying();


        // The replacement picker gets this fragment's setting, so the chosen clip set carries
        // over.
        Choose_book Choose_book = new Choose_book();

        Choose_book.setSetting(setting);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces everything in R.id.activity_main, which removes this fragment; the transaction
        // is not added to the back stack.
        transaction.replace(R.id.activity_main, Choose_book, "Choose_book");
        transaction.commit();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rows and header twins become clickable on every pause, so after an interrupted chain the
        // user can still open single words.
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tea2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Thead2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        // Set before stopPlaying so no clip end arriving later schedules another step.
        back = true;
        stopPlaying();
        // Clears highlights and restores split spellings, since stopPlaying may have cancelled the
        // step that would do so.
        unred();
        // Shown so the user can replay from step 1, because the interrupted chain is not resumed
        // on its own.
        AgainHear.setVisibility(View.VISIBLE);


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "Key" is removed on every pause, so onResume's horn branch only fires if the key has
        // been stored again since the last pause.
        editor.remove("Key");
        editor.commit();

    }

    /**
     * Hides the header highlights and the slot views of Tfirst to Tseven, skipping null entries.
     * Each cell also gets back the split spelling of the cell beneath it, since a pause can cancel
     * the step that undoes a whole word shown merged in one cell.
     */
    private void unred() {
        // Header highlights are hidden unconditionally, because all six are looked up in
        // onActivityCreated.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tea.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Thead.setVisibility(View.INVISIBLE);

        // Tfirst.length is 6, and every cell array has that length, so one index covers all the
        // rows.
        for (int i = 0; i < Tfirst.length; i++) {

            if (Tfirst[i] != null) {
                Tfirst[i].setVisibility(View.INVISIBLE);
                // The null check on the highlight cell is enough here, because the twin is looked
                // up under the same condition and exists whenever the cell does.
                Tfirst[i].setText(Tfirst2[i].getText());
            }
            if (Tsecond[i] != null) {
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setText(Tsecond2[i].getText());
            }

            if (Tthird[i] != null) {
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setText(Tthird2[i].getText());
            }
            if (Tfourth[i] != null) {
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setText(Tfourth2[i].getText());
            }
            if (Tfive[i] != null) {
                Tfive[i].setVisibility(View.INVISIBLE);
                Tfive[i].setText(Tfive2[i].getText());
            }
            if (Tsix[i] != null) {
                Tsix[i].setVisibility(View.INVISIBLE);
                Tsix[i].setText(Tsix2[i].getText());
            }
            if (Tseven[i] != null) {
                Tseven[i].setVisibility(View.INVISIBLE);
                Tseven[i].setText(Tseven2[i].getText());
            }


        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included; on a fresh view it only repeats the hidden
        // state set in onActivityCreated.
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // condition stays 0 when "Key" is absent, which is the normal state after any pause.
        condition = sharedPreferences.getInt("Key", 0);

        if (condition == 1) {

            // Posted on a separate Handler, so the stopPlaying inside it, which clears only the
            // shared handler, cannot cancel this runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn clip ends through onCompletion like any other, so SelectLin and
                    // back decide whether a step follows it.
                    SetAudio(R.raw.horn);
                }
            }, 1);

        }


    }

    @Override
    public void onClick(View v) {

        // Clears the clip, any queued step and all highlights before acting, so no step fires
        // behind the new fragment or the restart.
        stopPlaying();
        unred();

        // A new TwoWords is built for each tap; its word count, clip array, setfunction number and
        // pieces are set before the transaction commits.
        TwoWords fitzroy = new TwoWords();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Spannable sp;
        Spannable[] s;


        // Each case hands over the word split into groups; the clip array has one more entry than
        // the number of groups, because it ends with the whole-word clip.
        switch (v.getId()) {
            // "New" splits into N and ew; idNew has three clips: n, ew, and the whole word.
            case R.id.Tnew2:

                sp = new SpannableString("N");
                Spannable ew = new SpannableString("ew");
                s = new Spannable[]{sp, ew};
                fitzroy.setWords(2);
                fitzroy.setSoundidn(idNew);
                fitzroy.setSetfunction(2);
                fitzroy.setS(s);


                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                // Each tap replaces whatever sits in R.id.replace, using the same tag "two" every
                // time.
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();


                break;


            // "sound" splits into four groups, and idsound holds five clips: s, ou, n, d, then the
            // word.
            case R.id.Tsound2:

                sp = new SpannableString("s");
                Spannable ou = new SpannableString("ou");
                Spannable n = new SpannableString("n");
                Spannable d = new SpannableString("d");
                s = new Spannable[]{sp, ou, n, d};
                fitzroy.setWords(4);
                fitzroy.setSoundidn(idsound);
                fitzroy.setSetfunction(4);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;


            // "as" splits into a and s; idas from the chosen set holds their clips and the word.
            case R.id.Tas2:
                sp = new SpannableString("a");
                Spannable ss = new SpannableString("s");

                s = new Spannable[]{sp, ss};
                fitzroy.setWords(2);
                fitzroy.setSoundidn(idas);
                fitzroy.setSetfunction(2);
                fitzroy.setS(s);


                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;

            // The header text is "in " with a space, but only the letters i and n are passed as
            // pieces.
            case R.id.Tin2:
                sp = new SpannableString("i");
                Spannable nn = new SpannableString("n");

                s = new Spannable[]{sp, nn};
                fitzroy.setWords(2);
                fitzroy.setSoundidn(idin);
                fitzroy.setSetfunction(2);
                fitzroy.setS(s);


                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;

            // Three groups, h, ea and d, match the four clips in idhead, which end with the head
            // clip.
            case R.id.Thead2:
                sp = new SpannableString("h");
                Spannable nnn = new SpannableString("ea");
                Spannable nn2 = new SpannableString("d");

                s = new Spannable[]{sp, nnn, nn2};
                fitzroy.setWords(3);
                fitzroy.setSetfunction(3);
                fitzroy.setSoundidn(idhead);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;

            // The bread row uses the same grouping and the same clips as its chain steps, b, r,
            // ea, d, with idfirstprompt.
            case R.id.first:

                sp = new SpannableString("b");
                Spannable r = new SpannableString("r");
                Spannable ea = new SpannableString("ea");
                Spannable d1 = new SpannableString("d");
                s = new Spannable[]{sp, r, ea, d1};
                fitzroy.setWords(4);
                fitzroy.setSetfunction(42);
                fitzroy.setSoundidn(idfirstprompt);
                fitzroy.setS(s);

                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();


                break;

            // Deaf has three groups, matching the three cells of row 1 and the four clips in
            // idsecondprompt.
            case R.id.second:
                sp = new SpannableString("d");
                Spannable ead = new SpannableString("ea");
                Spannable f = new SpannableString("f");

                s = new Spannable[]{sp, ead, f};
                fitzroy.setWords(3);
                fitzroy.setSetfunction(32);
                fitzroy.setSoundidn(idsecondprompt);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;


            // The array order is th, r, ea, d (sp, tr, eat, d2), which follows the order of the
            // clips in idthirdprompt.
            case R.id.third:
                sp = new SpannableString("th");
                Spannable eat = new SpannableString("ea");
                Spannable tr = new SpannableString("r");
                Spannable d2 = new SpannableString("d");

                s = new Spannable[]{sp, tr, eat, d2};
                fitzroy.setWords(4);
                fitzroy.setSetfunction(42);
                fitzroy.setSoundidn(idthirdprompt);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;


            // Weather groups are w, ea, th, er, paired with the five clips of idfourthprompt.
            case R.id.four:
                sp = new SpannableString("w");
                Spannable ea2 = new SpannableString("ea");
                Spannable th = new SpannableString("th");
                Spannable er = new SpannableString("er");

                s = new Spannable[]{sp, ea2, th, er};
                fitzroy.setWords(4);
                fitzroy.setSetfunction(42);
                fitzroy.setSoundidn(idfourthprompt);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;


            // Feathers passes five groups, the only row besides dreadful that uses a fifth cell.
            case R.id.five:
                sp = new SpannableString("f");
                Spannable ead2 = new SpannableString("ea");
                Spannable th2 = new SpannableString("th");
                Spannable er2 = new SpannableString("er");
                Spannable s2 = new SpannableString("s");

                s = new Spannable[]{sp, ead2, th2, er2, s2};
                fitzroy.setWords(5);
                fitzroy.setSetfunction(53);
                fitzroy.setSoundidn(idfiveprompt);
                fitzroy.setS(s);

                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();
                break;

            // Dreadful passes all seven groups; idsixprompt has eight clips, the last being the
            // whole word.
            case R.id.six:
                sp = new SpannableString("d");
                Spannable r2 = new SpannableString("r");
                Spannable ea3 = new SpannableString("ea");
                Spannable d3 = new SpannableString("d");
                Spannable f2 = new SpannableString("f");
                Spannable u = new SpannableString("u");
                Spannable l = new SpannableString("l");

                s = new Spannable[]{sp, r2, ea3, d3, f2, u, l};
                fitzroy.setWords(7);
                fitzroy.setSetfunction(71);
                fitzroy.setSoundidn(idsixprompt);
                fitzroy.setS(s);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, fitzroy, "two");
                transaction.commit();


                break;

            // Replays from step 1; stopPlaying and unred at the top of onClick have already reset
            // the screen.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                // Clearing back lets onCompletion advance again; it is cleared after StartRead,
                // which is fine because the first clip's end arrives later.
                back = false;

                // Listeners are removed so taps during the replay cannot open TwoWords; step 39 or
                // the next pause sets them again.
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tea2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Thead2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                six.setOnClickListener(null);
                break;

        }

    }

    /**
     * Stops and frees the current clip and cancels every queued step; onCompletion, onPause,
     * onResume, onClick and onBackClick all call it, so it must tolerate an already-released
     * player.
     */
    private void stopPlaying() {
        // A null token removes every pending runnable and message on the shared handler, whichever
        // step queued it.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            // Stop, reset, then release frees the native player; release alone would also free it.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Setting the field to null makes repeated calls skip the release, so calling
            // stopPlaying twice in a row is harmless.
            mediaPlayer = null;
        }
    }

}

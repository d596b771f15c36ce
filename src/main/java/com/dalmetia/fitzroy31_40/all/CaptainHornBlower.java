/*
 * Runs a timed read-aloud lesson: the words of one sentence and then six example words are
 * highlighted one at a time while matching clips play, and afterwards each word can be tapped to
 * open a TwoWords fragment that sounds out its parts. StartRead plays a clip, records the step
 * number in SelectLin and swaps which text cell is visible. onCompletion reads that step and posts
 * the next StartRead through the shared handler, so the whole sequence is a chain of completion
 * callbacks. The setting value, set before the view is created or restored from saved state,
 * chooses one of four sets of audio ids. Pausing sets back, which halts the chain, and the replay
 * icon clears it and restarts from step one.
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
 * Holds one MediaPlayer at a time and a single Handler for queued steps; stopPlaying drops the
 * live clip and every queued step together. The host activity must implement
 * BackButtonHandlerInterface, since onAttach casts to it.
 */
public class CaptainHornBlower extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Last value read from the "Key" preference in onResume; only 1 triggers the horn clip.
     */
    private int condition = 0;
    /**
     * Overlay cells for the six sentence words; each is made visible when its clip starts and
     * hidden when the next word's step starts.
     */
    private UnderlinedTextView TNew, TSound, Tor, Tas, Tin, Tsort;
    /**
     * Under-layer cells for the sentence words: settext gives them the same Spannables as the
     * overlays, and they take the taps that open TwoWords once the sequence ends or the fragment
     * pauses.
     */
    private UnderlinedTextView2 TNew2, TSound2, Tor2, Tas2, Tin2, Tsort2;

    /**
     * Part columns for the six example words: index i is the word row (0 to 5) and each array is
     * one column holding one spelling part. The fourth to seventh columns are bound only at index
     * 5.
     */
    private UnderlinedTextView[] Tfirst, Tsecond, Tthird, Tfourth, Tfive, Tsix, Tseven;
    /**
     * Matching under-layer cells, paired index by index; unred copies their text back into the
     * overlay cells.
     */
    private UnderlinedTextView2[] Tfirst2, Tsecond2, Tthird2, Tfourth2, Tfive2, Tsix2, Tseven2;

    /**
     * Pronunciation style: 1 selects the Strict arrays, 2 Trad, 3 Conv and 4 Fitz; any other value
     * leaves the per-word id arrays below unassigned.
     */
    private int setting;
    /**
     * One span instance, set on every Spannable, that carries the Arial typeface.
     */
    private TypefaceSpan typefacesan;
    private Typeface typeface;
    /**
     * Current clip; null from stopPlaying until the next SetAudio.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Root view from onCreateView, searched later in onActivityCreated.
     */
    private View v;
    /**
     * Replay icon: shown after a pause or with the horn clip, a tap restarts the sequence from
     * step 1.
     */
    private ImageView AgainHear;

    /**
     * Step counter of the sequence: StartRead stores the step just started, and onCompletion
     * switches on it to schedule the next. It is 0 before the first step and is reset to 0 after
     * step 34, and no case handles 0.
     */
    private int SelectLin;

    /**
     * Both resolve to the default preferences; the first writes Key06 at the end of the sequence,
     * the second reads and removes Key.
     */
    private SharedPreferences sharedPreferences06, sharedPreferences;

    /**
     * Styled words; settext colours the sentence words, while short_ and hornblower get their
     * spans only when their whole word is shown.
     */
    private Spannable New, sound, or, hornblower, as, in, sort, short_;
    /**
     * Created with Handler(), so it is bound to the looper of the thread that constructs the
     * fragment; every step is posted here, and stopPlaying empties it.
     */
    private Handler handler = new Handler();

    /**
     * Layout ids of the overlay cells, one array per column and one entry per word row.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41, R.id.c51, R.id.c61};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42, R.id.c52, R.id.c62};
    private int[] idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43, R.id.c53, R.id.c63};
    /**
     * Zeros mark rows without a fourth column; the binding loop skips them, so those slots of
     * Tfourth stay null.
     */
    private int[] idfourth = {0, 0, 0, 0, 0, R.id.c64};
    private int[] idfive = {0, 0, 0, 0, 0, R.id.c65};
    private int[] idsix = {0, 0, 0, 0, 0, R.id.c66};
    private int[] idseven = {0, 0, 0, 0, 0, R.id.c67};

    /**
     * Ids of the under-layer cells, paired index by index with the overlay id arrays above.
     */
    private int[] idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412, R.id.c512, R.id.c612};
    private int[] idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422, R.id.c522, R.id.c622};
    private int[] idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432, R.id.c532, R.id.c632};
    private int[] idfourth2 = {0, 0, 0, 0, 0, R.id.c642};
    private int[] idfive2 = {0, 0, 0, 0, 0, R.id.c652};
    private int[] idsix2 = {0, 0, 0, 0, 0, R.id.c662};
    private int[] idseven2 = {0, 0, 0, 0, 0, R.id.c672};

    /**
     * Per-style audio for each sentence word: the part clips in reading order, then the whole word
     * last. For example, idNew holds two parts (N, ew) and the word. onCreateView points these at
     * one style's arrays, and onClick hands them to TwoWords.
     */
    private int[] idNew;
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};

    private int[] idsound;
    private int[] idas;
    private int[] idin;
    private int[] idsort;

    /**
     * Prompt arrays follow the same order for the six example words; the sequence reads them by
     * index, parts first and the whole word at the last index.
     */
    private int[] idfirstprompt;
    private int[] idsecondprompt;
    private int[] idthirdprompt;

    private int[] idfourthprompt;

    private int[] idfiveprompt;

    private int[] idsixprompt;


    private int[] idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict};
    private int[] idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv};
    private int[] idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[] idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};

    private int[] idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict};
    private int[] idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv};
    private int[] idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[] idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};


    private int[] idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict};
    private int[] idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv};
    private int[] idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[] idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};

    private int[] idsortStrict = {R.raw.s_st, R.raw.or, R.raw.t_st, R.raw.sort};
    private int[] idsortConv = {R.raw.s_st, R.raw.or, R.raw.t_uh, R.raw.sort};
    private int[] idsortTrad = {R.raw.s_uh, R.raw.or, R.raw.t_uh, R.raw.sort};
    private int[] idsortfitz = {R.raw.s_uh, R.raw.or, R.raw.t_uh, R.raw.sort};

    private int[] idfirstpromptStrict = {R.raw.p_st, R.raw.or, R.raw.t_st, R.raw.port};
    private int[] idfirstpromptConv = {R.raw.p_uh, R.raw.or, R.raw.t_uh, R.raw.port};
    private int[] idfirstpromptTrad = {R.raw.p_uh, R.raw.or, R.raw.t_uh, R.raw.port};
    private int[] idfirstpromptfitz = {R.raw.p_uh, R.raw.or, R.raw.t_uh, R.raw.port};

    private int[] idsecondpromptStrict = {R.raw.b_st, R.raw.or, R.raw.n_st, R.raw.born};
    private int[] idsecondpromptConv = {R.raw.b_uh, R.raw.or, R.raw.n_st, R.raw.born};
    private int[] idsecondpromptTrad = {R.raw.b_uh, R.raw.or, R.raw.n_uh, R.raw.born};
    private int[] idsecondpromptfitz = {R.raw.b_uh, R.raw.or, R.raw.n_st, R.raw.born};

    private int[] idthirdpromptStrict = {R.raw.sh_st, R.raw.or, R.raw.t_st, R.raw.short_};
    private int[] idthirdpromptConv = {R.raw.sh_st, R.raw.or, R.raw.t_uh, R.raw.short_};
    private int[] idthirdpromptTrad = {R.raw.sh_uh, R.raw.or, R.raw.t_uh, R.raw.short_};
    private int[] idthirdpromptfitz = {R.raw.sh_uh, R.raw.or, R.raw.t_uh, R.raw.short_};

    private int[] idfourthpromptStrict = {R.raw.p_st, R.raw.or, R.raw.ch_0_st, R.raw.porch};
    private int[] idfourthpromptConv = {R.raw.p_uh, R.raw.or, R.raw.ch_0_uh, R.raw.porch};
    private int[] idfourthpromptTrad = {R.raw.p_uh, R.raw.or, R.raw.ch_0_uh, R.raw.porch};
    private int[] idfourthpromptfitz = {R.raw.p_uh, R.raw.or, R.raw.ch_0_uh, R.raw.porch};

    private int[] idfivepromptStrict = {R.raw.l_st, R.raw.or, R.raw.d_st, R.raw.lord};
    private int[] idfivepromptConv = {R.raw.l_st, R.raw.or, R.raw.d_uh, R.raw.lord};
    private int[] idfivepromptTrad = {R.raw.l_uh, R.raw.or, R.raw.d_uh, R.raw.lord};
    private int[] idfivepromptfitz = {R.raw.l_uh, R.raw.or, R.raw.d_uh, R.raw.lord};

    /**
     * Seven parts and the word: steps 27 to 33 play indices 0 to 6, and step 34 plays index 7.
     */
    private int[] idsixpromptStrict = {R.raw.h_st, R.raw.or, R.raw.n_st, R.raw.b_st, R.raw.l_st, R.raw.ow_1, R.raw.er_0, R.raw.hornblower};
    private int[] idsixpromptConv = {R.raw.h_uh, R.raw.or, R.raw.n_st, R.raw.b_uh, R.raw.l_st, R.raw.ow_1, R.raw.er_0, R.raw.hornblower};
    private int[] idsixpromptTrad = {R.raw.h_uh, R.raw.or, R.raw.n_uh, R.raw.b_uh, R.raw.l_uh, R.raw.ow_1, R.raw.er_0, R.raw.hornblower};
    private int[] idsixpromptfitz = {R.raw.h_uh, R.raw.or, R.raw.n_st, R.raw.b_uh, R.raw.l_st, R.raw.ow_1, R.raw.er_0, R.raw.hornblower};

    /**
     * Row containers, one per example word; they receive taps only after the sequence ends or the
     * fragment pauses.
     */
    private LinearLayout First, Second, Third, four, five, six;
    /**
     * Set by onPause to stop completions from scheduling steps; cleared only by the replay tap.
     */
    private boolean back = false;
    /**
     * Host activity, held from onAttach until onDetach.
     */
    private BackButtonHandlerInterface backButtonHandler;

    public CaptainHornBlower() {
        // Empty constructor required for fragment subclasses
    }

    /**
     * Must be called before the view is created, because onCreateView reads setting once to choose
     * the audio arrays.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the style across recreation, since the no-argument constructor leaves setting at
        // 0.
        outState.putInt("setting", setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // Stored in the field v because the views are looked up later, in onActivityCreated.
        v = inflater.inflate(R.layout.captainhornblower, container, false);

        New = new SpannableString("New");
        sound = new SpannableString("sound");
        or = new SpannableString("or");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        sort = new SpannableString("sort");
        hornblower = new SpannableString("Hornblower");
        short_ = new SpannableString("short");
        // Loaded from the app's assets through the attached activity, which getActivity() returns
        // during onCreateView.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);

        // Six slots, one per word row; slots whose layout id is zero stay null.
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

        // Case 2 maps to the Trad arrays and case 3 to Conv, which differs from the order they are
        // declared in. With setting 0, as after a bare constructor, no case matches.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idsort = idsortStrict;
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
                idsort = idsortTrad;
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
                idsort = idsortConv;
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
                idsort = idsortfitz;
                idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz;
                idthirdprompt = idthirdpromptfitz;
                idfourthprompt = idfourthpromptfitz;
                idfiveprompt = idfivepromptfitz;
                idsixprompt = idsixpromptfitz;
                break;

        }

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AgainHear = v.findViewById(R.id.againhear);
        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tor = v.findViewById(R.id.Tor);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tsort = v.findViewById(R.id.Tsort);


        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tor2 = v.findViewById(R.id.Tor2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tsort2 = v.findViewById(R.id.Tsort2);


        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);


        // The overlays start hidden; StartRead reveals them one at a time.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tor.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tsort.setVisibility(View.INVISIBLE);
        // The listener is set once here; an invisible view gets no taps, so the icon only acts
        // while shown.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);

        // Binds a cell pair only where both ids are non-zero: for rows 0 to 4 that is the first
        // three columns, and for row 5 all seven. Under-layer cells get the typeface but keep the
        // visibility the layout gives them.
        for (int i = 0; i < Tfirst.length; i++) {
            if (idfirst[i] != 0 && idfirst2[i] != 0) {
                Tfirst[i] = v.findViewById(idfirst[i]);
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


        // Needs the sentence views bound above, because it sets their text.
        settext();


        // Step 1 plays the first sentence word and shows its overlay after Delay_0. It goes
        // through handler, so a stopPlaying call before it fires cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);
    }

    /**
     * Applies the typeface and colours, then gives each sentence word's overlay and under-layer
     * cell the same Spannable. In sort, black covers all four letters, brown starts at index 1 and
     * a second black at index 3. So s stays black, or (indices 1–2) is brown and t is black again,
     * the later span covering the earlier one.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        or.setSpan(typefacesan, 0, or.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same brown marks the or part inside sort, short and Hornblower.
        or.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, or.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sort.setSpan(typefacesan, 0, sort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sort.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, sort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sort.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, sort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sort.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, sort.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TNew.setText(New);
        TSound.setText(sound);
        Tor.setText(or);
        Tas.setText(as);
        Tin.setText(in);
        Tsort.setText(sort);

        TNew2.setText(New);
        TSound2.setText(sound);
        Tor2.setText(or);
        Tas2.setText(as);
        Tin2.setText(in);
        Tsort2.setText(sort);
    }

    /**
     * Creates and starts a new clip with this fragment as its completion listener, which is what
     * drives the next step. When the fragment is detached it plays nothing, so no completion
     * arrives and the chain stops there.
     */
    public void SetAudio(int audio) {

        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), audio);
            mediaPlayer.setOnCompletionListener(CaptainHornBlower.this);
            mediaPlayer.start();
        }

    }

    /**
     * Plays audio, records selectLincolor as the current step, shows the cell for this step and
     * hides the previous one; either cell may be null to skip it. Example: StartRead(8,
     * idfirstprompt[1], Tsecond[0], Tfirst[0]) plays the second part of the first word and moves
     * the highlight from its first cell to its second.
     */
    public void StartRead(int selectLincolor, int audio, UnderlinedTextView actualtextlin, UnderlinedTextView textlininvisible) {

        SetAudio(audio);

        // Set even when SetAudio skipped playback, though without a clip no completion comes to
        // read it.
        SelectLin = selectLincolor;

        if (actualtextlin != null) {
            actualtextlin.setVisibility(View.VISIBLE);
        }
        if (textlininvisible != null) {
            textlininvisible.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Releases the finished player and clears any queued step before the next one is posted.
        stopPlaying();

        // While back is set, a clip ending, such as the horn clip from onResume, schedules
        // nothing.
        if (!back) {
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
                            StartRead(3, R.raw.or, Tor, TSound);
                        }
                    }, Constants.Delay_180);

                    break;

                case 3:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each case plays the clip that is also the last entry of the matching
                            // idas array, for example as_tra for setting 2.
                            switch (setting) {

                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Tor);
                                    break;

                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Tor);
                                    break;

                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Tor);
                                    break;

                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Tor);
                                    break;
                            }
                        }
                    }, Constants.Delay_180);

                    break;


                case 4:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Likewise each case plays the last entry of the matching idin array.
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
                            StartRead(6, R.raw.sort, Tsort, Tin);
                        }
                    }, Constants.Delay_180);

                    break;


                case 6:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Word rows start here: step 7 plays the first part of the first
                            // example word and replaces the sort highlight.
                            StartRead(7, idfirstprompt[0], Tfirst[0], Tsort);
                        }
                    }, Constants.Delay_180);

                    break;

                case 7:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                            // Whole-word step: the first cell shows again and the second is made
                            // visible, while the third is still visible from step 9, so all three
                            // parts show while the word plays.
                            StartRead(10, idfirstprompt[3], Tfirst[0], null);
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;


                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Starts the next row: its first part appears and the previous row's
                            // three cells are hidden.
                            StartRead(11, idsecondprompt[0], Tfirst[1], Tfirst[0]);
                            Tsecond[0].setVisibility(View.INVISIBLE);
                            Tthird[0].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 11:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(12, idsecondprompt[1], Tsecond[1], Tfirst[1]);
                        }
                    }, Constants.Delay_180);


                    break;

                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(13, idsecondprompt[2], Tthird[1], Tsecond[1]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(14, idsecondprompt[3], Tfirst[1], null);
                            Tsecond[1].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 14:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(15, idthirdprompt[0], Tfirst[2], Tfirst[1]);
                            Tsecond[1].setVisibility(View.INVISIBLE);
                            Tthird[1].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 15:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(16, idthirdprompt[1], Tsecond[2], Tfirst[2]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(17, idthirdprompt[2], Tthird[2], Tsecond[2]);
                        }
                    }, Constants.Delay_180);

                    break;


                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Whole-word step for short: the word is set into the first cell and
                            // the other two are emptied, so it reads as one piece. Its colouring
                            // matches sort shifted by one: sh (0–1) black, or (2–3) brown, and t
                            // from index 4 black.
                            short_.setSpan(typefacesan, 0, short_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            short_.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, short_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            short_.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 2, short_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            short_.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 4, short_.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Tfirst[2].setText(short_);
                            Tsecond[2].setText("");
                            Tthird[2].setText("");
                            // Shows the first cell and hides the third, which is still lit from
                            // the last part.
                            StartRead(18, idthirdprompt[3], Tfirst[2], Tthird[2]);
                        }
                    }, Constants.Delay_180);

                    break;


                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Puts the split parts back as plain text, without spans, before the
                            // row is hidden.
                            Tfirst[2].setText("sh");
                            Tsecond[2].setText("or");
                            Tthird[2].setText("t");
                            StartRead(19, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;


                case 19:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(20, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                        }
                    }, Constants.Delay_180);


                    break;

                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(21, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(22, idfourthprompt[3], Tfirst[3], null);
                            Tsecond[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(23, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                            Tsecond[3].setVisibility(View.INVISIBLE);
                            Tthird[3].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 23:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(24, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(25, idfiveprompt[2], Tthird[4], Tsecond[4]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(26, idfiveprompt[3], Tfirst[4], null);
                            Tsecond[4].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(27, idsixprompt[0], Tfirst[5], Tfirst[4]);
                            Tsecond[4].setVisibility(View.INVISIBLE);
                            Tthird[4].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);

                    break;

                case 27:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(28, idsixprompt[1], Tsecond[5], Tfirst[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 28:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(29, idsixprompt[2], Tthird[5], Tsecond[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 29:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only row 5 continues into the fourth to seventh columns, which exist
                            // only at index 5.
                            StartRead(30, idsixprompt[3], Tfourth[5], Tthird[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 30:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(31, idsixprompt[4], Tfive[5], Tfourth[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 31:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(32, idsixprompt[5], Tsix[5], Tfive[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 32:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(33, idsixprompt[6], Tseven[5], Tsix[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 33:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Whole-word step for Hornblower, merged into the first cell with the
                            // other six cleared: H is black, or (1–2) brown, and the rest from
                            // index 3 black.
                            hornblower.setSpan(typefacesan, 0, hornblower.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            hornblower.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, hornblower.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            hornblower.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, hornblower.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            hornblower.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, hornblower.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Tfirst[5].setText(hornblower);
                            Tsecond[5].setText("");
                            Tthird[5].setText("");
                            Tfourth[5].setText("");
                            Tfive[5].setText("");
                            Tsix[5].setText("");
                            Tseven[5].setText("");

                            StartRead(34, idsixprompt[7], Tfirst[5], Tseven[5]);
                        }
                    }, Constants.Delay_180);

                    break;

                case 34:

                    // Step 34 runs at once rather than being posted: it restores the seven parts
                    // and hides the row.
                    Tfirst[5].setText("H");
                    Tsecond[5].setText("or");
                    Tthird[5].setText("n");
                    Tfourth[5].setText("b");
                    Tfive[5].setText("l");
                    Tsix[5].setText("ow");
                    Tseven[5].setText("er");

                    Tfirst[5].setVisibility(View.INVISIBLE);
                    Tsecond[5].setVisibility(View.INVISIBLE);
                    Tthird[5].setVisibility(View.INVISIBLE);
                    Tfourth[5].setVisibility(View.INVISIBLE);
                    Tfive[5].setVisibility(View.INVISIBLE);
                    Tsix[5].setVisibility(View.INVISIBLE);
                    Tseven[5].setVisibility(View.INVISIBLE);

                    // Taps become active only here or in onPause; the replay tap removes them
                    // again.
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tor2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tsort2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    six.setOnClickListener(this);

                    // Opens the video screen as a new activity on top of this one, which pauses
                    // this fragment.
                    Intent intent = new Intent(getActivity(), VideoViewOne.class);
                    startActivity(intent);

                    // Stores 6 under Key06 with commit, which writes synchronously.
                    sharedPreferences06 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor06 = sharedPreferences06.edit();
                    editor06.putInt("Key06", 6);
                    editor06.commit();

                    // Ends the chain: no case handles 0, so a later completion, such as from the
                    // horn clip, advances nothing.
                    SelectLin = 0;
                    break;
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this); // 1-Register as a listener
    }

    /**
     * Counterpart of onAttach: unregisters and drops the host reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        backButtonHandler.removeBackClickListener(this);// 2-Remove listener
        backButtonHandler = null;
    }

    @Override
    public boolean onBackClick() {

        stopPlaying();

        //Create an object of the fragment which you want to open
        Choose_book choose_book = new Choose_book();
        choose_book.setSetting(setting);


        // The transaction replaces the activity_main container without adding to the back stack.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.activity_main, choose_book, "Choose_book");
        transaction.commit();


        return true;
    }


    @Override
    public void onPause() {
        super.onPause();


        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tor2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tsort2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // With Key removed, onResume reads 0 and skips the horn unless Key is written again first.
        editor.remove("Key");
        editor.commit();

        // Stays set until the replay tap clears it.
        back = true;

        stopPlaying();

        unred();

        AgainHear.setVisibility(View.VISIBLE);

    }


    /**
     * Hides the sentence overlays and every part column. The fourth to seventh columns exist only
     * at index 5; the null checks skip the rest.
     * Each cell also gets back the split spelling of the cell beneath it, since a pause can cancel
     * the step that undoes a whole word shown merged in one cell.
     */
    private void unred() {
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tor.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tsort.setVisibility(View.INVISIBLE);

        for (int i = 0; i < Tfirst.length; i++) {
            if (Tfirst[i] != null) {
                Tfirst[i].setVisibility(View.INVISIBLE);
                // Example: after a pause during step 18, when short is merged into Tfirst[2], that
                // cell gets the text of Tfirst2[2] back in place of the merged word.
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
        unred();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // An absent key reads as 0.
        condition = sharedPreferences.getInt("Key", 0);
        if (condition == 1) {
            Handler ha;
            ha = new Handler();
            // Posted on its own Handler, so stopPlaying, which clears only the shared handler,
            // cannot cancel it; with a 1 ms delay it runs after the current callback returns.
            ha.postDelayed(new Runnable() {
                @Override
                public void run() {

                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn's completion reaches onCompletion like any step clip and advances
                    // from whatever SelectLin holds, unless back is set.
                    SetAudio(R.raw.horn);
                }
            }, 1);
        }


    }


    @Override
    public void onClick(View v) {

        stopPlaying();

        unred();
// Create new fragment and transaction
        TwoWords newFragment = new TwoWords();
        // Created on every tap, but committed only in the cases that open TwoWords.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();


        switch (v.getId()) {
            case R.id.Tnew2:// opens TwoWords with the parts of the word to be pronounced

                Spannable[] Tnew = {
                        new SpannableString("N"),
                        new SpannableString("ew")};

                // Two parts, N and ew, matching the two part clips that come before the whole-word
                // clip in idNew.
                newFragment.setWords(2);
                newFragment.setSoundidn(idNew);
                newFragment.setSetfunction(2);
                newFragment.setS(Tnew);

                // Set before replace so that the fade animations apply to that replacement.
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, newFragment, "two");
                // Commit the transaction
                transaction.commit();
                break;

            case R.id.Tsound2:// opens TwoWords with the parts of the word to be pronounced
                Spannable[] Tsound = {
                        new SpannableString("s"),
                        new SpannableString("ou"),
                        new SpannableString("n"),
                        new SpannableString("d")};
                // Four parts, matching the first four of idsound's five clips.
                newFragment.setWords(4);
                newFragment.setSoundidn(idsound);
                newFragment.setSetfunction(4);
                newFragment.setS(Tsound);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, newFragment, "two");
                // Commit the transaction
                transaction.commit();
                break;

            case R.id.Tas2:// opens TwoWords with the parts of the word to be pronounced

                Spannable[] Tas = {
                        new SpannableString("a"),
                        new SpannableString("s")};
                newFragment.setWords(2);
                newFragment.setSoundidn(idas);
                newFragment.setSetfunction(2);
                newFragment.setS(Tas);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, newFragment, "two");
                // Commit the transaction
                transaction.commit();
                break;

            case R.id.Tin2:// opens TwoWords with the parts of the word to be pronounced

                Spannable[] Tin = {
                        new SpannableString("i"),
                        new SpannableString("n")};
                newFragment.setWords(2);
                newFragment.setSoundidn(idin);
                newFragment.setSetfunction(2);
                newFragment.setS(Tin);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, newFragment, "two");
                // Commit the transaction
                transaction.commit();
                break;

            case R.id.Tsort2:// opens TwoWords with the parts of the word to be pronounced

                Spannable[] Tsort = {
                        new SpannableString("s"),
                        new SpannableString("or"),
                        new SpannableString("t")
                };
                // s, or and t line up with the first three entries of idsort; the fourth is the
                // whole word.
                newFragment.setWords(3);
                newFragment.setSetfunction(3);
                newFragment.setSoundidn(idsort);
                newFragment.setS(Tsort);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                transaction.replace(R.id.replace, newFragment, "two");
                // Commit the transaction
                transaction.commit();
                break;

            case R.id.againhear:

                AgainHear.setVisibility(View.INVISIBLE);
                // Restarts at step 1 without delay; the stopPlaying call at the top has already
                // released any clip.
                StartRead(1, R.raw.nwfemale, TNew, null);

                // Clearing back lets completions advance again, and the null listeners keep the
                // cells from opening TwoWords during playback.
                back = false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tor2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tsort2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                six.setOnClickListener(null);


                break;

            case R.id.first:// opens TwoWords with the parts of the word to be pronounced

                // p, or and t line up with idfirstprompt's first three entries; the fourth is the
                // word port.
                Spannable[] first = {new SpannableString("p"), new SpannableString("or"), new SpannableString("t")};
                newFragment.setWords(3);
                newFragment.setSetfunction(3);
                newFragment.setSoundidn(idfirstprompt);
                newFragment.setS(first);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();

                break;

            case R.id.second:// opens TwoWords with the parts of the word to be pronounced

                Spannable[] second = {new SpannableString("b"), new SpannableString("or"), new SpannableString("n")};
                newFragment.setWords(3);
                newFragment.setSetfunction(3);
                newFragment.setSoundidn(idsecondprompt);
                newFragment.setS(second);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();
                break;


            case R.id.third:// opens TwoWords with the parts of the word to be pronounced


                Spannable[] third = {new SpannableString("sh"), new SpannableString("or"), new SpannableString("t")};
                newFragment.setWords(3);
                // Passes 32 rather than the 3 used for the other three-part words; TwoWords
                // receives the value unchanged.
                newFragment.setSetfunction(32);
                newFragment.setSoundidn(idthirdprompt);
                newFragment.setS(third);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();
                break;

            case R.id.four:// opens TwoWords with the parts of the word to be pronounced


                // The last part is ch, matching the ch clip at index 2 of idfourthprompt.
                Spannable[] four = {new SpannableString("p"), new SpannableString("or"), new SpannableString("ch")};
                newFragment.setWords(3);
                newFragment.setSetfunction(3);
                newFragment.setSoundidn(idfourthprompt);
                newFragment.setS(four);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();
                break;


            case R.id.five:// opens TwoWords with the parts of the word to be pronounced


                Spannable[] five = {new SpannableString("L"), new SpannableString("or"), new SpannableString("d")};
                newFragment.setWords(3);
                newFragment.setSetfunction(3);
                newFragment.setSoundidn(idfiveprompt);
                newFragment.setS(five);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();
                break;


            case R.id.six:// opens TwoWords with the parts of the word to be pronounced


                // The seven parts map to indices 0–6 of idsixprompt; index 7 is the whole word.
                Spannable[] six = {new SpannableString("H"), new SpannableString("or"), new SpannableString("n"),
                        new SpannableString("b"), new SpannableString("l"), new SpannableString("ow"), new SpannableString("er")};
                newFragment.setWords(7);
                // Passes function code 71 unchanged, alongside a part count of 7.
                newFragment.setSetfunction(71);
                newFragment.setSoundidn(idsixprompt);
                newFragment.setS(six);
                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out); // Commit the transaction
                transaction.replace(R.id.replace, newFragment, "two");
                transaction.commit();
                break;


        }
    }


    /**
     * Cancels every pending step on the shared handler, then stops, resets and releases the player
     * so that no completion comes from it. When mediaPlayer is null it only clears the handler,
     * and it never touches the separate Handler used in onResume.
     */
    private void stopPlaying() {

        handler.removeCallbacksAndMessages(null);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }


}

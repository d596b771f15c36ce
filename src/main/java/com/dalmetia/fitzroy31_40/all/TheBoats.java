/*
 * Plays a timed chain of pronunciation clips for the header words and then four prompt words,
 * showing an overlay view for each segment as its clip plays, and afterwards lets the user tap a
 * word to open a segment-by-segment TwoWords screen. StartRead starts a clip and records its step
 * number in SelectLin; onCompletion releases that player and posts the next StartRead through the
 * shared handler, and the last step enables taps, opens VideoViewOne and stores Key02. The setting
 * field, given before the view is created or restored from saved state, picks one of four clip
 * sets. Pausing sets back, which halts the chain, while the replay button clears it and restarts
 * at step one.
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
 * Acts as its own back listener, clip completion listener and click listener, so every playback
 * step, tap and back press comes back into this instance; the back registration happens in
 * onAttach and is undone in onDetach.
 */
public class TheBoats extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener  {

    /**
     * Root view inflated in onCreateView and kept so onActivityCreated can look up the child views
     * after the activity exists.
     */
    private View v;
    private MediaPlayer mediaPlayer;
    /**
     * The first is used for the Key entry read in onResume and removed in onPause, the second only
     * for writing Key02 when the sequence finishes.
     */
    private SharedPreferences sharedPreferences, sharedPreferences02;
    /**
     * Last value read from Key in onResume; only 1 has an effect, triggering the replay button and
     * horn clip.
     */
    private int condition=0;
    /**
     * SelectLin is the step number of the clip now playing (1 to 27, reset to 0 at the end) and
     * drives onCompletion; setting is 1 to 4 and selects the clip set.
     */
    private int SelectLin, setting;
    private Typeface typeface;
    /**
     * Every step transition is posted on this one handler, so stopPlaying can cancel all pending
     * steps with a single call.
     */
    private Handler handler=new Handler();
    private BackButtonHandlerInterface backButtonHandler;
    /**
     * Display texts for the header words; each object is shared by the overlay view and the
     * clickable view of that word.
     */
    private Spannable New, sound, oa, as, in, boat;
    private TypefaceSpan typefacesan;
    /**
     * Overlay views that are shown one at a time during playback and hidden again by unred.
     */
    private UnderlinedTextView Tnew,TSound, Toa, Tas, Tin, Tboat;
    /**
     * Second set of views for the same words; these are never hidden and are the ones that receive
     * click listeners.
     */
    private UnderlinedTextView2 Tnew2,TSound2, Toa2, Tas2, Tin2, Tboat2;
    /**
     * Overlay views for the prompt words: index i is the prompt word (0 to 3) and the array name
     * is the segment position within that word, so Tthird[2] is the third segment of the third
     * word.
     */
    private UnderlinedTextView[]Tfirst,Tsecond, Tthird, Tfourth, Tfive;
    private UnderlinedTextView2[]Tfirst2,Tsecond2, Tthird2, Tfourth2, Tfive2;
    /**
     * Active clip arrays chosen in onCreateView from the per-setting tables below; they stay null
     * if setting is not 1 to 4.
     */
    private int idNew[], idsound[], idas[], idin[], idboat[], idfirstprompt[], idsecondprompt[], idthirdprompt[], idfourthprompt[];


    /**
     * Replay button: hidden while the chain runs, shown after a pause or when Key is 1, and
     * restarts the chain from step one when tapped.
     */
    private ImageView AgainHear;
    /**
     * Row containers for the four prompt words; tapping one opens its segments in TwoWords.
     */
    private LinearLayout First, Second, Third,four;


    /**
     * View id tables indexed by prompt word; entry i of idfirst through idfive are the segment
     * overlays of word i, and the matching tables ending in 2 hold the second view set.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42};
    private int[] idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43};
    /**
     * A zero means the word has no segment in that position: word 0 has three segments, word 1 has
     * four and words 2 and 3 have five, so those slots are skipped and their view entries stay
     * null.
     */
    private int[] idfourth = {0, R.id.c24, R.id.c34, R.id.c44};
    private int[] idfive = {0, 0, R.id.c35, R.id.c45};

    private int[] idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412};
    private int[] idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422};
    private int[] idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432};
    private int[] idfourth2 = {0, R.id.c242, R.id.c342, R.id.c442};
    private int[] idfive2 = {0, 0, R.id.c352, R.id.c452};

    /**
     * Each clip array holds one clip per segment followed by the clip for the whole word, so its
     * length is the segment count plus one; here two segments and three clips, one array per
     * setting.
     */
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};

    /**
     * Four segments (s, ou, n, d) plus the whole word, so five clips per setting.
     */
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

    /**
     * The Conv, Trad and fitz versions hold the same clips; only the Strict version uses different
     * clips for the first and last segments.
     */
    private int[] idboatStrict = {R.raw.b_st, R.raw.oa, R.raw.t_st, R.raw.boat};
    private int[] idboatConv = {R.raw.b_uh, R.raw.oa, R.raw.t_uh, R.raw.boat};
    private int[] idboatTrad = {R.raw.b_uh, R.raw.oa, R.raw.t_uh, R.raw.boat};
    private int[] idboatfitz = {R.raw.b_uh, R.raw.oa, R.raw.t_uh, R.raw.boat};


    /**
     * Prompt word 0 has segments t, oa, d, so four clips; these arrays are played by steps 6 to 9
     * and handed to TwoWords when the first row is tapped.
     */
    private int[] idfirstpromptStrict = {R.raw.t_st, R.raw.oa, R.raw.d_st, R.raw.toad };
    private int[] idfirstpromptConv = {R.raw.t_uh, R.raw.oa, R.raw.d_uh, R.raw.toad };
    private int[] idfirstpromptTrad = {R.raw.t_uh, R.raw.oa, R.raw.d_uh, R.raw.toad };
    private int[] idfirstpromptfitz = {R.raw.t_uh, R.raw.oa, R.raw.d_st, R.raw.toad};

    /**
     * Prompt word 1 has segments f, l, oa, t, giving five clips used by steps 10 to 14.
     */
    private int[] idsecondpromptStrict = {R.raw.f_st, R.raw.l_st, R.raw.oa, R.raw.t_st, R.raw.float_ };
    private int[] idsecondpromptConv = {R.raw.f_st, R.raw.l_st, R.raw.oa, R.raw.t_uh, R.raw.float_ };
    private int[] idsecondpromptTrad = {R.raw.f_uh, R.raw.l_uh, R.raw.oa, R.raw.t_uh, R.raw.float_ };
    private int[] idsecondpromptfitz = {R.raw.f_uh, R.raw.l_st, R.raw.oa, R.raw.t_uh, R.raw.float_};

    /**
     * Prompt word 2 has five segments (c, r, oa, k, ed) and six clips, used by steps 15 to 20.
     */
    private int[] idthirdpromptStrict = {R.raw.c_0_st, R.raw.r_st, R.raw.oa, R.raw.k_st, R.raw.ed_1, R.raw.croaked };
    private int[] idthirdpromptConv = {R.raw.c_0_uh, R.raw.r_st, R.raw.oa, R.raw.k_uh, R.raw.ed_1, R.raw.croaked };
    private int[] idthirdpromptTrad = {R.raw.c_0_uh, R.raw.r_uh, R.raw.oa, R.raw.k_uh, R.raw.ed_1, R.raw.croaked };
    private int[] idthirdpromptfitz = {R.raw.c_0_uh, R.raw.r_uh, R.raw.oa, R.raw.k_uh, R.raw.ed_1, R.raw.croaked};

    /**
     * Prompt word 3 has segments f, l, oa, t, ed and six clips, used by steps 21 to 26.
     */
    private int[] idfourthpromptStrict = {R.raw.f_st, R.raw.l_st, R.raw.oa, R.raw.t_st, R.raw.ed_2, R.raw.floated };
    private int[] idfourthpromptConv = {R.raw.f_st, R.raw.l_st, R.raw.oa, R.raw.t_uh, R.raw.ed_2, R.raw.floated };
    private int[] idfourthpromptTrad = {R.raw.f_uh, R.raw.l_uh, R.raw.oa, R.raw.t_uh, R.raw.ed_2, R.raw.floated };
    private int[] idfourthpromptfitz = {R.raw.f_uh, R.raw.l_st, R.raw.oa, R.raw.t_uh, R.raw.ed_2, R.raw.floated};
    /**
     * True from a pause until the replay button is tapped; while true, onCompletion releases the
     * player but schedules no next step.
     */
    private boolean back=false;



    /**
     * Must be called before onCreateView runs, since that is where the clip set is chosen; a value
     * outside 1 to 4 leaves the clip arrays null.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated fragment, which gets no setSetting call, still picks the same clip
        // set.
        outState.putInt("setting", setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // Only inflates and prepares data here; view lookups wait for onActivityCreated, which
        // reads from this stored root.
        v = inflater.inflate(R.layout.theboats, container, false);
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        oa = new SpannableString("oa");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        boat = new SpannableString("boat");
        // Font is loaded from the app assets and applied both through the span and directly to the
        // prompt overlay views.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);
        // Sized 4 to match the four entries of each view id table, which the loop in
        // onActivityCreated walks by index.
        Tfirst = new UnderlinedTextView[4];
        Tsecond = new UnderlinedTextView[4];
        Tthird = new UnderlinedTextView[4];
        Tfourth = new UnderlinedTextView[4];
        Tfive = new UnderlinedTextView[4];
        Tfirst2 = new UnderlinedTextView2[4];
        Tsecond2 = new UnderlinedTextView2[4];
        Tthird2 = new UnderlinedTextView2[4];
        Tfourth2 = new UnderlinedTextView2[4];
        Tfive2 = new UnderlinedTextView2[4];
        // Setting 1 selects Strict, 2 Trad, 3 Conv and 4 fitz; any other value matches no case.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idboat = idboatStrict;
                idfirstprompt = idfirstpromptStrict;
                idsecondprompt = idsecondpromptStrict;
                idthirdprompt = idthirdpromptStrict;
                idfourthprompt = idfourthpromptStrict;
                break;
            case 2:
                idNew = idNewTrad;
                idsound = idsoundTrad;
                idas = idasTrad;
                idin = idinTrad;
                idboat = idboatTrad;
                idfirstprompt = idfirstpromptTrad;
                idsecondprompt = idsecondpromptTrad;
                idthirdprompt = idthirdpromptTrad;
                idfourthprompt = idfourthpromptTrad;
                break;
            case 3:
                idNew = idNewConv;
                idsound = idsoundConv;
                idas = idasConv;
                idin = idinConv;
                idboat = idboatConv;
                idfirstprompt = idfirstpromptConv;
                idsecondprompt = idsecondpromptConv;
                idthirdprompt = idthirdpromptConv;
                idfourthprompt = idfourthpromptConv;
                break;
            case 4:
                idNew = idNewFitz;
                idsound = idsoundfitz;
                idas = idasfitz;
                idin = idinfitz;
                idboat = idboatfitz;
                idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz;
                idthirdprompt = idthirdpromptfitz;
                idfourthprompt = idfourthpromptfitz;

        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are resolved here because settext and the first step need them and the root was
        // inflated in onCreateView.
        AgainHear = v.findViewById(R.id.againhear);

        Tnew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Toa = v.findViewById(R.id.Toa);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tboat = v.findViewById(R.id.Tboat);

        Tnew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Toa2 = v.findViewById(R.id.Toa2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tboat2 = v.findViewById(R.id.Tboat2);

        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);

        // Overlays start hidden so each one appears only when its clip starts.
        Tnew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toa.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tboat.setVisibility(View.INVISIBLE);

        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);

        // Each index is a prompt word; a slot is filled only when both id tables have a nonzero id
        // there, so for example Tfive[0] and Tfive[1] stay null. Only the overlays are hidden; the
        // second views remain visible.
        for (int i=0; i<Tfirst.length;i++){

            if (idfirst[i]!=0&&idfirst2[i]!=0){
                Tfirst[i]=v.findViewById(idfirst[i]);
                Tfirst[i].setVisibility(View.INVISIBLE);
                Tfirst[i].setTypeface(typeface);
                Tfirst2[i]=v.findViewById(idfirst2[i]);
                Tfirst2[i].setTypeface(typeface);

            }
            if (idsecond[i]!=0&&idsecond2[i]!=0){
                Tsecond[i]=v.findViewById(idsecond[i]);
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setTypeface(typeface);
                Tsecond2[i]=v.findViewById(idsecond2[i]);
                Tsecond2[i].setTypeface(typeface);
            }
            if (idthird[i]!=0&&idthird2[i]!=0){
                Tthird[i]=v.findViewById(idthird[i]);
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setTypeface(typeface);
                Tthird2[i]=v.findViewById(idthird2[i]);
                Tthird2[i].setTypeface(typeface);
            }
            if (idfourth[i]!=0&&idfourth2[i]!=0){
                Tfourth[i]=v.findViewById(idfourth[i]);
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setTypeface(typeface);
                Tfourth2[i]=v.findViewById(idfourth2[i]);
                Tfourth2[i].setTypeface(typeface);
            }
            if (idfive[i]!=0&&idfive2[i]!=0){
                Tfive[i]=v.findViewById(idfive[i]);
                Tfive[i].setVisibility(View.INVISIBLE);
                Tfive[i].setTypeface(typeface);
                Tfive2[i]=v.findViewById(idfive2[i]);
                Tfive2[i].setTypeface(typeface);
            }

        }



        // Must run after the lookups above, since it writes into the views found there.
        settext();
        // Step one plays the first header word after Constants.Delay_0; the post goes on the
        // shared handler so stopPlaying can cancel it if the fragment pauses first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartRead(1, R.raw.nwfemale, Tnew, null);

            }
        },Constants.Delay_0);
    }


    /**
     * Applies the font span to every header word and colour spans to the highlighted ones, then
     * gives the same spannables to both view sets.
     */
    private void settext() {

        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        oa.setSpan(typefacesan, 0, oa.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The whole oa text is brown; as and in below use a different colour across their full
        // length.
        oa.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0,
                oa.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0,
                as.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0,
                in.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        boat.setSpan(typefacesan, 0, boat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // For boat the three colour spans overlap and the later one wins on each character: black
        // covers 0 to 4, brown then covers 1 to 4 and black again covers 3 to 4, so b is black, oa
        // (indices 1 and 2) is brown and t (index 3) is black.
        boat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0,
                boat.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        boat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1,
                boat.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        boat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3,
                boat.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The overlays and the clickable views share each spannable object, so both show the same
        // colouring.
        Tnew.setText(New);
        TSound.setText(sound);
        Toa.setText(oa);
        Tas.setText(as);
        Tin.setText(in);
        Tboat.setText(boat);

        Tnew2.setText(New);
        TSound2.setText(sound);
        Toa2.setText(oa);
        Tas2.setText(as);
        Tin2.setText(in);
        Tboat2.setText(boat);
    }


    /**
     * Creates and starts a player for a raw clip only while attached to an activity; it overwrites
     * the field, so every caller first releases the previous player through stopPlaying.
     */
    public void SetAudio(int id) {

        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), id);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Starts the clip, stores its step number for onCompletion and swaps the visible overlay: here
     * is shown and notHere is hidden; passing null for notHere leaves earlier overlays of the word
     * on screen.
     */
    public void StartRead(int hearingAt, int idd, UnderlinedTextView here, UnderlinedTextView notHere) {
        SetAudio(idd);
        SelectLin = hearingAt;
        if (here!=null){
            here.setVisibility(View.VISIBLE);
        }
        if (notHere!=null){
            notHere.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Steps 1 to 5 read the header words, 6 to 26 walk the four prompt words segment by segment
     * ending each with the whole word, and 27 finishes; each case posts the next step after
     * Constants.Delay_180.
     */
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished player and clears any pending post before the next step is
        // scheduled, so at most one clip and one pending step exist at a time.
        stopPlaying();
        // Set by onPause; when true the chain stops here, and it stays true after resuming until
        // the replay button is tapped, so a horn clip finishing after a resume does not restart
        // the chain.
        if (!back) {
            switch (SelectLin) {
                case 1:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(2, R.raw.soundfemali, TSound, Tnew);

                        }
                    }, Constants.Delay_180);

                    break;
                case 2:

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(3, R.raw.oa, Toa, TSound);


                        }
                    }, Constants.Delay_180);


                    break;
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Step four uses the whole-word clip of the current setting; for a
                            // setting outside 1 to 4 no clip starts and the chain ends here.
                            switch (setting) {
                                case 1:

                                    StartRead(4, R.raw.as_strict, Tas, Toa);
                                    break;
                                case 2:

                                    StartRead(4, R.raw.as_tra, Tas, Toa);
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Toa);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Toa);

                            }

                        }
                    }, Constants.Delay_180);

                    break;
                case 4:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As in step four, the clip depends on the setting, and an unknown
                            // setting ends the chain.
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

                            }

                        }
                    }, Constants.Delay_180);

                    break;
                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(6, R.raw.boat, Tboat, Tin);

                        }
                    }, Constants.Delay_180);
                    break;
                // Step 7 begins prompt word 0 with its first segment overlay and hides the last
                // header overlay.
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(7,idfirstprompt[0],Tfirst[0],Tboat);

                        }
                    }, Constants.Delay_180);
                    break;
                case 7:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(8,idfirstprompt[1],Tsecond[0],Tfirst[0]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 8:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(9,idfirstprompt[2],Tthird[0],Tsecond[0]);

                        }
                    }, Constants.Delay_180);
                    break;
                // Plays the whole-word clip of word 0 with all its segments shown: Tfirst[0] is
                // shown again, Tsecond[0] here, and Tthird[0] is still visible from step 9 because
                // notHere is null.
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(10,idfirstprompt[3],Tfirst[0],null);
                            Tsecond[0].setVisibility(View.VISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;
                // Moves to word 1 and hides every overlay left over from word 0: Tfirst[0] through
                // notHere, the other two explicitly.
                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(11,idsecondprompt[0],Tfirst[1],Tfirst[0]);
                            Tsecond[0].setVisibility(View.INVISIBLE);
                            Tthird[0].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 11:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(12,idsecondprompt[1],Tsecond[1],Tfirst[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(13,idsecondprompt[2],Tthird[1],Tsecond[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(14,idsecondprompt[3],Tfourth[1],Tthird[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                // Whole-word clip of word 1 with segments one to three shown; Tfourth[1] is still
                // visible from step 14.
                case 14:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(15,idsecondprompt[4],Tfirst[1],null);
                            Tsecond[1].setVisibility(View.VISIBLE);
                            Tthird[1].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Starts word 2 and hides the remaining overlays of word 1.
                case 15:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(16,idthirdprompt[0],Tfirst[2],Tfirst[1]);
                            Tsecond[1].setVisibility(View.INVISIBLE);
                            Tthird[1].setVisibility(View.INVISIBLE);
                            Tfourth[1].setVisibility(View.INVISIBLE);

                        }
                    }, Constants.Delay_180);
                    break;
                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(17,idthirdprompt[1],Tsecond[2],Tfirst[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(18,idthirdprompt[2],Tthird[2],Tsecond[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(19,idthirdprompt[3],Tfourth[2],Tthird[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                // The fifth segment of word 2 uses Tfive[2], which exists because idfive has a
                // nonzero id at index 2.
                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(20,idthirdprompt[4],Tfive[2],Tfourth[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                // Whole-word clip of word 2; Tfive[2] stays visible from step 20 while the first
                // four are shown.
                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(21,idthirdprompt[5],Tfirst[2],null);
                            Tsecond[2].setVisibility(View.VISIBLE);
                            Tthird[2].setVisibility(View.VISIBLE);
                            Tfourth[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Starts word 3 and hides all five overlays of word 2.
                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(22,idfourthprompt[0],Tfirst[3],Tfirst[2]);
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);
                            Tfive[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(23,idfourthprompt[1],Tsecond[3],Tfirst[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 23:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(24,idfourthprompt[2],Tthird[3],Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(25,idfourthprompt[3],Tfourth[3],Tthird[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(26,idfourthprompt[4],Tfive[3],Tfourth[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                // Whole-word clip of word 3, with Tfive[3] still visible from step 26.
                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(27,idfourthprompt[5],Tfirst[3],null);
                            Tsecond[3].setVisibility(View.VISIBLE);
                            Tthird[3].setVisibility(View.VISIBLE);
                            Tfourth[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Final step: hides word 3, enables taps on the header words and prompt rows,
                // opens the video screen and records completion in Key02.
                case 27:
                    Tfirst[3].setVisibility(View.INVISIBLE);
                    Tsecond[3].setVisibility(View.INVISIBLE);
                    Tthird[3].setVisibility(View.INVISIBLE);
                    Tfourth[3].setVisibility(View.INVISIBLE);
                    Tfive[3].setVisibility(View.INVISIBLE);

                    Tnew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Toa2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tboat2.setOnClickListener(this);

                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);

                    startActivity(new Intent(getActivity(), VideoViewOne.class));
                    sharedPreferences02 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = sharedPreferences02.edit();
                    editor.putInt("Key02", 2);
                    editor.commit();
                    // Reset so a later completion, such as the horn clip, matches no step.
                    SelectLin = 0;
                    break;


            }
        }
    }

    /**
     * The host activity must implement BackButtonHandlerInterface, otherwise the cast throws; the
     * fragment registers itself to receive back presses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters before dropping the reference, so the activity no longer calls into a
        // detached fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }


    /**
     * Stops playback and replaces this screen with Choose_book, passing the current setting on;
     * returns true to the back handler.
     */
    @Override
    public boolean onBackClick() {
        stopPlaying();
        Choose_book chooseBook = new Choose_book();
        chooseBook.setSetting(setting);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_main, chooseBook, "Choose_book");
        ft.commit();

        return true;

    }

    /**
     * Pausing ends the chain: taps are enabled so words can be opened later, Key is cleared, back
     * blocks further steps, overlays are hidden and the replay button is shown.
     */
    @Override
    public void onPause() {
        super.onPause();

        Tnew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Toa2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tboat2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);

        // Because Key is removed here, onResume plays the horn only if Key has been set to 1 since
        // the last pause.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("Key");
        editor.commit();
        // Set before stopPlaying so that no later completion can schedule a step, even though
        // stopPlaying also cancels pending posts.
        back=true;
        stopPlaying();
        unred();
        AgainHear.setVisibility(View.VISIBLE);

    }

    /**
     * Hides every overlay; null checks are needed because the slots with zero ids in idfourth and
     * idfive were never filled.
     */
    private void unred() {
        Tnew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toa.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tboat.setVisibility(View.INVISIBLE);

        for (int r = 0; r < Tfirst.length; r++) {
            if (Tfirst[r] != null) {
                Tfirst[r].setVisibility(View.INVISIBLE);
            }
            if (Tsecond[r] != null) {
                Tsecond[r].setVisibility(View.INVISIBLE);
            }
            if (Tthird[r] != null) {
                Tthird[r].setVisibility(View.INVISIBLE);
            }
            if (Tfourth[r] != null) {
                Tfourth[r].setVisibility(View.INVISIBLE);
            }
            if (Tfive[r] != null) {
                Tfive[r].setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        condition = sharedPreferences.getInt("Key", 0);

        if (condition==1){

            // Posted on a separate Handler rather than the shared one, so stopPlaying does not
            // cancel it; it runs about 1 ms later, after the unred call below.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn plays with SelectLin unchanged, but back is still true after the
                    // pause, so its completion does not advance the chain.
                    SetAudio(R.raw.horn);
                }
            }, 1);

        }
        unred();

    }

    /**
     * Every tap first stops playback and hides overlays; taps on word views and rows open a
     * TwoWords screen in the replace container, while the replay button restarts the chain. A tap
     * on Toa2 matches no case and only stops and hides.
     */
    @Override
    public void onClick(View v) {
        stopPlaying();
        unred();
        TwoWords twoWords = new TwoWords();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

        // Each word case gives TwoWords its segment texts, a count equal to the number of
        // segments, and the matching clip array, which holds one more clip than there are segments
        // for the whole word.
        switch (v.getId()) {
            case R.id.Tnew2:
            // S is declared in this first case and, as Java switch scope allows, assigned again in
            // the later cases, so this case must stay first for them to compile.
            Spannable[] S;
            S = new Spannable[2];
            S[0] = new SpannableString("N");
            S[1] = new SpannableString("ew");
                twoWords.setWords(2);
                twoWords.setSoundidn(idNew);
                twoWords.setSetfunction(2);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;
            case R.id.Tsound2:
                Spannable[]S1;
                S1 = new Spannable[4];
                S1[0] = new SpannableString("s");
                S1[1] = new SpannableString("ou");
                S1[2] = new SpannableString("n");
                S1[3] = new SpannableString("d");
                twoWords.setWords(4);
                twoWords.setSoundidn(idsound);
                twoWords.setSetfunction(4);
                twoWords.setS(S1);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");

                ft.commit();
                break;

            case R.id.Tas2:
                S = new Spannable[2];
                S[0] = new SpannableString("a");
                S[1] = new SpannableString("s");
                twoWords.setWords(2);
                twoWords.setSoundidn(idas);
                twoWords.setSetfunction(2);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");

                ft.commit();
                break;

            case R.id.Tin2:
                S = new Spannable[2];
                S[0] = new SpannableString("i");
                S[1] = new SpannableString("n");
                twoWords.setWords(2);
                twoWords.setSoundidn(idin);
                twoWords.setSetfunction(2);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");

                ft.commit();
                break;
            // Three segments b, oa, t against the four clips of idboat.
            case R.id.Tboat2:
                Spannable[]S3;
                S3 = new Spannable[3];
                S3[0] = new SpannableString("b");
                S3[1] = new SpannableString("oa");
                S3[2] = new SpannableString("t");
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idboat);
                twoWords.setS(S3);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;
            // Restarts at step one, clears back so completions advance again, and removes tap
            // listeners so the chain cannot be interrupted by a word tap until step 27 or a pause
            // enables them again.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, Tnew, null);
                back=false;
                Tnew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Toa2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tboat2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                break;
            case R.id.first:
                S = new Spannable[3];
                S[0] = new SpannableString("t");
                S[1] = new SpannableString("oa");
                S[2] = new SpannableString("d");
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idfirstprompt);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;
            case R.id.second:
                S = new Spannable[4];
                S[0] = new SpannableString("f");
                S[1] = new SpannableString("l");
                S[2] = new SpannableString("oa");
                S[3] = new SpannableString("t");
                twoWords.setWords(4);
                twoWords.setSetfunction(4);
                twoWords.setSoundidn(idsecondprompt);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;
            // Five segments c, r, oa, k, ed matching the six clips of idthirdprompt.
            case R.id.third:
                S = new Spannable[5];
                S[0] = new SpannableString("c");
                S[1] = new SpannableString("r");
                S[2] = new SpannableString("oa");
                S[3] = new SpannableString("k");
                S[4] = new SpannableString("ed");
                twoWords.setWords(5);
                twoWords.setSetfunction(5);
                twoWords.setSoundidn(idthirdprompt);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;
            case R.id.four:
                S = new Spannable[5];
                S[0] = new SpannableString("f");
                S[1] = new SpannableString("l");
                S[2] = new SpannableString("oa");
                S[3] = new SpannableString("t");
                S[4] = new SpannableString("ed");
                twoWords.setWords(5);
                twoWords.setSetfunction(5);
                twoWords.setSoundidn(idfourthprompt);
                twoWords.setS(S);
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.replace(R.id.replace, twoWords, "two");
                ft.commit();
                break;

        }

    }
    /**
     * Cancels every pending post on the shared handler, then stops and frees the player; setting
     * the field to null makes repeated calls, as from onPause followed by onClick, do nothing
     * further.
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

/*
 * Plays a timed reading of a header line and four words ending in "ew", highlighting each word or
 * letter group while its audio clip plays. After the reading it opens a video and lets each word
 * be tapped for a split-sound exercise. onCreateView uses setting to choose one of four sets of
 * audio tables, and onActivityCreated binds the views, styles the text and posts step 1. Each step
 * goes through StartRead, which plays a clip and stores its step number in SelectLin; onCompletion
 * then releases the player and, unless back is set, posts the following step, up to step 22. Every
 * step shares handler and mediaPlayer, so stopPlaying can cancel the whole chain at once, and
 * onPause, onClick and onBackClick all depend on that.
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
 * The host activity must implement BackButtonHandlerInterface, because onAttach casts the context
 * to it without a check.
 */
public class FlyingDoctors extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Highlight copies of the header words. They stay hidden at rest and become visible only while
     * their clip plays.
     */
    private UnderlinedTextView TNew, TSound, Tew, Tas, Tin, Tcrew;
    /**
     * Resting copies of the same words, which stay visible. After step 22 or a pause, these are
     * the tap targets that onClick handles.
     */
    private UnderlinedTextView2 TNew2, TSound2, Tew2, Tas2, Tin2, Tcrew2;
    /**
     * Highlight cells for the prompt words, indexed by prompt. Tfirst holds each prompt's first
     * letter group, Tsecond its second, and so on. A slot whose id is 0 stays null.
     */
    private UnderlinedTextView Tfirst[], Tsecond[], Tthird[], Tfourth[];
    /**
     * Resting counterparts of the highlight cells. unred copies their text back into the highlight
     * cells, and a slot is null exactly when its highlight partner is null.
     */
    private UnderlinedTextView2 Tfirst2[], Tsecond2[], Tthird2[], Tfourth2[];

    /**
     * Rows that wrap each whole prompt word. Once taps are enabled, each row opens its own
     * split-sound exercise.
     */
    private LinearLayout First, Second, Third, four;

    /**
     * Replay button. It is hidden during the reading and shown by onPause or by the horn alert in
     * onResume.
     */
    private ImageView AgainHear;
    private View v;
    /**
     * All sequence steps are posted to this one handler, so a single removeCallbacksAndMessages
     * call in stopPlaying drops whichever step is pending.
     */
    private Handler handler = new Handler();
    /**
     * Holds the "Key" preference read in onResume. Only the value 1 triggers the alert.
     */
    private int condition = 0;
    /**
     * The clip now playing, if any. onCompletion releases it through stopPlaying before the next
     * step creates a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Step number of the clip now playing. onCompletion uses it to choose what follows, and 0
     * matches no step.
     */
    private int SelectLin;
    private int setting; //1=strict, 2=Trad, 3=conv, 4=Fitz
    /**
     * Call this before the view is first created, because onCreateView reads setting to alias the
     * audio tables. A value outside 1–4 leaves every active table null.
     */
    public void setSetting(int q) {
        setting = q;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore it when the fragment is recreated and setSetting
        // is not called again.
        outState.putInt("setting", setting);
    }

    // 0 first prompt   1 sec prompt   2 third prompt   3 fourth prompt
    private int[]    idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41};
    private int[]    idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42};
    /**
     * Slot 1 is 0 because the second prompt has only two letter groups and so has no third cell.
     */
    private int[]    idthird = {R.id.c13, 0, R.id.c33, R.id.c43};
    /**
     * Only the fourth prompt has a fourth letter group, so slot 3 is the only non-zero entry.
     */
    private int[]    idfourth = {0,0,0, R.id.c44};

    private int[]    idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412};
    private int[]    idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422};
    private int[]    idthird2 = {R.id.c132, 0, R.id.c332, R.id.c432};
    private int[]    idfourth2 = {0,0,0, R.id.c442};

    /**
     * Active tables, aliased in onCreateView to one of the four sets below. Each holds one clip
     * per letter group followed by the whole-word clip, so its last index equals the group count.
     * For example, idsound has s, ou, n, d and then "sound": 5 entries, with the word at index 4.
     */
    private int[]   idNew, idsound, idas, idin, idcrew,  idfirstprompt, idsecondprompt, idthirdprompt, idfourthprompt;

    /**
     * Strict set for "New": clips for N and ew, then the whole word at index 2.
     */
    private int[]    idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[]    idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[]    idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[]    idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};

    private int[]   idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict}; //sound
    private int[]   idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv,  R.raw.sound_conv};
    private int[]   idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[]   idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};

    /**
     * For the two-letter words "as" and "in", index 2 is also the clip played at steps 4 and 5 of
     * the reading, through the setting switches in onCompletion.
     */
    private int[]   idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict}; //as
    private int[]    idasConv = {R.raw.a_0_conv_as,  R.raw.s_conv_as, R.raw.as_conv};
    private int[]    idasTrad =  {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[]    idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};

    private int[]   idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict}; //in
    private int[]    idinConv = {R.raw.i_0_conv_in,  R.raw.n_conv_in, R.raw.in_conv};
    private int[]    idinTrad =  {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[]    idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};

    /**
     * The crew tables are assigned to idcrew in onCreateView and used for the Tcrew2 click.
     */
    private int[]  idcrewStrict = {R.raw.c_0_st, R.raw.r_st, R.raw.ew_0, R.raw.crew}; //crew
    private int[]  idcrewConv = {R.raw.c_0_uh, R.raw.r_st, R.raw.ew_0,  R.raw.crew};
    private int[]  idcrewTrad = {R.raw.c_0_uh, R.raw.r_uh, R.raw.ew_0, R.raw.crew};
    private int[]  idcrewfitz = {R.raw.c_0_uh, R.raw.r_uh, R.raw.ew_0, R.raw.crew};

    /**
     * In every prompt table, the ew clip and the whole-word clip are the same across all four
     * sets. The sets differ only in the recordings used for the leading letter groups.
     */
    private int[]  idfirstpromptStrict = {R.raw.f_st, R.raw.l_st, R.raw.ew_0, R.raw.flew}; //fl
    private int[]  idfirstpromptConv = {R.raw.f_st, R.raw.l_st, R.raw.ew_0,  R.raw.flew};
    private int[]  idfirstpromptTrad = {R.raw.f_uh, R.raw.l_uh, R.raw.ew_0, R.raw.flew};
    private int[]  idfirstpromptfitz = {R.raw.f_uh, R.raw.l_st, R.raw.ew_0, R.raw.flew};

    private int[]  idsecondpromptStrict = {R.raw.ch_0_st, R.raw.ew_0, R.raw.chew}; //chew
    private int[]  idsecondpromptConv = {R.raw.ch_0_uh, R.raw.ew_0,   R.raw.chew};
    private int[]  idsecondpromptTrad = {R.raw.ch_0_uh, R.raw.ew_0, R.raw.chew};
    private int[]  idsecondpromptfitz = {R.raw.ch_0_uh, R.raw.ew_0, R.raw.chew};

    private int[]  idthirdpromptStrict = {R.raw.d_st, R.raw.r_st, R.raw.ew_0, R.raw.drew}; //drew
    private int[]  idthirdpromptConv = {R.raw.d_uh, R.raw.r_st, R.raw.ew_0,  R.raw.drew};
    private int[]  idthirdpromptTrad = {R.raw.d_uh, R.raw.r_uh, R.raw.ew_0, R.raw.drew};
    private int[]  idthirdpromptfitz = {R.raw.d_uh, R.raw.r_uh, R.raw.ew_0, R.raw.drew};

    /**
     * screw has four groups at indexes 0–3 and the word at index 4. Steps 18–22 read them in that
     * order.
     */
    private int[]  idfourthpromptStrict = {R.raw.s_st, R.raw.c_0_st, R.raw.r_st, R.raw.ew_0, R.raw.screw}; //screw
    private int[]  idfourthpromptConv = {R.raw.s_st, R.raw.c_0_uh, R.raw.r_st, R.raw.ew_0,  R.raw.screw};
    private int[]  idfourthpromptTrad = {R.raw.s_uh, R.raw.c_0_uh, R.raw.r_uh, R.raw.ew_0, R.raw.screw};
    private int[]  idfourthpromptfitz = {R.raw.s_uh, R.raw.c_0_uh, R.raw.r_uh, R.raw.ew_0, R.raw.screw};

    //combined
    private Spannable New, sound, ew, as, in, crew, chew;
    /**
     * One span instance is set on every header spannable, which gives them all the font loaded
     * from assets.
     */
    private TypefaceSpan typefacesan;
    private Typeface typeface;
    /**
     * Both refer to the default preferences. "Key" is read in onResume and removed in onPause, and
     * "Key07" is written once the reading ends.
     */
    private SharedPreferences sharedPreferences, sharedPreferences07;
    //  back button
    private BackButtonHandlerInterface backButtonHandler;
    /**
     * Set by onPause and cleared only by the replay tap. While it is true, onCompletion starts no
     * new step.
     */
    private boolean back=false;

    /**
     * Only prepares data and the inflated view. View lookups wait until onActivityCreated, which
     * reads the fields set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // The inflated view is kept in v, because onActivityCreated looks up every cell through
        // it.
        v = inflater.inflate(R.layout.flyingdoctors, container, false);
        //combinedtext
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        ew= new SpannableString("ew");
        as =  new SpannableString("as");
        in = new SpannableString("in ");
        crew = new SpannableString("crew");
        chew = new SpannableString("chew");

        // The same typeface backs the header span and is set directly on every prompt cell in
        // onActivityCreated.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("",typeface);

        // Each array has 4 slots, one per prompt. onActivityCreated fills only the slots whose two
        // ids are both non-zero.
        Tfirst = new UnderlinedTextView[4];
        Tsecond = new UnderlinedTextView[4];
        Tthird = new UnderlinedTextView[4];
        Tfourth = new UnderlinedTextView[4];

        Tfirst2 = new UnderlinedTextView2[4];
        Tsecond2 = new UnderlinedTextView2[4];
        Tthird2 = new UnderlinedTextView2[4];
        Tfourth2 = new UnderlinedTextView2[4];

        // There is no default case, so a setting outside 1–4 leaves idNew through idfourthprompt
        // null.
        switch(setting){
            case 1:
                idNew = idNewStrict; idsound = idsoundStrict; idas = idasStrict; idin = idinStrict; idcrew = idcrewStrict;  idfirstprompt = idfirstpromptStrict;
                idsecondprompt = idsecondpromptStrict; idthirdprompt = idthirdpromptStrict; idfourthprompt = idfourthpromptStrict;
                break;
            case 2:
                idNew = idNewTrad; idsound = idsoundTrad; idas = idasTrad; idin = idinTrad; idcrew = idcrewTrad;  idfirstprompt = idfirstpromptTrad;
                idsecondprompt = idsecondpromptTrad; idthirdprompt = idthirdpromptTrad; idfourthprompt = idfourthpromptTrad;
                break;
            case 3:
                idNew = idNewConv; idsound = idsoundConv; idas = idasConv; idin = idinConv; idcrew = idcrewConv;  idfirstprompt = idfirstpromptConv;
                idsecondprompt = idsecondpromptConv; idthirdprompt = idthirdpromptConv; idfourthprompt = idfourthpromptConv;
                break;
            case 4:
                idNew = idNewFitz; idsound = idsoundfitz; idas = idasfitz; idin = idinfitz; idcrew = idcrewfitz;  idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz; idthirdprompt = idthirdpromptfitz; idfourthprompt = idfourthpromptfitz;
                break;
        }

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so v, the spannables and the active tables already exist.
        super.onActivityCreated(savedInstanceState);

        AgainHear = v.findViewById(R.id.againhear);

        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tew = v.findViewById(R.id.Tew);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tcrew = v.findViewById(R.id.Tcrew);

        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tew2 = v.findViewById(R.id.Tew2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tcrew2 = v.findViewById(R.id.Tcrew2);

        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);

        // Only the resting row shows until step 1 makes TNew visible.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tew.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcrew.setVisibility(View.INVISIBLE);

        // The listener is wired now, but the button stays hidden until onPause or the horn alert
        // shows it.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);
        // Tfirst.length is 4, which matches all eight id tables. Because both ids of a pair must
        // be non-zero, Tthird[1] and Tfourth[0] to Tfourth[2] stay null along with their resting
        // pairs, and unred checks for that.
        for (int i = 0; i < Tfirst.length; i++){
            if (( idfirst[i] != 0) && (idfirst2[i] != 0)) {
                Tfirst[i] = v.findViewById(idfirst[i]);
                // Only the highlight cell is hidden; its resting partner stays visible underneath
                // the reading.
                Tfirst[i].setVisibility(View.INVISIBLE);
                Tfirst[i].setTypeface(typeface);
                Tfirst2[i] = v.findViewById(idfirst2[i]);
                Tfirst2[i].setTypeface(typeface);
            }
            if (( idsecond[i] != 0) && (idsecond2[i] != 0)) {
                Tsecond[i] = v.findViewById(idsecond[i]);
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setTypeface(typeface);
                Tsecond2[i] = v.findViewById(idsecond2[i]);
                Tsecond2[i].setTypeface(typeface);
            }
            if ((idthird[i] != 0) && (idthird2[i] != 0)) {
                Tthird[i] = v.findViewById(idthird[i]);
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setTypeface(typeface);
                Tthird2[i] = v.findViewById(idthird2[i]);
                Tthird2[i].setTypeface(typeface);
            }
            if ((idfourth[i] != 0) && (idfourth2[i] != 0)) {
                Tfourth[i] = v.findViewById(idfourth[i]);
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setTypeface(typeface);
                Tfourth2[i] = v.findViewById(idfourth2[i]);
                Tfourth2[i].setTypeface(typeface);
            }
        }

        // Must run after the header views are bound, because it sets their text.
        settext();
        // Start read
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step 1 plays the header's first word and shows TNew, with nothing to hide yet.
                // Because it is posted on handler, a pause before Delay_0 elapses cancels it.
                StartRead(1, R.raw.nwfemale, TNew, null); //New
            }
        },Constants.Delay_0);
    }

    /**
     * Styles the header spannables and gives the same objects to both rows, so each pair of views
     * shows identical styled text.
     */
    private void settext(){
        // combined text
        New.setSpan(typefacesan,0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan,0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ew.setSpan(typefacesan,0, ew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // ew is set in brown, the same colour later given to the "ew" ending of crew and chew.
        ew.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, ew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        as.setSpan(typefacesan,0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        in.setSpan(typefacesan,0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        crew.setSpan(typefacesan,0, crew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        crew.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, crew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        // Black covers all four letters and brown covers index 2 onward, so "cr" is black and "ew"
        // is brown. For example, with length 4, the brown range is 2 to 4.
        crew.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 2, crew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );

        // Highlight row first, then the resting row, both from the same spannables.
        TNew.setText(New);
        TSound.setText(sound);
        Tew.setText(ew);
        Tas.setText(as);
        Tin.setText(in);
        Tcrew.setText(crew);

        TNew2.setText(New);
        TSound2.setText(sound);
        Tew2.setText(ew);
        Tas2.setText(as);
        Tin2.setText(in);
        Tcrew2.setText(crew);

    }

    /**
     * Does nothing while the fragment has no activity, so no clip plays and no completion arrives
     * to continue the chain. The fragment itself is the completion listener, and that is how the
     * next step is reached.
     */
    public void SetAudio(int StrSound) {
        if (getActivity()!=null) {
            mediaPlayer = MediaPlayer.create(getActivity(), StrSound);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Records the step in SelectLin so onCompletion knows what follows. It then moves the
     * highlight by showing Tview and hiding TViewNot, either of which may be null.
     */
    public void StartRead(int SelectString, int StrSound, UnderlinedTextView Tview, UnderlinedTextView TViewNot) {
        SetAudio( StrSound);
        SelectLin = SelectString;
        if (Tview!=null)       Tview.setVisibility(View.VISIBLE);
        if (TViewNot!=null)   TViewNot.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished player and clears any pending step before a new one is posted.
        stopPlaying();
        if (!back) {
            // Each case posts the step after SelectLin once Delay_180 has passed, except case 22,
            // which ends the reading directly. A SelectLin of 0 matches no case.
            switch (SelectLin) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(2, R.raw.soundfemali, TSound, TNew); // sound
                        }
                    }, Constants.Delay_180);
                    break;
                case 2:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(3, R.raw.ew_0, Tew, TSound); //ew
                        }
                    }, Constants.Delay_180);
                    break;
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only "as" and "in" choose their clip by setting here. With a setting
                            // outside 1–4 nothing plays, no completion arrives, and the reading
                            // stops after step 3.
                            switch (setting){
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Tew); //as
                                    break;
                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Tew); //as
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Tew); //as
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Tew); //as
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 4:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (setting){
                                case 1:
                                    StartRead(5, R.raw.in_strict, Tin, Tas); //in
                                    break;
                                case 2:
                                    StartRead(5, R.raw.in_tra, Tin, Tas); //in
                                    break;
                                case 3:
                                    StartRead(5, R.raw.in_conv, Tin, Tas); //in
                                    break;
                                case 4:
                                    StartRead(5, R.raw.in_fitz, Tin, Tas); //in
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(6, R.raw.crew, Tcrew, Tin); //crew
                        }
                    }, Constants.Delay_180);
                    break;
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Steps 7–10 read the first prompt. Each letter-group cell lights in
                            // turn using indexes 0–2 of idfirstprompt.
                            StartRead(7, idfirstprompt[0], Tfirst[0], Tcrew); //flew f
                        }
                    }, Constants.Delay_180);
                    break;
                case 7:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]); //l
                        }
                    }, Constants.Delay_180);
                    break;
                case 8:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(9, idfirstprompt[2], Tthird[0], Tsecond[0]); //ew
                        }
                    }, Constants.Delay_180);
                    break;
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Tthird[0] is still visible from step 9, and Tfirst[0] and Tsecond[0]
                            // are shown here, so all three cells light together for the whole-word
                            // clip at index 3.
                            StartRead(10, idfirstprompt[3], Tfirst[0], null); //flew
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Moving to the second prompt, all three cells of the first prompt are
                            // hidden.
                            StartRead(11, idsecondprompt[0], Tfirst[1], Tfirst[0]); //chew ch
                            Tsecond[0].setVisibility(View.INVISIBLE);
                            Tthird[0].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 11:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(12, idsecondprompt[1], Tsecond[1], Tfirst[1]); //ew
                        }
                    }, Constants.Delay_180);
                    break;
                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The second prompt has only two cells, so the whole word is shown by
                            // writing "chew" into Tfirst[1] (black overall, brown from index 2)
                            // and blanking Tsecond[1].
                            chew.setSpan(typefacesan,0, chew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            chew.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, chew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
                            chew.setSpan( new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 2, chew.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );

                            Tfirst[1].setText(chew);
                            Tsecond[1].setText("");
                            StartRead(13, idsecondprompt[2], Tfirst[1], Tsecond[1]); //chew
                        }
                    }, Constants.Delay_180);
                    break;
                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Puts back the split text that step 13 replaced, so the cells read
                            // "ch" and "ew" again.
                            Tfirst[1].setText("ch");
                            Tsecond[1].setText("ew");
                            StartRead(14, idthirdprompt[0], Tfirst[2], Tfirst[1]); //drew d
                            // StartRead already hid Tfirst[1], and this also hides the second cell
                            // of the finished prompt.
                            Tsecond[1].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 14:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(15, idthirdprompt[1], Tsecond[2], Tfirst[2]); //r
                        }
                    }, Constants.Delay_180);
                    break;
                case 15:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(16, idthirdprompt[2], Tthird[2], Tsecond[2]); //ew
                        }
                    }, Constants.Delay_180);
                    break;
                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // As at step 10, Tthird[2] is still lit, so with these two shown all
                            // three cells of the third prompt light for the whole word.
                            StartRead(17, idthirdprompt[3], Tfirst[2], null); //drew
                            Tsecond[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The four letter groups of the fourth prompt use indexes 0–3, and the
                            // whole word at index 4 follows in step 22.
                            StartRead(18, idfourthprompt[0], Tfirst[3], Tfirst[2]); //screw s
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(19, idfourthprompt[1], Tsecond[3], Tfirst[3]); //c
                        }
                    }, Constants.Delay_180);
                    break;
                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(20, idfourthprompt[2], Tthird[3], Tsecond[3]); //r
                        }
                    }, Constants.Delay_180);
                    break;
                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(21, idfourthprompt[3], Tfourth[3], Tthird[3]); //ew
                        }
                    }, Constants.Delay_180);
                    break;
                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Tfourth[3] is still visible from step 21, so with the two shown here
                            // all four cells light for the whole word.
                            StartRead(22, idfourthprompt[4], Tfirst[3], null); //screw
                            Tsecond[3].setVisibility(View.VISIBLE);
                            Tthird[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 22:
                    // The last clip has finished, so every cell of the fourth prompt is hidden.
                    Tfirst[3].setVisibility(View.INVISIBLE);
                    Tsecond[3].setVisibility(View.INVISIBLE);
                    Tthird[3].setVisibility(View.INVISIBLE);
                    Tfourth[3].setVisibility(View.INVISIBLE);

                    // Taps are enabled only now or in onPause. The replay tap removes them again
                    // for the next reading.
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tew2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tcrew2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);

                    // Opens VideoViewOne as a separate activity on top of this one.
                    Intent here = new Intent(getActivity(), VideoViewOne.class);
                    startActivity(here);

                    sharedPreferences07 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor07 = sharedPreferences07.edit();

                    editor07.putInt("Key07", 7);
                    // commit writes synchronously, so the value is stored before the method goes
                    // on.
                    editor07.commit();

                    // Resetting to 0 means any later completion, such as the horn clip's, matches
                    // no case.
                    SelectLin = 0;
                    break;
            }
        }
    }

    // Back button

    // Store instance of the interface
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host does not implement the interface. Registering lets the host
        // send back presses to onBackClick.
        backButtonHandler = (BackButtonHandlerInterface) context;
        // Register as a listener
        backButtonHandler.addBackClickListener(this);
    }

    // Remove instance
    @Override public void onDetach() {
        super.onDetach();
        // Unregisters before the reference is dropped, so the host holds no listener for a
        // detached fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    // Implement the listener
    @Override
    public boolean onBackClick() {
        // Stops audio and clears pending steps before the fragment is replaced, so no step runs on
        // the detached fragment.
        stopPlaying();
        Choose_book newFragment = new Choose_book();
        // Passes the current setting on to Choose_book.
        newFragment.setSetting(setting);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_main, newFragment,"Choose_book");
        transaction.commit();
        // Always returns true after replacing the fragment.
        return true;
    }

    //  back button end

    @Override
    public void onPause(){
        super.onPause();
        // Taps are enabled here as well, so every word can be reached after a reading that was cut
        // short.
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tew2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tcrew2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);

        // Set before stopPlaying so that no later completion continues the chain. Only the replay
        // tap clears it.
        back=true;
        stopPlaying();
        // Hides every highlight and restores split text that a cancelled step may have left
        // merged.
        unred();

        // Offers a replay, since the interrupted reading does not continue by itself.
        AgainHear.setVisibility(View.VISIBLE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // "Key" is removed, so onResume only sees it as 1 if something writes it after this pause.
        editor.remove("Key");
        editor.commit();
    }
    /**
     * Hides every highlight view. The null checks cover slots with no view (the 0 entries in the
     * id tables).
     * Each cell also gets back the split spelling of the cell beneath it, since a pause can cancel
     * the step that undoes a whole word shown merged in one cell.
     */
    private void unred(){
        // Hides all header highlights, whichever step was showing.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tew.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcrew.setVisibility(View.INVISIBLE);

        for (int i = 0; i < Tfirst.length; i++) {
            if (Tfirst[i] != null)              Tfirst[i].setVisibility(View.INVISIBLE);
            if (Tsecond[i] != null)     Tsecond[i].setVisibility(View.INVISIBLE);
            if (Tthird[i] != null)        Tthird[i].setVisibility(View.INVISIBLE);
            if (Tfourth[i] != null)       Tfourth[i].setVisibility(View.INVISIBLE);
            // The matching resting cell is non-null whenever the highlight cell is, because both
            // are filled under the same check.
            if (Tfirst[i] != null) Tfirst[i].setText(Tfirst2[i].getText());
            if (Tsecond[i] != null) Tsecond[i].setText(Tsecond2[i].getText());
            if (Tthird[i] != null) Tthird[i].setText(Tthird2[i].getText());
            if (Tfourth[i] != null) Tfourth[i].setText(Tfourth2[i].getText());
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // Clears any highlights left over from before the pause.
        unred();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Returns 0 when "Key" is absent, so the alert runs only when the stored value is exactly
        // 1.
        condition = sharedPreferences.getInt("Key", 0);
        if (condition==1){
            Handler handlerAlert = new Handler();
            // A new Handler defers the alert until after onResume. The stopPlaying call inside it
            // still clears the fragment's own handler, so a pending step 1 is dropped.
            handlerAlert.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Its completion reaches onCompletion, which does nothing while back is true
                    // or SelectLin is 0.
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    SetAudio( R.raw.horn );
                }
            }, 1);
        }
    }
    @Override
    public void onClick(View v) {
        // Every tap first stops any clip and pending step and resets the highlights, before any
        // case runs.
        stopPlaying();
        unred();
        Spannable[] S ;
        // A new TwoWords is built for each tap and configured through its setters before the
        // transaction commits.
        TwoWords words = new TwoWords();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Tew2 is registered as a listener but has no case, so tapping it only stops audio and
        // resets the cells.
        switch (v.getId()){
            case R.id.Tsound2 :
                // "sound" splits into 4 segments, setWords receives 4, and idsound has 5 entries:
                // the four group clips plus the whole word.
                S = new Spannable[] { new SpannableString("s"), new SpannableString("ou"),
                        new SpannableString("n"), new SpannableString("d") };
                words.setWords( 4 ); // number of sounds
                words.setSoundidn(idsound);
                words.setSetfunction(4); // number of sounds
                words.setS(S);  // spannable
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                // Replaces whatever occupies R.id.replace and tags it "two". This fragment stays
                // in place.
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.Tnew2 :
                S = new Spannable[] { new SpannableString("N"), new SpannableString("ew")};
                words.setWords( 2 ); // number of sounds
                words.setSoundidn( idNew );
                words.setSetfunction(2); // number of sounds
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.Tas2 :
                S = new Spannable[] { new SpannableString("a"), new SpannableString("s")};
                words.setWords( 2 ); // number of sounds
                words.setSoundidn( idas );
                words.setSetfunction(2); // number of sounds
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.Tin2 :
                S = new Spannable[] { new SpannableString("i"), new SpannableString("n")};
                words.setWords( 2 ); // number of sounds
                words.setSoundidn( idin );
                words.setSetfunction(2); // number of sounds
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.Tcrew2 :
                // The three segments match idcrew's three group clips, with the whole word at
                // index 3.
                S = new Spannable[] { new SpannableString("c"), new SpannableString("r"), new SpannableString("ew")};
                words.setWords( 3 ); // number of sounds
                words.setSetfunction(3); // number of sounds
                words.setSoundidn( idcrew );
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.first :
                S = new Spannable[] { new SpannableString("f"), new SpannableString("l"), new SpannableString("ew")};
                words.setWords( 3 ); // number of sounds
                words.setSetfunction(3); // number of sounds
                words.setSoundidn( idfirstprompt  );
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.second :
                S = new Spannable[] { new SpannableString("ch"), new SpannableString("ew")};
                words.setWords( 2 ); // number of sounds
                // This case passes 21 to setSetfunction instead of its segment count, 2, unlike
                // the other cases.
                words.setSetfunction(21);
                words.setSoundidn(idsecondprompt);
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.third :
                S = new Spannable[] { new SpannableString("d"), new SpannableString("r"), new SpannableString("ew")};
                words.setWords( 3 ); // number of sounds
                words.setSetfunction(3); // number of sounds
                words.setSoundidn( idthirdprompt  );
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.four :
                // Four segments with idfourthprompt's five entries: four group clips and the word
                // at index 4.
                S = new Spannable[] { new SpannableString("s"), new SpannableString("c"), new SpannableString("r"), new SpannableString("ew")};
                words.setWords( 4 ); // number of sounds
                words.setSetfunction(4); // number of sounds
                words.setSoundidn( idfourthprompt  );
                words.setS(S);
                transaction.setCustomAnimations( R.anim.fade_in, R.anim.fade_out );
                transaction.replace(R.id.replace, words, "two");
                transaction.commit();
                break;
            case R.id.againhear :
                AgainHear.setVisibility(View.INVISIBLE);
                // Restarts the reading at step 1 with the active tables. Clearing back lets the
                // new chain continue past step 1.
                StartRead(1, R.raw.nwfemale, TNew, null); //New
                back=false;

                // Taps are disabled during the replay and enabled again at step 22 or in onPause.
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tew2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tcrew2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                break;
        }
    }

    /**
     * Idempotent: calling it again with no player only clears the handler.
     */
    private void stopPlaying() {
        // Drops every pending step and alert on this handler, not only the next one.
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null){
            mediaPlayer.stop();
            // The player is reset, released, then nulled, so later calls skip the block instead of
            // using a released player.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

/*
 * Runs a phonics lesson screen as an Android fragment. It plays a chain of audio clips that
 * highlight six header labels one at a time, then spells four prompt words letter by letter, then
 * opens a video activity and lets the user tap any word for a per-letter breakdown. The step
 * counter SelectLin, the back flag, the single mediaPlayer and the shared handler carry the state
 * between steps. onCreateView picks the audio arrays for the current setting, onActivityCreated
 * binds views and posts step 1, each onCompletion posts the next step, and stopPlaying cancels
 * everything. Lifecycle callbacks and taps can stop the chain, reset highlights or restart it from
 * step 1.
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
import android.text.Spanned;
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
import com.dalmetia.fitzroy31_40.UnderlinedArrow;
import com.dalmetia.fitzroy31_40.UnderlinedTextView;
import com.dalmetia.fitzroy31_40.UnderlinedTextView2;
import com.dalmetia.fitzroy31_40.UnderlinedTextViewYellowColor;
import com.dalmetia.fitzroy31_40.VideoViewOne;
import com.dalmetia.fitzroy31_40.prompt.TwoWords;

/**
 * One instance serves as back-press listener, completion listener for every clip it starts, and
 * click listener for every tappable view; onClick tells the sources apart by view id.
 */
public class KatenRake extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener,
        View.OnClickListener {
    /**
     * Root view inflated in onCreateView; onActivityCreated looks up all child views from it, so
     * onCreateView must have run first.
     */
    private View v;

    /**
     * Every step is posted to this one handler, so the removeCallbacksAndMessages(null) call in
     * stopPlaying cancels whichever step is still waiting.
     */
    private Handler handler = new Handler();
    /**
     * Holds at most one clip at a time; SetAudio overwrites it and stopPlaying releases it and
     * sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Replay button: hidden while the chain runs and shown by onPause, or by onResume when "Key"
     * is 1.
     */
    private ImageView AgainHear;

    /**
     * setting selects the audio set: 1 Strict, 2 Trad, 3 Conv, 4 Fitz, matching the switch in
     * onCreateView. SelectLin is the number of the step last started; onCompletion reads it to
     * choose the next step, and 0 matches no case. condition keeps the last value read from "Key".
     */
    private int setting, SelectLin, condition = 0;

    /**
     * Header labels highlighted one per step in the first part of the chain; they start invisible.
     */
    private UnderlinedTextView TNew, TSound, Tae, Tas, Tin, Tcake;

    /**
     * Second copy of the header labels; these are never hidden and are the ones that open a
     * breakdown when tapped.
     */
    private UnderlinedTextView2 TNew2, TSound2, Tae2, Tas2, Tin2, Tcake2;

    /**
     * Prompt grid: index 0 to 3 is the prompt row, and first to five are the letter columns; only
     * row 3 has a fifth column.
     */
    private UnderlinedTextView[] Tfirst, Tsecond, Tthird, Tfourth, Tfive;

    /**
     * Plain copies of the grid letters; they only get the typeface and stay visible.
     */
    private UnderlinedTextView2[] Tfirst2, Tsecond2, Tthird2, Tfourth2, Tfive2;

    /**
     * Arrow overlays; in each row only the third-column arrow is shown, during the second-letter
     * step.
     */
    private UnderlinedArrow[] Tfirst3, Tsecond3, Tthird3, Tfourth3, Tfive3;

    /**
     * Yellow overlays; in each row only the fourth-column one is shown, at the same step as the
     * arrow.
     */
    private UnderlinedTextViewYellowColor[] Tfirst4, Tsecond4, Tthird4, Tfourth4, Tfive4;

    private LinearLayout First, Second, Third, four;

    private Spannable New, sound, ae, as, in, cake;

    private Typeface typeface;

    private TypefaceSpan typefacesan;

    /**
     * Each id array is one column, indexed by prompt row. A zero slot means that row has no view
     * in that column, so onActivityCreated skips the lookup and the array entry stays null.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42};
    private int[] idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43};
    private int[] idfourth = {R.id.c14, R.id.c24, R.id.c34, R.id.c44};
    /**
     * Only row 3 has a fifth letter, so the first three slots are zero.
     */
    private int[] idfive = {0, 0, 0, R.id.c45};

    private int[] idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412};
    private int[] idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422};
    private int[] idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432};
    private int[] idfourth2 = {R.id.c142, R.id.c242, R.id.c342, R.id.c442};
    private int[] idfive2 = {0, 0, 0, R.id.c452};

    private int[] idfirst3 = {R.id.c113, R.id.c213, R.id.c313, R.id.c413};
    private int[] idsecond3 = {R.id.c123, R.id.c223, R.id.c323, R.id.c423};
    private int[] idthird3 = {R.id.c133, R.id.c233, R.id.c333, R.id.c433};
    private int[] idfourth3 = {R.id.c143, R.id.c243, R.id.c343, R.id.c443};
    private int[] idfive3 = {0, 0, 0, R.id.c453};

    private int[] idfirst4 = {R.id.c114, R.id.c214, R.id.c314, R.id.c414};
    private int[] idsecond4 = {R.id.c124, R.id.c224, R.id.c324, R.id.c424};
    private int[] idthird4 = {R.id.c134, R.id.c234, R.id.c334, R.id.c434};
    private int[] idfourth4 = {R.id.c144, R.id.c244, R.id.c344, R.id.c444};
    private int[] idfive4 = {0, 0, 0, R.id.c454};

    /**
     * Clips for the header word per setting: one clip per letter group, then the whole word last.
     * For example, "N" and "ew" give two pieces and three clips.
     */
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};

    /**
     * Four letter groups (s, ou, n, d) plus the whole word give five clips; Fitz uses its own n
     * clip in the third slot.
     */
    private int[] idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict};
    private int[] idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv};
    private int[] idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[] idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};

    /**
     * Last entries match the clips that onCompletion plays directly for step 4, so the header read
     * and the tap breakdown use the same whole-word sound.
     */
    private int[] idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict};
    private int[] idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv};
    private int[] idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[] idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};

    /**
     * As with the as arrays, the last entries match the step-5 clips chosen by setting in
     * onCompletion.
     */
    private int[] idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict};
    private int[] idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv};
    private int[] idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[] idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};

    /**
     * Four clips for four letters: c, a, k and the whole word, with no clip for the final e. Conv,
     * Trad and Fitz are identical here, and only Strict differs.
     */
    private int[] idcakeStrict = {R.raw.c_0_st, R.raw.a_2, R.raw.k_st, R.raw.cake};
    private int[] idcakeConv = {R.raw.c_0_uh, R.raw.a_2, R.raw.k_uh, R.raw.cake};
    private int[] idcakeTrad = {R.raw.c_0_uh, R.raw.a_2, R.raw.k_uh, R.raw.cake};
    private int[] idcakefitz = {R.raw.c_0_uh, R.raw.a_2, R.raw.k_uh, R.raw.cake};

    /**
     * Prompt word arrays follow the same layout: one clip per sounded letter, then the whole word.
     * onCompletion plays index 0 to 2 as single letters and index 3 as the whole word.
     */
    private int[] idfirstpromptStrict = {R.raw.n_st, R.raw.a_2, R.raw.m_st, R.raw.name};
    private int[] idfirstpromptConv = {R.raw.n_st, R.raw.a_2, R.raw.m_st, R.raw.name};
    private int[] idfirstpromptTrad = {R.raw.n_uh, R.raw.a_2, R.raw.m_uh, R.raw.name};
    private int[] idfirstpromptfitz = {R.raw.n_uh, R.raw.a_2, R.raw.m_st, R.raw.name};

    /**
     * Same four-clip layout as the first prompt, used for grid row 1.
     */
    private int[] idsecondpromptStrict = {R.raw.k_st, R.raw.a_2, R.raw.t_st, R.raw.kate};
    private int[] idsecondpromptConv = {R.raw.k_uh, R.raw.a_2, R.raw.t_uh, R.raw.kate};
    private int[] idsecondpromptTrad = {R.raw.k_uh, R.raw.a_2, R.raw.t_uh, R.raw.kate};
    private int[] idsecondpromptfitz = {R.raw.k_uh, R.raw.a_2, R.raw.t_uh, R.raw.kate};

    /**
     * Same four-clip layout, used for grid row 2.
     */
    private int[] idthirdpromptStrict = {R.raw.r_st, R.raw.a_2, R.raw.k_st, R.raw.rake};
    private int[] idthirdpromptConv = {R.raw.r_st, R.raw.a_2, R.raw.k_uh, R.raw.rake};
    private int[] idthirdpromptTrad = {R.raw.r_uh, R.raw.a_2, R.raw.k_uh, R.raw.rake};
    private int[] idthirdpromptfitz = {R.raw.r_uh, R.raw.a_2, R.raw.k_uh, R.raw.rake};

    /**
     * Five clips: g, a, m, s, then the whole word at index 4. Steps 19 to 23 play them in that
     * order, with s shown in the fifth column.
     */
    private int[] idfourthpromptStrict = {R.raw.g_0_st, R.raw.a_2, R.raw.m_st, R.raw.s_2_st, R.raw.games};
    private int[] idfourthpromptConv = {R.raw.g_0_uh, R.raw.a_2, R.raw.m_st, R.raw.s_2_st, R.raw.games};
    private int[] idfourthpromptTrad = {R.raw.g_0_uh, R.raw.a_2, R.raw.m_uh, R.raw.s_as_uh_tra_as, R.raw.games};
    private int[] idfourthpromptfitz = {R.raw.g_0_uh, R.raw.a_2, R.raw.m_st, R.raw.s_2_st, R.raw.games};


    /**
     * Host activity cast in onAttach; it must implement BackButtonHandlerInterface or the cast
     * throws.
     */
    private BackButtonHandlerInterface backButtonHandler;

    /**
     * These point at one of the per-setting arrays chosen in onCreateView and are not copies.
     * idcake holds the cake set.
     */
    private int[] idNew, idsound, idas, idin, idcake, idfirstprompt, idsecondprompt, idthirdprompt, idfourthprompt;

    /**
     * The arrays follow setting only when onCreateView runs, so this must be called before the
     * view is created. Steps 4 and 5 of the chain read setting directly each time they run.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only setting is saved. SelectLin and back are not, so a recreated fragment starts the
        // chain again from step 1.
        outState.putInt("setting", setting);
    }


    /**
     * Builds the header texts and typeface, allocates the 4-slot view arrays and points the id
     * fields at one setting's clip arrays. setting must be 1 to 4 here; any other value matches no
     * case and leaves the id fields null.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent.
            setting = savedInstanceState.getInt("setting");
        }

        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.kateandtherake, container, false);

        // The header texts here get their spans later in settext, after the views exist.
        New = new SpannableString("New");

        sound = new SpannableString("sound");

        ae = new SpannableString("a...e");

        as = new SpannableString("as");

        in = new SpannableString("in ");

        // "in " keeps its trailing space inside the label text.
        cake = new SpannableString("cake");

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");

        // A single span instance is applied to all six header texts.
        typefacesan = new CustomTypefaceSpan("", typeface);


        // Length 4 matches the four slots of every id array; the binding loop uses Tfirst.length
        // as the bound for all columns.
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

        Tfirst3 = new UnderlinedArrow[4];
        Tsecond3 = new UnderlinedArrow[4];
        Tthird3 = new UnderlinedArrow[4];
        Tfourth3 = new UnderlinedArrow[4];
        Tfive3 = new UnderlinedArrow[4];

        Tfirst4 = new UnderlinedTextViewYellowColor[4];
        Tsecond4 = new UnderlinedTextViewYellowColor[4];
        Tthird4 = new UnderlinedTextViewYellowColor[4];
        Tfourth4 = new UnderlinedTextViewYellowColor[4];
        Tfive4 = new UnderlinedTextViewYellowColor[4];

        // Case 2 takes the Trad arrays and case 3 the Conv arrays; for example, setting 3 makes
        // idNew point at idNewConv.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idcake = idcakeStrict;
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
                idcake = idcakeTrad;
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
                idcake = idcakeConv;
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
                idcake = idcakefitz;
                idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz;
                idthirdprompt = idthirdpromptfitz;
                idfourthprompt = idfourthpromptfitz;

        }


        return v;

    }

    /**
     * Binds every view, hides the highlight layers, applies the typeface, fills the texts, then
     * posts step 1 after Constants.Delay_0.
     */
    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        AgainHear = v.findViewById(R.id.againhear);

        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tae = v.findViewById(R.id.Tae);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tcake = v.findViewById(R.id.Tcake);

        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tae2 = v.findViewById(R.id.Tae2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tcake2 = v.findViewById(R.id.Tcake2);

        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);


        // Each header label becomes visible only when its step plays.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tae.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcake.setVisibility(View.INVISIBLE);

        // Registered now but kept hidden until the chain is interrupted.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);

        // A column is bound only when all four of its layer ids are non-zero. With the idfive
        // zeros, only I = 3 binds a fifth column, and Tfive[0..2] and their layer twins stay null.
        for (int I = 0; I < Tfirst.length; I++) {

            // The plain layer 2 keeps its default visibility, while layers 1, 3 and 4 start
            // hidden.
            if (idfirst[I] != 0 && idfirst2[I] != 0 && idfirst3[I] != 0 && idfirst4[I] != 0) {

                Tfirst[I] = v.findViewById(idfirst[I]);
                Tfirst[I].setVisibility(View.INVISIBLE);
                Tfirst[I].setTypeface(typeface);

                Tfirst2[I] = v.findViewById(idfirst2[I]);
                Tfirst2[I].setTypeface(typeface);

                Tfirst3[I] = v.findViewById(idfirst3[I]);
                Tfirst3[I].setVisibility(View.INVISIBLE);
                Tfirst3[I].setTypeface(typeface);

                Tfirst4[I] = v.findViewById(idfirst4[I]);
                Tfirst4[I].setVisibility(View.INVISIBLE);
                Tfirst4[I].setTypeface(typeface);
            }

            if (idsecond[I] != 0 && idsecond2[I] != 0 && idsecond3[I] != 0 && idsecond4[I] != 0) {

                Tsecond[I] = v.findViewById(idsecond[I]);
                Tsecond[I].setVisibility(View.INVISIBLE);
                Tsecond[I].setTypeface(typeface);

                Tsecond2[I] = v.findViewById(idsecond2[I]);
                Tsecond2[I].setTypeface(typeface);

                Tsecond3[I] = v.findViewById(idsecond3[I]);
                Tsecond3[I].setVisibility(View.INVISIBLE);
                Tsecond3[I].setTypeface(typeface);

                Tsecond4[I] = v.findViewById(idsecond4[I]);
                Tsecond4[I].setVisibility(View.INVISIBLE);
                Tsecond4[I].setTypeface(typeface);
            }

            if (idthird[I] != 0 && idthird2[I] != 0 && idthird3[I] != 0 && idthird4[I] != 0) {

                Tthird[I] = v.findViewById(idthird[I]);
                Tthird[I].setVisibility(View.INVISIBLE);
                Tthird[I].setTypeface(typeface);

                Tthird2[I] = v.findViewById(idthird2[I]);
                Tthird2[I].setTypeface(typeface);

                Tthird3[I] = v.findViewById(idthird3[I]);
                Tthird3[I].setVisibility(View.INVISIBLE);
                Tthird3[I].setTypeface(typeface);

                Tthird4[I] = v.findViewById(idthird4[I]);
                Tthird4[I].setVisibility(View.INVISIBLE);
                Tthird4[I].setTypeface(typeface);
            }

            if (idfourth[I] != 0 && idfourth2[I] != 0 && idfourth3[I] != 0 && idfourth4[I] != 0) {

                Tfourth[I] = v.findViewById(idfourth[I]);
                Tfourth[I].setVisibility(View.INVISIBLE);
                Tfourth[I].setTypeface(typeface);

                Tfourth2[I] = v.findViewById(idfourth2[I]);
                Tfourth2[I].setTypeface(typeface);

                Tfourth3[I] = v.findViewById(idfourth3[I]);
                Tfourth3[I].setVisibility(View.INVISIBLE);
                Tfourth3[I].setTypeface(typeface);

                Tfourth4[I] = v.findViewById(idfourth4[I]);
                Tfourth4[I].setVisibility(View.INVISIBLE);
                Tfourth4[I].setTypeface(typeface);
            }

            if (idfive[I] != 0 && idfive2[I] != 0 && idfive3[I] != 0 && idfive4[I] != 0) {

                Tfive[I] = v.findViewById(idfive[I]);
                Tfive[I].setVisibility(View.INVISIBLE);
                Tfive[I].setTypeface(typeface);

                Tfive2[I] = v.findViewById(idfive2[I]);
                Tfive2[I].setTypeface(typeface);

                Tfive3[I] = v.findViewById(idfive3[I]);
                Tfive3[I].setVisibility(View.INVISIBLE);
                Tfive3[I].setTypeface(typeface);

                Tfive4[I] = v.findViewById(idfive4[I]);
                Tfive4[I].setVisibility(View.INVISIBLE);
                Tfive4[I].setTypeface(typeface);
            }

        }


        // Must follow the lookups above, since settext writes into the bound label views.
        settext();


        // Step 1 shows TNew and hides nothing, because no earlier label is lit yet.
        handler.postDelayed(new Runnable() {
            public void run() {
                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);

    }

    /**
     * Applies the typeface span to every header text and colours most of them, then puts each text
     * into both label rows.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ae.setSpan(typefacesan, 0, ae.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ae.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, ae.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each colour span below runs to the end of the word and starts one letter later. The one
        // added last wins where they overlap, so the letters of cake come out c black, a brown, k
        // black, e brown.
        cake.setSpan(typefacesan, 0, cake.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cake.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, cake.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cake.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, cake.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cake.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 2, cake.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        cake.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 3, cake.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The same Spannable objects feed both rows, so the highlight row and the tappable row
        // look the same.
        TNew.setText(New);
        TSound.setText(sound);
        Tae.setText(ae);
        Tas.setText(as);
        Tin.setText(in);
        Tcake.setText(cake);

        TNew2.setText(New);
        TSound2.setText(sound);
        Tae2.setText(ae);
        Tas2.setText(as);
        Tin2.setText(in);
        Tcake2.setText(cake);
    }

    /**
     * Creates a player for a raw resource, registers this fragment for its completion and starts
     * it. It does nothing when detached. Any earlier player must already be released, because the
     * field is overwritten.
     */
    public void SetAudio(int audio) {
        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), audio);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Plays one step: the clip starts, SelectLin records the step so its completion picks the next
     * one, and the highlight moves by showing l1 and hiding l2. Completion arrives later on the
     * main looper, so setting SelectLin after SetAudio still comes first.
     */
    public void StartRead(int selectlin, int Audio, UnderlinedTextView l1, UnderlinedTextView l2) {
        SetAudio(Audio);
        SelectLin = selectlin;
        if (l1 != null) {
            l1.setVisibility(View.VISIBLE);
        }

        if (l2 != null) {
            l2.setVisibility(View.INVISIBLE);
        }

    }

    // Plays the reading sequence step by step, each step chained from the previous one's completion
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releases the finished player and clears the queue before any next step is posted.
        stopPlaying();

        // back is true from onPause until the replay button is tapped. While it is set a
        // completion ends the chain, for example when the horn played by onResume finishes after a
        // pause.
        if (!back) {
            // Steps 1 to 6 light the header labels New, sound, a...e, as, in and cake. Steps 7 to
            // 10 spell row 0, 11 to 14 row 1, 15 to 18 row 2, and 19 to 23 row 3. Each case posts
            // the next step after Constants.Delay_180.
            switch (SelectLin) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(2, R.raw.soundfemali, TSound, TNew);
                        }
                    }, Constants.Delay_180);

                    break;

                case 2:

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(3, R.raw.a_e, Tae, TSound);
                        }
                    }, Constants.Delay_180);
                    break;

                // The clip comes from setting rather than idas, but resolves to the same resource
                // as idas[2].
                case 3:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            switch (setting) {
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Tae);
                                    break;
                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Tae);
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Tae);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Tae);

                            }
                        }
                    }, Constants.Delay_180);
                    break;

                case 4:
                    handler.postDelayed(new Runnable() {
                        public void run() {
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
                        public void run() {
                            StartRead(6, R.raw.cake, Tcake, Tin);
                        }
                    }, Constants.Delay_180);
                    break;

                // Moves from the header to the grid: it lights the first letter of row 0 and hides
                // the cake label.
                case 6:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(7, idfirstprompt[0], Tfirst[0], Tcake);
                        }
                    }, Constants.Delay_180);
                    break;

                // During the second letter the row's arrow and yellow overlays appear next to it;
                // the next step hides them again.
                case 7:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]);
                            Tthird3[0].setVisibility(View.VISIBLE);
                            Tfourth4[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 8:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tthird3[0].setVisibility(View.INVISIBLE);
                            Tfourth4[0].setVisibility(View.INVISIBLE);
                            StartRead(9, idfirstprompt[2], Tthird[0], Tsecond[0]);
                        }
                    }, Constants.Delay_180);
                    break;

                // Plays the whole word: it shows the fourth column and relights the first two
                // letters. The third letter is still lit from step 9, so the full row shows,
                // including the silent e that never had its own step.
                case 9:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(10, idfirstprompt[3], Tfourth[0], null);
                            Tfirst[0].setVisibility(View.VISIBLE);
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                // Starts row 1. The whole of row 0 is hidden, with Tfirst[0] hidden through the l2
                // argument.
                case 10:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(11, idsecondprompt[0], Tfirst[1], Tfirst[0]);
                            Tsecond[0].setVisibility(View.INVISIBLE);
                            Tthird[0].setVisibility(View.INVISIBLE);
                            Tfourth[0].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 11:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(12, idsecondprompt[1], Tsecond[1], Tfirst[1]);
                            Tthird3[1].setVisibility(View.VISIBLE);
                            Tfourth4[1].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 12:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tthird3[1].setVisibility(View.INVISIBLE);
                            Tfourth4[1].setVisibility(View.INVISIBLE);
                            StartRead(13, idsecondprompt[2], Tthird[1], Tsecond[1]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 13:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(14, idsecondprompt[3], Tfourth[1], null);
                            Tfirst[1].setVisibility(View.VISIBLE);
                            Tsecond[1].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 14:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(15, idthirdprompt[0], Tfirst[2], Tfirst[1]);
                            Tsecond[1].setVisibility(View.INVISIBLE);
                            Tthird[1].setVisibility(View.INVISIBLE);
                            Tfourth[1].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 15:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(16, idthirdprompt[1], Tsecond[2], Tfirst[2]);
                            Tthird3[2].setVisibility(View.VISIBLE);
                            Tfourth4[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 16:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tthird3[2].setVisibility(View.INVISIBLE);
                            Tfourth4[2].setVisibility(View.INVISIBLE);
                            StartRead(17, idthirdprompt[2], Tthird[2], Tsecond[2]);
                        }
                    }, Constants.Delay_180);
                    break;

                case 17:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(18, idthirdprompt[3], Tfourth[2], null);
                            Tfirst[2].setVisibility(View.VISIBLE);
                            Tsecond[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                // The rest of row 2 is hidden before the call rather than after it; the visible
                // result is the same as in cases 10 and 14.
                case 18:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);
                            StartRead(19, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 19:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(20, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                            Tthird3[3].setVisibility(View.VISIBLE);
                            Tfourth4[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 20:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tthird3[3].setVisibility(View.INVISIBLE);
                            Tfourth4[3].setVisibility(View.INVISIBLE);
                            StartRead(21, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;

                // The fourth clip, s, lights the fifth column, because the fourth column holds the
                // silent e of games.
                case 21:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            StartRead(22, idfourthprompt[3], Tfive[3], Tthird[3]);
                        }
                    }, Constants.Delay_180);
                    break;

                // Relights the middle columns and plays the whole word with the first column. The
                // fifth column is still lit from step 21, so all five letters show.
                case 22:
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Tsecond[3].setVisibility(View.VISIBLE);
                            Tthird[3].setVisibility(View.VISIBLE);
                            Tfourth[3].setVisibility(View.VISIBLE);
                            StartRead(23, idfourthprompt[4], Tfirst[3], null);
                        }
                    }, Constants.Delay_180);
                    break;

                // Runs at once with no delay. It clears row 3, turns the word views into tap
                // targets, opens VideoViewOne and records completion under "Key01".
                case 23:
                    Tfirst[3].setVisibility(View.INVISIBLE);
                    Tsecond[3].setVisibility(View.INVISIBLE);
                    Tthird[3].setVisibility(View.INVISIBLE);
                    Tfourth[3].setVisibility(View.INVISIBLE);
                    Tfive[3].setVisibility(View.INVISIBLE);

                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tae2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tcake2.setOnClickListener(this);

                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);

                    Intent in = new Intent(getActivity(), VideoViewOne.class);
                    startActivity(in);

                    // commit writes synchronously, so the value is stored before this method
                    // returns.
                    sharedPreferences01 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor1 = sharedPreferences01.edit();
                    editor1.putInt("Key01", 1);
                    editor1.commit();

                    // With SelectLin at 0, a later completion, such as one from a breakdown clip
                    // started here, matches no case.
                    SelectLin = 0;

                    break;
            }
        }
    }

    /**
     * Registers with the host so back presses reach onBackClick; onDetach undoes this.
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
        backButtonHandler.removeBackClickListener(this);
        // Cleared so the detached fragment keeps no reference to the activity.
        backButtonHandler = null;
    }

    /**
     * Stops audio and any pending step, then replaces the whole activity_main container with
     * Choose_book, passing the current setting on.
     */
    @Override
    public boolean onBackClick() {
        stopPlaying();

        Choose_book choose_book = new Choose_book();
        choose_book.setSetting(this.setting);

        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();
        fragTransaction.replace(R.id.activity_main, choose_book, "Choose_book");
        fragTransaction.commit();

        return true;
    }


    /**
     * On leaving, the chain is stopped for good, the word views become tappable, all highlights
     * are hidden and the replay button is offered.
     */
    @Override
    public void onPause() {
        super.onPause();
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tae2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tcake2.setOnClickListener(this);

        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // With "Key" removed, the next onResume reads 0 unless the key is written again before
        // then.
        editor.remove("Key");

        editor.commit();

        // Set before stopping so no completion can advance the chain until the replay button
        // clears it.
        back = true;
        stopPlaying();

        unred();

        AgainHear.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the header labels and every highlight, arrow and yellow view, but leaves the plain
     * layer 2 views alone. The null checks are needed because the fifth column of rows 0 to 2 was
     * never bound.
     */
    private void unred() {
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tae.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcake.setVisibility(View.INVISIBLE);

        for (int I = 0; I < Tfirst.length; I++) {

            if (Tfirst[I] != null) {
                Tfirst[I].setVisibility(View.INVISIBLE);
            }

            if (Tsecond[I] != null) {
                Tsecond[I].setVisibility(View.INVISIBLE);
            }

            if (Tthird[I] != null) {
                Tthird[I].setVisibility(View.INVISIBLE);
            }

            if (Tfourth[I] != null) {
                Tfourth[I].setVisibility(View.INVISIBLE);
            }

            if (Tfive[I] != null) {
                Tfive[I].setVisibility(View.INVISIBLE);
            }

            if (Tfirst3[I] != null) {
                Tfirst3[I].setVisibility(View.INVISIBLE);
            }

            if (Tsecond3[I] != null) {
                Tsecond3[I].setVisibility(View.INVISIBLE);
            }

            if (Tthird3[I] != null) {
                Tthird3[I].setVisibility(View.INVISIBLE);
            }

            if (Tfourth3[I] != null) {
                Tfourth3[I].setVisibility(View.INVISIBLE);
            }

            if (Tfive3[I] != null) {
                Tfive3[I].setVisibility(View.INVISIBLE);
            }

            if (Tfirst4[I] != null) {
                Tfirst4[I].setVisibility(View.INVISIBLE);
            }

            if (Tsecond4[I] != null) {
                Tsecond4[I].setVisibility(View.INVISIBLE);
            }

            if (Tthird4[I] != null) {
                Tthird4[I].setVisibility(View.INVISIBLE);
            }

            if (Tfourth4[I] != null) {
                Tfourth4[I].setVisibility(View.INVISIBLE);
            }

            if (Tfive4[I] != null) {
                Tfive4[I].setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Guard read in onCompletion; it is set in onPause and cleared only by the replay tap.
     */
    private boolean back = false;
    /**
     * Both hold the default preferences: one for "Key" in onPause and onResume, the other for
     * "Key01" at step 23.
     */
    private SharedPreferences sharedPreferences, sharedPreferences01;


    /**
     * When "Key" is 1, shows the replay button and plays a horn after 1 ms. Highlights are always
     * cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        condition = sharedPreferences.getInt("Key", 0);

        if (condition == 1) {
            // This post goes to a new Handler rather than the field, so the
            // removeCallbacksAndMessages call in stopPlaying does not cancel it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    SetAudio(R.raw.horn);
                }
            }, 1);
        }
        unred();

    }

    /**
     * Every tap first stops audio and clears highlights. A word tap then opens TwoWords in the
     * replace container with a fade, under tag "two". Tae2 has a listener but no case here, so
     * tapping it only stops and clears.
     */
    @Override
    public void onClick(View v) {
        stopPlaying();
        unred();
        TwoWords twoWords = new TwoWords();
        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();

        switch (v.getId()) {
            case R.id.Tnew2:
                Spannable[] sNew = {new SpannableString("N"),
                        new SpannableString("ew")};
                // The piece count passed to setWords matches the length of the text array. With
                // idNew's three clips, two pieces plus a whole-word clip give one clip more than
                // pieces.
                twoWords.setWords(2);
                twoWords.setSoundidn(idNew);
                twoWords.setSetfunction(2);
                twoWords.setS(sNew);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;

            case R.id.Tsound2:

                Spannable[] sound = {new SpannableString("s"),
                        new SpannableString("ou"), new SpannableString("n"), new SpannableString("d")};
                twoWords.setWords(4);
                twoWords.setSoundidn(idsound);
                twoWords.setSetfunction(4);
                twoWords.setS(sound);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;

            case R.id.Tas2:
                Spannable[] as = {new SpannableString("a"),
                        new SpannableString("s")};
                twoWords.setWords(2);
                twoWords.setSoundidn(idas);
                twoWords.setSetfunction(2);
                twoWords.setS(as);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");

                fragTransaction.commit();
                break;
            case R.id.Tin2:
                Spannable[] in = {new SpannableString("i"),
                        new SpannableString("n")};
                twoWords.setWords(2);
                twoWords.setSoundidn(idin);
                twoWords.setSetfunction(2);
                twoWords.setS(in);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");

                fragTransaction.commit();
                break;
            case R.id.Tcake2:
                Spannable[] cake = {new SpannableString("c"), new SpannableString("a"),
                        new SpannableString("k"), new SpannableString("e")};
                // Here, and for the four prompt words, setSetfunction gets 41 (51 for five
                // letters) where the clip array has as many entries as pieces, unlike the 2 and 4
                // cases that have one extra clip.
                twoWords.setWords(4);
                twoWords.setSetfunction(41);
                twoWords.setSoundidn(idcake);
                twoWords.setS(cake);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");

                fragTransaction.commit();
                break;
            case R.id.first:
                Spannable[] first = {new SpannableString("n"), new SpannableString("a"),
                        new SpannableString("m"), new SpannableString("e")};
                twoWords.setWords(4);
                twoWords.setSetfunction(41);
                twoWords.setSoundidn(idfirstprompt);
                twoWords.setS(first);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;
            case R.id.second:
                Spannable[] second = {new SpannableString("K"), new SpannableString("a"),
                        new SpannableString("t"), new SpannableString("e")};
                twoWords.setWords(4);
                twoWords.setSetfunction(41);
                twoWords.setSoundidn(idsecondprompt);
                twoWords.setS(second);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;
            case R.id.third:
                Spannable[] third = {new SpannableString("r"), new SpannableString("a"),
                        new SpannableString("k"), new SpannableString("e")};
                twoWords.setWords(4);
                twoWords.setSetfunction(41);
                twoWords.setSoundidn(idthirdprompt);
                twoWords.setS(third);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;

            case R.id.four:
                Spannable[] four = {new SpannableString("g"), new SpannableString("a"),
                        new SpannableString("m"), new SpannableString("e"), new SpannableString("s")};
                twoWords.setWords(5);
                twoWords.setSetfunction(51);
                twoWords.setSoundidn(idfourthprompt);
                twoWords.setS(four);
                fragTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragTransaction.replace(R.id.replace, twoWords, "two");
                fragTransaction.commit();
                break;
            // Restarts the chain from step 1 and clears back so completions advance again. The
            // word listeners are removed so a tap cannot interrupt the replay; step 23 or onPause
            // sets them again.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                back = false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tae2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tcake2.setOnClickListener(null);
                Tin2.setOnClickListener(null);

                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                this.four.setOnClickListener(null);
                break;
        }
    }


    /**
     * Cancels every pending step on the handler field, then stops, resets and releases the current
     * player and drops the reference. With nothing playing it only clears the queue, so callers
     * can use it freely before starting a new clip.
     */
    private void stopPlaying() {
        handler.removeCallbacksAndMessages(null); // clear pending Runnables
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}

/*
 * Plays a timed, narrated reading lesson on one screen, then lets the learner tap its words for a
 * letter-by-letter breakdown. onCreateView picks one family of raw audio clip tables from setting.
 * onActivityCreated finds and hides the highlight views and starts step 1. Each clip's
 * onCompletion then posts the next StartRead, so SelectLin walks from 1 to 31 through six header
 * words and six prompt rows while views are shown and hidden around each clip. The player, the
 * handler queue, SelectLin and back are shared by these callbacks, and stopPlaying empties both
 * player and queue, which halts the chain. After step 31, or whenever the fragment pauses, the
 * word views accept taps that open TwoWords, and againhear replays the chain with taps switched
 * off.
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
import com.dalmetia.fitzroy31_40.UnderlinedArrow;
import com.dalmetia.fitzroy31_40.UnderlinedTextView;
import com.dalmetia.fitzroy31_40.UnderlinedTextView2;
import com.dalmetia.fitzroy31_40.UnderlinedTextViewYellowColor;
import com.dalmetia.fitzroy31_40.VideoViewOne;
import com.dalmetia.fitzroy31_40.prompt.TwoWords;

/**
 * Registers itself with the host activity for back presses, with each MediaPlayer it creates for
 * completion, and with the tappable views for clicks. All three callbacks call stopPlaying first,
 * so a new action never overlaps a running clip or a step still waiting in the handler queue.
 */
public class CateAndFish extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener,
        View.OnClickListener {

    /**
     * Last value read from the "Key" preference in onResume; only the value 1 changes what happens
     * on resume.
     */
    private int condition = 0;
    /**
     * Default shared preferences, fetched again in onPause and onResume before each use rather
     * than kept from creation.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Used only at step 31 to record that the sequence reached its end.
     */
    private SharedPreferences sharedPreferences04;
    /**
     * Chooses the clip family: 1 maps to the Strict tables, 2 to Trad, 3 to Conv and 4 to Fitz,
     * both in onCreateView and in steps 3 and 4. It is saved in onSaveInstanceState and handed on
     * to Choose_book on back.
     */
    private int setting;
    /**
     * Styled header words; the same objects are set on both the highlight row (TNew and the
     * others) and the always-visible row (TNew2 and the others) in settext.
     */
    private Spannable New, sound, oe, as, in, note;
    /**
     * Layout ids of the highlight letters, indexed by prompt row 0 to 5; idfirst through idfive
     * hold the first to fifth letter column of each row.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41, R.id.c51, R.id.c61};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42, R.id.c52, R.id.c62};
    private int[] idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43, R.id.c53, R.id.c63};
    private int[] idfourth = {R.id.c14, R.id.c24, R.id.c34, R.id.c44, R.id.c54, R.id.c64};
    /**
     * Only row 2 has a fifth column. A 0 means no view exists there, and the loop in
     * onActivityCreated skips a column whenever its id is 0 in any of the four grids.
     */
    private int[] idfive = {0, 0, R.id.c35, 0, 0, 0};

    /**
     * Same grid for the UnderlinedTextView2 letters, which are never hidden and so stay on screen
     * between highlights.
     */
    private int[] idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412, R.id.c512, R.id.c612};
    private int[] idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422, R.id.c522, R.id.c622};
    private int[] idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432, R.id.c532, R.id.c632};
    private int[] idfourth2 = {R.id.c142, R.id.c242, R.id.c342, R.id.c442, R.id.c542, R.id.c642};
    private int[] idfive2 = {0, 0, R.id.c352, 0, 0, 0};

    /**
     * Same grid for the UnderlinedArrow views, each shown for only one clip of its row by
     * onCompletion.
     */
    private int[] idfirst3 = {R.id.c113, R.id.c213, R.id.c313, R.id.c413, R.id.c513, R.id.c613};
    private int[] idsecond3 = {R.id.c123, R.id.c223, R.id.c323, R.id.c423, R.id.c523, R.id.c623};
    private int[] idthird3 = {R.id.c133, R.id.c233, R.id.c333, R.id.c433, R.id.c533, R.id.c633};
    private int[] idfourth3 = {R.id.c143, R.id.c243, R.id.c343, R.id.c443, R.id.c543, R.id.c643};
    private int[] idfive3 = {0, 0, R.id.c353, 0, 0, 0};

    /**
     * Same grid for the UnderlinedTextViewYellowColor views, shown and hidden together with the
     * arrows in onCompletion.
     */
    private int[] idfirst4 = {R.id.c114, R.id.c214, R.id.c314, R.id.c414, R.id.c514, R.id.c614};
    private int[] idsecond4 = {R.id.c124, R.id.c224, R.id.c324, R.id.c424, R.id.c524, R.id.c624};
    private int[] idthird4 = {R.id.c134, R.id.c234, R.id.c334, R.id.c434, R.id.c534, R.id.c634};
    private int[] idfourth4 = {R.id.c144, R.id.c244, R.id.c344, R.id.c444, R.id.c544, R.id.c644};
    private int[] idfive4 = {0, 0, R.id.c354, 0, 0, 0};

    /**
     * Arrays of length 6 filled from the id grids; entries whose ids are 0 stay null, which is why
     * unred checks each entry for null before hiding it.
     */
    private UnderlinedTextView TNew, TSound, Toe, Tas, Tin, Tnote, Tfirst[], Tsecond[], Tthird[], Tfourth[], Tfive[];
    /**
     * The *2 views carry the permanent text and become tap targets once the sequence is over or
     * the fragment pauses.
     */
    private UnderlinedTextView2 TNew2, TSound2, Toe2, Tas2, Tin2, Tnote2, Tfirst2[], Tsecond2[], Tthird2[], Tfourth2[], Tfive2[];
    private UnderlinedArrow Tfirst3[], Tsecond3[], Tthird3[], Tfourth3[], Tfive3[];
    private UnderlinedTextViewYellowColor Tfirst4[], Tsecond4[], Tthird4[], Tfourth4[], Tfive4[];

    private BackButtonHandlerInterface backButtonHandler;
    private Typeface typeface;
    private TypefaceSpan typefacesan;
    /**
     * Replay button: hidden while the sequence runs, shown by onPause and by onResume when "Key"
     * is 1.
     */
    private ImageView AgainHear;
    /**
     * Root view inflated in onCreateView; onActivityCreated looks every view up through it, so it
     * depends on inflation having happened first.
     */
    private View v;

    /**
     * Current step of the narrated sequence, 1 to 31 while it runs and 0 once it has finished.
     * onCompletion switches on it to choose the following step.
     */
    private int SelectLin;
    /**
     * Row containers for the six prompt words; each becomes a tap target that opens the matching
     * word breakdown.
     */
    private LinearLayout First, Second, Third, four, five, six;

    /**
     * Clip tables chosen from setting in onCreateView and passed to TwoWords when a header word is
     * tapped.
     */
    private int[] idNew, idsound, idas, idin, idnote;

    /**
     * Each header table lists one clip per letter group, followed by the whole-word clip, so idNew
     * has 3 entries for the 2 pieces "N" and "ew" built in onClick.
     */
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};
    /**
     * Five clips for the four pieces s, ou, n and d, plus the whole word.
     */
    private int[] idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict};
    private int[] idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv};
    private int[] idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[] idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};
    /**
     * Three clips for the pieces a and s plus the whole word; the last entry is also what steps 3
     * and 4 play directly for as and in.
     */
    private int[] idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict};
    private int[] idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv};
    private int[] idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[] idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};
    private int[] idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict};
    private int[] idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv};
    private int[] idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[] idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};

    /**
     * Four clips for the four pieces n, o, t and e: the last entry is the whole word, so the
     * whole-word clip is the one paired with the final e.
     */
    private int[] idnoteStrict = {R.raw.n_st, R.raw.o_1, R.raw.t_st, R.raw.note};
    private int[] idnoteConv = {R.raw.n_st, R.raw.o_1, R.raw.t_uh, R.raw.note};
    private int[] idnoteTrad = {R.raw.n_uh, R.raw.o_1, R.raw.t_uh, R.raw.note};
    private int[] idnotefitz = {R.raw.n_uh, R.raw.o_1, R.raw.t_uh, R.raw.note};

    /**
     * Prompt tables for the six rows. Entries 0 to 2 (0 to 3 for the five-letter row) are played
     * one per letter step in onCompletion, and the last entry is the whole word, played while
     * every letter of the row is lit.
     */
    private int[] idfirstpromptStrict = {R.raw.n_st, R.raw.o_1, R.raw.s_2_st, R.raw.nose};
    private int[] idfirstpromptConv = {R.raw.n_st, R.raw.o_1, R.raw.s_2_st, R.raw.nose};
    private int[] idfirstpromptTrad = {R.raw.n_uh, R.raw.o_1, R.raw.s_as_uh_tra_as, R.raw.nose};
    private int[] idfirstpromptfitz = {R.raw.n_uh, R.raw.o_1, R.raw.s_2_st, R.raw.nose};

    /**
     * Like the other prompt families, the four variants differ only in which letter clips they
     * use; the whole-word clip is the same across all four.
     */
    private int[] idsecondpromptStrict = {R.raw.p_st, R.raw.o_1, R.raw.k_st, R.raw.poke};
    private int[] idsecondpromptConv = {R.raw.p_uh, R.raw.o_1, R.raw.k_uh, R.raw.poke};
    private int[] idsecondpromptTrad = {R.raw.p_uh, R.raw.o_1, R.raw.k_uh, R.raw.poke};
    private int[] idsecondpromptfitz = {R.raw.p_uh, R.raw.o_1, R.raw.k_uh, R.raw.poke};

    /**
     * Row 2 has five entries, four letter clips and the whole word, matching the five letter
     * columns that only this row has.
     */
    private int[] idthirdpromptStrict = {R.raw.b_st, R.raw.l_st, R.raw.o_1, R.raw.k_st, R.raw.bloke};
    private int[] idthirdpromptConv = {R.raw.b_uh, R.raw.l_st, R.raw.o_1, R.raw.k_uh, R.raw.bloke};
    private int[] idthirdpromptTrad = {R.raw.b_uh, R.raw.l_uh, R.raw.o_1, R.raw.k_uh, R.raw.bloke};
    private int[] idthirdpromptfitz = {R.raw.b_uh, R.raw.l_st, R.raw.o_1, R.raw.k_uh, R.raw.bloke};

    private int[] idfourthpromptStrict = {R.raw.b_st, R.raw.o_1, R.raw.n_st, R.raw.bone};
    private int[] idfourthpromptConv = {R.raw.b_uh, R.raw.o_1, R.raw.n_st, R.raw.bone};
    private int[] idfourthpromptTrad = {R.raw.b_uh, R.raw.o_1, R.raw.n_uh, R.raw.bone};
    private int[] idfourthpromptfitz = {R.raw.b_uh, R.raw.o_1, R.raw.n_st, R.raw.bone};

    private int[] idfivepromptStrict = {R.raw.h_st, R.raw.o_1, R.raw.p_uh, R.raw.hope};
    private int[] idfivepromptConv = {R.raw.h_uh, R.raw.o_1, R.raw.p_uh, R.raw.hope};
    private int[] idfivepromptTrad = {R.raw.h_uh, R.raw.o_1, R.raw.p_uh, R.raw.hope};
    private int[] idfivepromptfitz = {R.raw.h_uh, R.raw.o_1, R.raw.p_uh, R.raw.hope};

    private int[] idsixpromptStrict = {R.raw.r_st, R.raw.o_1, R.raw.s_2_st, R.raw.rose};
    private int[] idsixpromptConv = {R.raw.r_st, R.raw.o_1, R.raw.s_2_st, R.raw.rose};
    private int[] idsixpromptTrad = {R.raw.r_uh, R.raw.o_1, R.raw.s_as_uh_tra_as, R.raw.rose};
    private int[] idsixpromptfitz = {R.raw.r_uh, R.raw.o_1, R.raw.s_2_st, R.raw.rose};

    /**
     * Active prompt tables; onCompletion indexes them directly, so they must be non-null before
     * step 7 runs.
     */
    private int[] idfirstprompt, idsecondprompt, idthirdprompt, idfourthprompt, idfiveprompt, idsixprompt;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment. stopPlaying clears every message on it, including queued steps.
     */
    private Handler handler = new Handler();
    /**
     * At most one player is held at a time. SetAudio overwrites the field, so each caller releases
     * the previous player through stopPlaying first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by onPause and cleared by the replay button; while true, onCompletion releases the
     * player but starts no further step.
     */
    private boolean back = false;

    /**
     * Must be called before the fragment's view is created; onCreateView replaces this value with
     * the saved one when a saved state exists.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    /**
     * Stores setting so that a fragment recreated by the system, without a call to setSetting,
     * still picks the same clip tables.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("setting", setting);
    }

    /**
     * Restores setting, inflates the layout, builds the header strings and empty view arrays, and
     * chooses the clip tables; the views themselves are looked up later in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        v = inflater.inflate(R.layout.thecatandthefish, container, false);
        // Header texts; "in " keeps a trailing space, so its spans in settext cover 3 characters.
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        oe = new SpannableString("o...e");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        note = new SpannableString("note");
        // Font loaded from assets once per view creation and shared by the span and by every
        // letter view.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);
        // Every view array has 6 slots, one per prompt row, matching the six entries of each id
        // table and the loop bound in onActivityCreated.
        Tfirst = new UnderlinedTextView[6];
        Tsecond = new UnderlinedTextView[6];
        Tthird = new UnderlinedTextView[6];
        Tfourth = new UnderlinedTextView[6];
        Tfive = new UnderlinedTextView[6];
        Tfirst2 = new UnderlinedTextView2[6];
        Tsecond2 = new UnderlinedTextView2[6];
        Tthird2 = new UnderlinedTextView2[6];
        Tfourth2 = new UnderlinedTextView2[6];
        Tfive2 = new UnderlinedTextView2[6];
        Tfirst3 = new UnderlinedArrow[6];
        Tsecond3 = new UnderlinedArrow[6];
        Tthird3 = new UnderlinedArrow[6];
        Tfourth3 = new UnderlinedArrow[6];
        Tfive3 = new UnderlinedArrow[6];
        Tfirst4 = new UnderlinedTextViewYellowColor[6];
        Tsecond4 = new UnderlinedTextViewYellowColor[6];
        Tthird4 = new UnderlinedTextViewYellowColor[6];
        Tfourth4 = new UnderlinedTextViewYellowColor[6];
        Tfive4 = new UnderlinedTextViewYellowColor[6];
        // A setting outside 1 to 4 matches no case and leaves every clip table null.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idnote = idnoteStrict;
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
                idnote = idnoteTrad;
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
                idnote = idnoteConv;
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
                idnote = idnotefitz;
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

    /**
     * Runs after onCreateView, so v is already inflated; it wires the views and posts step 1 of
     * the sequence.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AgainHear = v.findViewById(R.id.againhear);
        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Toe = v.findViewById(R.id.Toe);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tnote = v.findViewById(R.id.Tnote);
        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Toe2 = v.findViewById(R.id.Toe2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tnote2 = v.findViewById(R.id.Tnote2);
        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);
        // Highlight copies start hidden and are revealed one at a time by StartRead.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toe.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tnote.setVisibility(View.INVISIBLE);
        // The replay button gets its listener now but stays hidden until onPause or onResume shows
        // it.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);
        // i is the prompt row. For each row, each of the five letter columns is looked up only if
        // all four grids have a view there.
        for (int i = 0; i < Tfirst.length; i++) {
            // Worked case: for i = 2 all five columns pass, while for i = 0 the fifth column fails
            // because idfive[0] is 0, leaving Tfive[0] through Tfive4[0] null.
            if (idfirst[i] != 0 && idfirst2[i] != 0 && idfirst3[i] != 0 && idfirst4[i] != 0) {
                Tfirst[i] = v.findViewById(idfirst[i]);
                Tfirst[i].setVisibility(View.INVISIBLE);
                Tfirst[i].setTypeface(typeface);
                // The *2 letters get the font but keep their layout visibility, so they are what
                // the learner sees between highlights.
                Tfirst2[i] = v.findViewById(idfirst2[i]);
                Tfirst2[i].setTypeface(typeface);
                Tfirst3[i] = v.findViewById(idfirst3[i]);
                Tfirst3[i].setVisibility(View.INVISIBLE);
                Tfirst3[i].setTypeface(typeface);
                Tfirst4[i] = v.findViewById(idfirst4[i]);
                Tfirst4[i].setVisibility(View.INVISIBLE);
                Tfirst4[i].setTypeface(typeface);
            }
            if (idsecond[i] != 0 && idsecond2[i] != 0 && idsecond3[i] != 0 && idsecond4[i] != 0) {
                Tsecond[i] = v.findViewById(idsecond[i]);
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setTypeface(typeface);
                Tsecond2[i] = v.findViewById(idsecond2[i]);
                Tsecond2[i].setTypeface(typeface);
                Tsecond3[i] = v.findViewById(idsecond3[i]);
                Tsecond3[i].setVisibility(View.INVISIBLE);
                Tsecond3[i].setTypeface(typeface);
                Tsecond4[i] = v.findViewById(idsecond4[i]);
                Tsecond4[i].setVisibility(View.INVISIBLE);
                Tsecond4[i].setTypeface(typeface);
            }
            if (idthird[i] != 0 && idthird2[i] != 0 && idthird3[i] != 0 && idthird4[i] != 0) {
                Tthird[i] = v.findViewById(idthird[i]);
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setTypeface(typeface);
                Tthird2[i] = v.findViewById(idthird2[i]);
                Tthird2[i].setTypeface(typeface);
                Tthird3[i] = v.findViewById(idthird3[i]);
                Tthird3[i].setVisibility(View.INVISIBLE);
                Tthird3[i].setTypeface(typeface);
                Tthird4[i] = v.findViewById(idthird4[i]);
                Tthird4[i].setVisibility(View.INVISIBLE);
                Tthird4[i].setTypeface(typeface);
            }
            if (idfourth[i] != 0 && idfourth2[i] != 0 && idfourth3[i] != 0 && idfourth4[i] != 0) {
                Tfourth[i] = v.findViewById(idfourth[i]);
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setTypeface(typeface);
                Tfourth2[i] = v.findViewById(idfourth2[i]);
                Tfourth2[i].setTypeface(typeface);
                Tfourth3[i] = v.findViewById(idfourth3[i]);
                Tfourth3[i].setVisibility(View.INVISIBLE);
                Tfourth3[i].setTypeface(typeface);
                Tfourth4[i] = v.findViewById(idfourth4[i]);
                Tfourth4[i].setVisibility(View.INVISIBLE);
                Tfourth4[i].setTypeface(typeface);
            }
            if (idfive[i] != 0 && idfive2[i] != 0 && idfive3[i] != 0 && idfive4[i] != 0) {
                Tfive[i] = v.findViewById(idfive[i]);
                Tfive[i].setVisibility(View.INVISIBLE);
                Tfive[i].setTypeface(typeface);
                Tfive2[i] = v.findViewById(idfive2[i]);
                Tfive2[i].setTypeface(typeface);
                Tfive3[i] = v.findViewById(idfive3[i]);
                Tfive3[i].setVisibility(View.INVISIBLE);
                Tfive3[i].setTypeface(typeface);
                Tfive4[i] = v.findViewById(idfive4[i]);
                Tfive4[i].setVisibility(View.INVISIBLE);
                Tfive4[i].setTypeface(typeface);
            }
        }
        // settext needs both TNew and TNew2 found above. The first step must follow the lookups
        // because StartRead shows TNew.
        settext();
        // Posted on the shared handler, so a stopPlaying before Constants.Delay_0 elapses also
        // cancels step 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);
    }

    /**
     * Applies the font to every header string, colors the letter groups, and sets each string on
     * both its highlight and its visible view.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        oe.setSpan(typefacesan, 0, oe.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // o...e is brown, as and in use pickdark, while New and sound get only the font and keep
        // the view's own text color.
        oe.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0,
                oe.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0,
                as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0,
                in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The four note spans are layered, each later one covering from its start index to the
        // end, so n ends up black, o brown, t black and e brown, echoing the brown o...e pattern.
        note.setSpan(typefacesan, 0, note.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        note.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0,
                note.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        note.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1,
                note.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        note.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 2,
                note.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        note.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 3,
                note.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Both rows share the same Spannable objects, so a later span change on one string would
        // show in both rows.
        TNew.setText(New);
        TSound.setText(sound);
        Toe.setText(oe);
        Tas.setText(as);
        Tin.setText(in);
        Tnote.setText(note);
        TNew2.setText(New);
        TSound2.setText(sound);
        Toe2.setText(oe);
        Tas2.setText(as);
        Tin2.setText(in);
        Tnote2.setText(note);
    }

    /**
     * Creates and starts a player for raw resource i, with this fragment as its completion
     * listener. When the fragment has no activity nothing plays, no completion arrives and the
     * sequence does not advance.
     */
    public void SetAudio(int i) {
        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), i);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Plays music, records num as the current step so the completion switch knows where it is, and
     * swaps which highlight is shown; either view may be null to skip that half.
     */
    public void StartRead(int num, int music, UnderlinedTextView Tselect, UnderlinedTextView Tunselect) {
        SetAudio(music);
        SelectLin = num;
        if (Tselect != null)
            Tselect.setVisibility(View.VISIBLE);
        if (Tunselect != null)
            Tunselect.setVisibility(View.INVISIBLE);
    }

    /**
     * Drives the sequence: each case posts the next StartRead after Constants.Delay_180, passing
     * the next step number, its clip, the view to show and the view to hide.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The order matters: stopPlaying also clears the handler, so it must run before the next
        // step is posted, or it would remove that step.
        stopPlaying();
        if (!back) {
            // Steps 1 to 6 read the header words New, sound, o...e, as, in and note. Steps 7 to 31
            // read the six prompt rows, four steps per row except five for row 2, so 4 × 5 + 5 =
            // 25 steps.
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
                            StartRead(3, R.raw.o_e, Toe, TSound);
                        }
                    }, Constants.Delay_180);
                    break;
                // The as and in clips are picked here by setting rather than from idas and idin. A
                // setting outside 1 to 4 posts a runnable that plays nothing, which ends the
                // chain.
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (setting) {
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Toe);
                                    break;
                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Toe);
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Toe);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Toe);
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 4:
                    handler.postDelayed(new Runnable() {
                        @Override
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
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(6, R.raw.note, Tnote, Tin);
                        }
                    }, Constants.Delay_180);
                    break;
                // From here the row index of the view arrays and the prompt table advance
                // together; step 7 plays idfirstprompt[0] with Tfirst[0] shown and Tnote hidden.
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(7, idfirstprompt[0], Tfirst[0], Tnote);
                        }
                    }, Constants.Delay_180);
                    break;
                // Second clip of a row: the arrow in the third column and the yellow view in the
                // fourth column appear with the second letter and are hidden again when the next
                // step starts.
                case 7:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]);
                            Tthird3[0].setVisibility(View.VISIBLE);
                            Tfourth4[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 8:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[0].setVisibility(View.INVISIBLE);
                            Tfourth4[0].setVisibility(View.INVISIBLE);
                            StartRead(9, idfirstprompt[2], Tthird[0], Tsecond[0]);
                        }
                    }, Constants.Delay_180);
                    break;
                // The row's last clip is the whole word. Its fourth letter is shown by StartRead,
                // the first and second are reshown here, and the third is still lit because step
                // 10 passes null as the view to hide, so all four letters show together.
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(10, idfirstprompt[3], Tfourth[0], null);
                            Tfirst[0].setVisibility(View.VISIBLE);
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Moving to the next row hides the previous row's letters, with Tfirst[0] hidden
                // through StartRead and the other three here.
                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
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
                        @Override
                        public void run() {
                            StartRead(12, idsecondprompt[1], Tsecond[1], Tfirst[1]);
                            Tthird3[1].setVisibility(View.VISIBLE);
                            Tfourth4[1].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[1].setVisibility(View.INVISIBLE);
                            Tfourth4[1].setVisibility(View.INVISIBLE);
                            StartRead(13, idsecondprompt[2], Tthird[1], Tsecond[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same whole-word pattern as row 0, lighting all four letters of row 1
                            // for idsecondprompt[3].
                            StartRead(14, idsecondprompt[3], Tfourth[1], null);
                            Tfirst[1].setVisibility(View.VISIBLE);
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
                            Tfourth[1].setVisibility(View.INVISIBLE);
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
                // Row 2 has five letters, so its arrow and yellow view sit one column further
                // right, in columns four and five, and appear with the third clip instead of the
                // second.
                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(17, idthirdprompt[2], Tthird[2], Tsecond[2]);
                            Tfourth3[2].setVisibility(View.VISIBLE);
                            Tfive4[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tfourth3[2].setVisibility(View.INVISIBLE);
                            Tfive4[2].setVisibility(View.INVISIBLE);
                            StartRead(18, idthirdprompt[3], Tfourth[2], Tthird[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                // Step 19 plays the whole word with all five letters lit: Tfourth[2] is still
                // shown from step 18, Tfirst[2] comes from StartRead, and the other three are set
                // here.
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird[2].setVisibility(View.VISIBLE);
                            Tsecond[2].setVisibility(View.VISIBLE);
                            Tfive[2].setVisibility(View.VISIBLE);
                            StartRead(19, idthirdprompt[4], Tfirst[2], null);
                        }
                    }, Constants.Delay_180);
                    break;
                // Leaving row 2 also hides Tfive[2], the only fifth-column highlight the sequence
                // ever shows.
                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(20, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);
                            Tfive[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[3].setVisibility(View.VISIBLE);
                            Tfourth4[3].setVisibility(View.VISIBLE);
                            StartRead(21, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[3].setVisibility(View.INVISIBLE);
                            Tfourth4[3].setVisibility(View.INVISIBLE);
                            StartRead(22, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tfirst[3].setVisibility(View.VISIBLE);
                            Tsecond[3].setVisibility(View.VISIBLE);
                            StartRead(23, idfourthprompt[3], Tfourth[3], null);
                        }
                    }, Constants.Delay_180);
                    break;
                case 23:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Row 4 follows the four-step pattern of rows 0, 1 and 3, with the
                            // arrow and yellow view at index 4.
                            StartRead(24, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                            Tsecond[3].setVisibility(View.INVISIBLE);
                            Tthird[3].setVisibility(View.INVISIBLE);
                            Tfourth[3].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[4].setVisibility(View.VISIBLE);
                            Tfourth4[4].setVisibility(View.VISIBLE);
                            StartRead(25, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[4].setVisibility(View.INVISIBLE);
                            Tfourth4[4].setVisibility(View.INVISIBLE);
                            StartRead(26, idfiveprompt[2], Tthird[4], Tsecond[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(27, idfiveprompt[3], Tfourth[4], null);
                            Tsecond[4].setVisibility(View.VISIBLE);
                            Tfirst[4].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 27:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(28, idsixprompt[0], Tfirst[5], Tfirst[4]);
                            Tsecond[4].setVisibility(View.INVISIBLE);
                            Tthird[4].setVisibility(View.INVISIBLE);
                            Tfourth[4].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 28:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(29, idsixprompt[1], Tsecond[5], Tfirst[5]);
                            Tthird3[5].setVisibility(View.VISIBLE);
                            Tfourth4[5].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Here the arrow and yellow view are hidden after StartRead rather than before it;
                // both happen in the same runnable.
                case 29:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(30, idsixprompt[2], Tthird[5], Tsecond[5]);
                            Tthird3[5].setVisibility(View.INVISIBLE);
                            Tfourth4[5].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 30:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(31, idsixprompt[3], Tfourth[5], null);
                            Tsecond[5].setVisibility(View.VISIBLE);
                            Tfirst[5].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Final step, reached when the last row's whole-word clip ends. It runs at once,
                // with nothing posted, and clears the last row.
                case 31:
                    Tfirst[5].setVisibility(View.INVISIBLE);
                    Tsecond[5].setVisibility(View.INVISIBLE);
                    Tthird[5].setVisibility(View.INVISIBLE);
                    Tfourth[5].setVisibility(View.INVISIBLE);
                    // Taps are enabled only now, so the learner cannot open a breakdown while the
                    // narration runs.
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Toe2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tnote2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    six.setOnClickListener(this);
                    // Launches VideoViewOne as a new activity once the sequence is over.
                    startActivity(new Intent(getActivity(), VideoViewOne.class));
                    // Records 4 under "Key04" with commit, which writes synchronously before
                    // returning.
                    sharedPreferences04 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor3 = sharedPreferences04.edit();
                    editor3.putInt("Key04", 4);
                    editor3.commit();
                    // Resets the step to 0, which no case matches, so a later completion, such as
                    // the horn clip from onResume, advances nothing.
                    SelectLin = 0;
                    break;
            }
        }
    }

    /**
     * The host activity must implement BackButtonHandlerInterface; otherwise the cast throws
     * ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        backButtonHandler = (BackButtonHandlerInterface) activity;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters in step with onAttach, so the activity no longer calls back into a detached
        // fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    /**
     * Stops audio and pending steps, then replaces the whole activity_main container with a
     * Choose_book carrying the current setting; it always returns true.
     */
    @Override
    public boolean onBackClick() {
        stopPlaying();
        Choose_book fr_choose_book = new Choose_book();
        fr_choose_book.setSetting(setting);
        // getActivity is used without a null check, so this relies on the fragment still being
        // attached when the back listener fires; onDetach's unregistering keeps that so.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.activity_main, fr_choose_book, "Choose_book");
        beginTransaction.commit();
        return true;
    }

    /**
     * Puts the screen into its idle state whenever the fragment leaves the foreground: taps
     * enabled, sequence halted, highlights cleared and the replay button shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Toe2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tnote2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        // Setting back keeps onCompletion from posting further steps until the replay button
        // clears it.
        back = true;
        stopPlaying();
        unred();
        AgainHear.setVisibility(View.VISIBLE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor3 = sharedPreferences.edit();
        // Removes "Key" with commit, so the next onResume reads the default 0 unless the
        // preference is written again in between.
        editor3.remove("Key");
        editor3.commit();
    }

    /**
     * Hides every highlight, arrow and yellow view while leaving the *2 letters as they are; null
     * entries are the grid cells whose ids were 0.
     */
    private void unred() {
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toe.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tnote.setVisibility(View.INVISIBLE);
        // Walks all 6 rows and all five columns of the three hidden-by-default view sets.
        for (int i = 0; i < Tfirst.length; i++) {
            if (Tfirst[i] != null)
                Tfirst[i].setVisibility(View.INVISIBLE);
            if (Tsecond[i] != null)
                Tsecond[i].setVisibility(View.INVISIBLE);
            if (Tthird[i] != null)
                Tthird[i].setVisibility(View.INVISIBLE);
            if (Tfourth[i] != null)
                Tfourth[i].setVisibility(View.INVISIBLE);
            if (Tfive[i] != null)
                Tfive[i].setVisibility(View.INVISIBLE);
            if (Tfirst3[i] != null)
                Tfirst3[i].setVisibility(View.INVISIBLE);
            if (Tsecond3[i] != null)
                Tsecond3[i].setVisibility(View.INVISIBLE);
            if (Tthird3[i] != null)
                Tthird3[i].setVisibility(View.INVISIBLE);
            if (Tfourth3[i] != null)
                Tfourth3[i].setVisibility(View.INVISIBLE);
            if (Tfive3[i] != null)
                Tfive3[i].setVisibility(View.INVISIBLE);
            if (Tfirst4[i] != null)
                Tfirst4[i].setVisibility(View.INVISIBLE);
            if (Tsecond4[i] != null)
                Tsecond4[i].setVisibility(View.INVISIBLE);
            if (Tthird4[i] != null)
                Tthird4[i].setVisibility(View.INVISIBLE);
            if (Tfourth4[i] != null)
                Tfourth4[i].setVisibility(View.INVISIBLE);
            if (Tfive4[i] != null)
                Tfive4[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears highlights and, if "Key" holds 1, shows the replay button and plays the horn clip.
     */
    @Override
    public void onResume() {
        super.onResume();
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // 0 is the default when "Key" is absent, as it is after onPause has removed it.
        condition = sharedPreferences.getInt("Key", 0);
        if (condition == 1) {
            // Posted on a new Handler rather than the field, so stopPlaying cannot cancel this
            // runnable; the 1 ms delay only defers it past onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // SetAudio leaves SelectLin unchanged, so when the horn ends, onCompletion
                    // acts on the step last recorded unless back is set.
                    SetAudio(R.raw.horn);
                }
            }, 1L);
        }
    }

    /**
     * Every tap first stops audio and pending steps and clears highlights, then either replays the
     * sequence or opens a TwoWords breakdown for the tapped word.
     */
    @Override
    public void onClick(View view) {
        stopPlaying();
        unred();
        // A TwoWords is created on every tap, even for taps that do not use it, such as againhear.
        Spannable[] spannable = null;
        FragmentTransaction fr_reading = null;
        TwoWords fr_word = new TwoWords();
        FragmentManager fragmentManager;
        // Toe2 has no case, so a tap on it only runs the stop and clear above.
        switch (view.getId()) {
            // Replay: restarts at step 1 with back cleared so onCompletion advances again, and
            // removes the tap listeners until step 31 or the next onPause sets them back.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                back = false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Toe2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tnote2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                six.setOnClickListener(null);
                break;

            // Each breakdown case passes the number of pieces, the clip table, a setfunction value
            // and the pieces themselves, then swaps the fragment in R.id.replace under the tag
            // "two" with a fade.
            case R.id.Tnew2:
                // Worked case: 2 pieces with idNew's 3 clips, one clip per piece plus the whole
                // word.
                spannable = new Spannable[]{new SpannableString("N"), new SpannableString("ew")};
                fr_word.setWords(2);
                fr_word.setSoundidn(idNew);
                fr_word.setSetfunction(2);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;

            // 4 pieces, with idsound supplying 5 clips: one per piece and the whole word last.
            case R.id.Tsound2:
                spannable = new Spannable[]{new SpannableString("s"), new SpannableString("ou"),
                        new SpannableString("n"), new SpannableString("d")};
                fr_word.setWords(4);
                fr_word.setSoundidn(idsound);
                fr_word.setSetfunction(4);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.Tas2:
                spannable = new Spannable[]{new SpannableString("a"), new SpannableString("s")};
                fr_word.setWords(2);
                fr_word.setSoundidn(idas);
                fr_word.setSetfunction(2);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.Tin2:
                spannable = new Spannable[]{new SpannableString("i"), new SpannableString("n")};
                fr_word.setWords(2);
                fr_word.setSoundidn(idin);
                fr_word.setSetfunction(2);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            // Cases passing 41 or 52 have as many clips as pieces: note has 4 pieces and the 4
            // clips n, o, t and note. Cases passing 2 or 4 have one clip more than pieces.
            case R.id.Tnote2:
                spannable = new Spannable[]{new SpannableString("n"), new SpannableString("o"),
                        new SpannableString("t"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idnote);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;

            // Each prompt row opens its own word; the pieces match that row's prompt table entry
            // for entry.
            case R.id.first:
                spannable = new Spannable[]{new SpannableString("n"), new SpannableString("o"),
                        new SpannableString("s"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idfirstprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.second:
                spannable = new Spannable[]{new SpannableString("p"), new SpannableString("o"),
                        new SpannableString("k"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idsecondprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            // Row 2 is the five-piece word, so it passes 5 pieces and all 5 entries of
            // idthirdprompt.
            case R.id.third:
                spannable = new Spannable[]{new SpannableString("B"), new SpannableString("l"),
                        new SpannableString("o"), new SpannableString("k"), new SpannableString("e")};
                fr_word.setWords(5);
                fr_word.setSetfunction(52);
                fr_word.setSoundidn(idthirdprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.four:
                spannable = new Spannable[]{new SpannableString("b"), new SpannableString("o"),
                        new SpannableString("n"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idfourthprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.five:
                spannable = new Spannable[]{new SpannableString("H"), new SpannableString("o"),
                        new SpannableString("p"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idfiveprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
            case R.id.six:
                spannable = new Spannable[]{new SpannableString("r"), new SpannableString("o"),
                        new SpannableString("s"), new SpannableString("e")};
                fr_word.setWords(4);
                fr_word.setSetfunction(41);
                fr_word.setSoundidn(idsixprompt);
                fr_word.setS(spannable);
                fragmentManager = getActivity().getSupportFragmentManager();
                fr_reading = fragmentManager.beginTransaction();
                fr_reading.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fr_reading.replace(R.id.replace, fr_word, "two");
                fr_reading.commit();
                break;
        }
    }

    /**
     * Cancels every pending step and releases the player; when nothing plays, it only clears the
     * handler queue because mediaPlayer is null.
     */
    private void stopPlaying() {
        // A null token removes all callbacks and messages on this handler, which halts the step
        // chain wherever it is.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            // A released player cannot be reused, so the field is nulled and SetAudio creates a
            // fresh player for every clip.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

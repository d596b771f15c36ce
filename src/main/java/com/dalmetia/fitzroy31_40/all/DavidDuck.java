/*
 * Runs a guided reading exercise in a fragment by playing a chain of audio clips and revealing
 * text cells one at a time. It first shows six top words, then six rows that each sound out a word
 * piece by piece before showing it whole. Each clip's completion callback reads the step number in
 * SelectLin and posts the next StartRead on the shared handler, so the chain moves on only when a
 * clip ends, and stopPlaying cancels both the waiting step and the player. The sound arrays are
 * chosen once in onCreateView from setting, which has to be set through setSetting or the saved
 * state before the view is created. After the last step or a pause, taps on most top words and on
 * the rows open a TwoWords fragment, and the replay button restarts the chain from step 1.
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
 * Registers itself as back listener with the host in onAttach, as completion listener on each
 * player SetAudio creates, and as click listener on the replay button and, once they are enabled,
 * on the word and row views.
 */
public class DavidDuck extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Row containers, one per practice word; onClick matches their ids first, second, third, four,
     * five and six to open TwoWords with that row's pieces and sounds.
     */
    private LinearLayout First, Second, Third, four, five, six;
    /**
     * Every delayed step of the sequence is posted on this one handler, so the
     * removeCallbacksAndMessages(null) in stopPlaying cancels any step still waiting; the horn
     * runnable in onResume uses its own Handler and is not covered by it.
     */
    private Handler handler = new Handler();
    private View v;
    /**
     * Player for the clip now playing; stopPlaying releases it and sets it to null, and SetAudio
     * creates a fresh player for each clip instead of reusing this one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Top words revealed by steps 1 to 6 of the sequence; unred hides them all again.
     */
    private UnderlinedTextView TNew, TSound, Tie, Tas, Tin, Tlie;
    /**
     * Second copies of the top words, given the same text in settext; they carry the click
     * listeners, and nothing in this class hides them.
     */
    private UnderlinedTextView2 TNew2, TSound2, Tie2, Tas2, Tin2, Tlie2;
    /**
     * Cell views per column, each indexed by row 0 to 5: Tfirst[r] is the first cell of row r,
     * Tsecond[r] the second, and so on; a cell that a row lacks stays null.
     */
    private UnderlinedTextView[] Tfirst, Tsecond, Tthird, Tfourth, Tfive, Tsix;
    private ImageView AgainHear;
    /**
     * View ids that fill those arrays, indexed by row; idfirst holds the ids for Tfirst and
     * idfirst2 the ids of the matching second copies for Tfirst2.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41, R.id.c51, R.id.c61}, idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412, R.id.c512, R.id.c612};
    private int[] idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42, R.id.c52, R.id.c62}, idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422, R.id.c522, R.id.c622};
    /**
     * With the zeros here and below, rows 0 to 5 hold 2, 4, 4, 3, 4 and 6 cells, matching the
     * pieces d ie, c r ie d, t r ie d, d ie d, s p ie d and r e p l ie d that the sequence and
     * onClick use.
     */
    private int[] idthird = {0, R.id.c23, R.id.c33, R.id.c43, R.id.c53, R.id.c63}, idthird2 = {0, R.id.c232, R.id.c332, R.id.c432, R.id.c532, R.id.c632};
    private int[] idfourth = {0, R.id.c24, R.id.c34, 0, R.id.c54, R.id.c64}, idfourth2 = {0, R.id.c242, R.id.c342, 0, R.id.c542, R.id.c642};
    private int[] idfive = {0, 0, 0, 0, 0, R.id.c65}, idfive2 = {0, 0, 0, 0, 0, R.id.c652};
    private int[] idsix = {0, 0, 0, 0, 0, R.id.c66}, idsix2 = {0, 0, 0, 0, 0, R.id.c662};
    private UnderlinedTextView2[] Tfirst2, Tsecond2, Tthird2, Tfourth2, Tfive2, Tsix2;
    /**
     * Value of the default-preference key Key as read in onResume; a value of 1 brings back the
     * replay button and plays the horn.
     */
    private int condition = 0;
    /**
     * Styled word texts; settext styles the first six, and the sequence styles each row word just
     * before it is shown merged.
     */
    private Spannable New, sound, ie, as, in, lie, cried, tried, died, spied, replied;
    /**
     * Each sound array lists one clip per spelled piece and then the whole word last, so New has
     * two piece clips and three entries; the Strict, Conv, Trad and Fitz sets differ only in which
     * clips they name, and setting picks one set.
     */
    private int[] idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict},
            idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv},
            idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra},
            idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};
    private int[] idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict},
            idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv},
            idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra},
            idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};
    private int[] idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict},
            idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv},
            idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra},
            idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};
    private int[] idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict},
            idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv},
            idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra},
            idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};
    /**
     * These feed idlie, which the Tlie2 tap passes to TwoWords.
     */
    private int[] idlieStrict = {R.raw.l_st, R.raw.ie_0, R.raw.lie},
            idlieConv = {R.raw.l_st, R.raw.ie_0, R.raw.lie},
            idlieTrad = {R.raw.l_uh, R.raw.ie_0, R.raw.lie},
            idliefitz = {R.raw.l_uh, R.raw.ie_0, R.raw.lie};
    /**
     * Row sound arrays keep the same pattern: entry i plays while cell i of the row shows, and the
     * last entry plays with the whole word; row 0, die, has two pieces and so three entries.
     */
    private int[] idfirstpromptStrict = {R.raw.d_st, R.raw.ie_0, R.raw.die},
            idfirstpromptConv = {R.raw.d_uh, R.raw.ie_0, R.raw.die},
            idfirstpromptTrad = {R.raw.d_uh, R.raw.ie_0, R.raw.die},
            idfirstpromptfitz = {R.raw.d_uh, R.raw.ie_0, R.raw.die};
    private int[] idsecondpromptStrict = {R.raw.c_0_st, R.raw.r_st, R.raw.ie_0, R.raw.d_st, R.raw.cried},
            idsecondpromptConv = {R.raw.c_0_uh, R.raw.r_st, R.raw.ie_0, R.raw.d_uh, R.raw.cried},
            idsecondpromptTrad = {R.raw.c_0_uh, R.raw.r_uh, R.raw.ie_0, R.raw.d_uh, R.raw.cried},
            idsecondpromptfitz = {R.raw.c_0_uh, R.raw.r_uh, R.raw.ie_0, R.raw.d_uh, R.raw.cried};
    private int[] idthirdpromptStrict = {R.raw.t_st, R.raw.r_st, R.raw.ie_0, R.raw.d_st, R.raw.tried},
            idthirdpromptConv = {R.raw.t_uh, R.raw.r_st, R.raw.ie_0, R.raw.d_uh, R.raw.tried},
            idthirdpromptTrad = {R.raw.t_uh, R.raw.r_uh, R.raw.ie_0, R.raw.d_uh, R.raw.tried},
            idthirdpromptfitz = {R.raw.t_uh, R.raw.r_uh, R.raw.ie_0, R.raw.d_uh, R.raw.tried};

    /**
     * Row 3, died, has the three pieces d, ie and d, so four entries, the last being the whole
     * word.
     */
    private int[] idfourthpromptStrict = {R.raw.d_st, R.raw.ie_0, R.raw.d_st, R.raw.died},
            idfourthpromptConv = {R.raw.d_uh, R.raw.ie_0, R.raw.d_uh, R.raw.died},
            idfourthpromptTrad = {R.raw.d_uh, R.raw.ie_0, R.raw.d_uh, R.raw.died},
            idfourthpromptfitz = {R.raw.d_uh, R.raw.ie_0, R.raw.d_uh, R.raw.died};
    private int[] idfivepromptStrict = {R.raw.s_st, R.raw.p_st, R.raw.ie_0, R.raw.d_st, R.raw.spied},
            idfivepromptConv = {R.raw.s_st, R.raw.p_uh, R.raw.ie_0, R.raw.d_uh, R.raw.spied},
            idfivepromptTrad = {R.raw.s_uh, R.raw.p_uh, R.raw.ie_0, R.raw.d_uh, R.raw.spied},
            idfivepromptfitz = {R.raw.s_uh, R.raw.p_uh, R.raw.ie_0, R.raw.d_uh, R.raw.spied};
    /**
     * Row 5, replied, has six pieces and so seven entries; while SelectLin is 29 to 34 entries 0
     * to 5 play, and entry 6 plays with the merged word as step 35.
     */
    private int[] idsixpromptStrict = {R.raw.r_st, R.raw.e_1, R.raw.p_st, R.raw.l_st, R.raw.ie_0, R.raw.d_st, R.raw.replied},
            idsixpromptConv = {R.raw.r_st, R.raw.e_1, R.raw.p_uh, R.raw.l_st, R.raw.ie_0, R.raw.d_uh, R.raw.replied},
            idsixpromptTrad = {R.raw.r_uh, R.raw.e_1, R.raw.p_uh, R.raw.l_uh, R.raw.ie_0, R.raw.d_uh, R.raw.replied},
            idsixpromptfitz = {R.raw.r_uh, R.raw.e_1, R.raw.p_uh, R.raw.l_uh, R.raw.ie_0, R.raw.d_uh, R.raw.replied};
    /**
     * Active sound set, assigned by reference in onCreateView from the arrays above; for a setting
     * outside 1 to 4 all of them stay null.
     */
    private int[] idNew, idsound, idas, idin, idlie, idfirstprompt, idsecondprompt, idthirdprompt, idfourthprompt, idfiveprompt, idsixprompt;
    /**
     * setting picks the sound set (1 Strict, 2 Trad, 3 Conv, 4 Fitz); SelectLin is the step number
     * of the clip now playing, read by onCompletion to choose the next step, and 0 once the
     * sequence has ended.
     */
    private int setting, SelectLin;
    /**
     * One span and one typeface, built in onCreateView and applied to every styled word and every
     * cell.
     */
    private TypefaceSpan typefacesan;
    private Typeface typeface;
    /**
     * Default preferences: sharedPreferences is used for Key, and sharedPreferences08 receives
     * Key08 at the end of the sequence.
     */
    private SharedPreferences sharedPreferences, sharedPreferences08;
    /**
     * Host activity as cast in onAttach; null after onDetach.
     */
    private BackButtonHandlerInterface backButtonHandler;
    /**
     * True after onPause, which stops onCompletion from advancing; the replay tap sets it back to
     * false.
     */
    private boolean back = false;

    /**
     * Every tap first stops playback and any waiting step and hides the revealed cells, then
     * either opens TwoWords or restarts the sequence.
     */
    @Override
    public void onClick(View v) {
        stopPlaying();
        unred();
        // A new TwoWords is built for each tap and configured through its setters before the
        // transaction commits.
        TwoWords TwoWords = new TwoWords();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.Tnew2:
                // setWords always equals the length of the spelling array passed to setS, and the
                // sound array has one entry more, the whole word: here 2 pieces N and ew against
                // the 3 entries of idNew.
                Spannable[] s1 = new Spannable[]{new SpannableString("N"), new SpannableString("ew")};
                TwoWords.setWords(2);
                TwoWords.setSoundidn(idNew);
                TwoWords.setSetfunction(2);
                TwoWords.setS(s1);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                // Every TwoWords case uses the same container, the tag two and the fade_in and
                // fade_out animations.
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.Tsound2:
                Spannable[] s2 = new Spannable[]{new SpannableString("s"), new SpannableString("ou"), new SpannableString("n"), new SpannableString("d")};
                TwoWords.setWords(4);
                TwoWords.setSoundidn(idsound);
                TwoWords.setSetfunction(4);
                TwoWords.setS(s2);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.Tas2:
                Spannable[] s3 = new Spannable[]{new SpannableString("a"), new SpannableString("s")};
                TwoWords.setWords(2);
                TwoWords.setSoundidn(idas);
                TwoWords.setSetfunction(2);
                TwoWords.setS(s3);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.Tin2:
                Spannable[] s4 = new Spannable[]{new SpannableString("i"), new SpannableString("n")};
                TwoWords.setWords(2);
                TwoWords.setSoundidn(idin);
                TwoWords.setSetfunction(2);
                TwoWords.setS(s4);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.Tlie2:
                Spannable[] s5 = new Spannable[]{new SpannableString("l"), new SpannableString("ie")};
                TwoWords.setWords(2);
                TwoWords.setSetfunction(2);
                TwoWords.setSoundidn(idlie);
                TwoWords.setS(s5);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            // Row taps hand TwoWords the same pieces the sequence reveals in that row, with that
            // row's active sound array.
            case R.id.first:
                Spannable[] s12 = new Spannable[]{new SpannableString("d"), new SpannableString("ie")};
                TwoWords.setWords(2);
                TwoWords.setSetfunction(2);
                TwoWords.setSoundidn(idfirstprompt);
                TwoWords.setS(s12);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.second:
                // Four pieces against the five entries of idsecondprompt; the tried and spied rows
                // use the same counts.
                Spannable[] s6 = new Spannable[]{new SpannableString("c"), new SpannableString("r"), new SpannableString("ie"), new SpannableString("d")};
                TwoWords.setWords(4);
                TwoWords.setSetfunction(42);
                TwoWords.setSoundidn(idsecondprompt);
                TwoWords.setS(s6);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.third:
                Spannable[] s7 = new Spannable[]{new SpannableString("t"), new SpannableString("r"), new SpannableString("ie"), new SpannableString("d")};
                TwoWords.setWords(4);
                TwoWords.setSetfunction(42);
                TwoWords.setSoundidn(idthirdprompt);
                TwoWords.setS(s7);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.four:
                // died is the only three-piece row, so setWords gets 3 and idfourthprompt has 4
                // entries.
                Spannable[] s8 = new Spannable[]{new SpannableString("d"), new SpannableString("ie"), new SpannableString("d")};
                TwoWords.setWords(3);
                TwoWords.setSetfunction(32);
                TwoWords.setSoundidn(idfourthprompt);
                TwoWords.setS(s8);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.five:
                Spannable[] s9 = new Spannable[]{new SpannableString("s"), new SpannableString("p"), new SpannableString("ie"), new SpannableString("d")};
                TwoWords.setWords(4);
                TwoWords.setSetfunction(42);
                TwoWords.setSoundidn(idfiveprompt);
                TwoWords.setS(s9);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            case R.id.six:
                // replied has six pieces against the seven entries of idsixprompt.
                Spannable[] s10 = new Spannable[]{new SpannableString("r"), new SpannableString("e"), new SpannableString("p"), new SpannableString("l"), new SpannableString("ie"), new SpannableString("d")};
                TwoWords.setWords(6);
                TwoWords.setSetfunction(61);
                TwoWords.setSoundidn(idsixprompt);
                TwoWords.setS(s10);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, TwoWords, "two");
                fragmentTransaction.commit();
                break;
            // Replay hides its own button, starts again at step 1 with New, clears back so
            // onCompletion advances again, and removes every word and row listener so taps cannot
            // break in until step 35 or onPause sets them again.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                back = false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tie2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tlie2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                six.setOnClickListener(null);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns on every word and row listener, so a paused screen accepts taps even when the
        // sequence never reached step 35.
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tie2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tlie2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        // Removing Key means onResume shows the replay horn only if Key is written as 1 again
        // between this pause and the next resume.
        sharedPreferencesEditor.remove("Key");
        sharedPreferencesEditor.commit();
        // back stays true until the replay tap, so onCompletion ignores SelectLin for any clip
        // that ends in the meantime, such as the horn that onResume plays.
        back = true;
        stopPlaying();
        unred();
        // The replay button is the way back into the sequence after a pause.
        AgainHear.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the six top words and every cell of every row. The null checks skip the cells a row
     * lacks, such as Tthird[0].
     * Each cell also gets back the split spelling of the cell beneath it, since a pause can cancel
     * the step that undoes a whole word shown merged in one cell.
     */
    private void unred() {
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tie.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tlie.setVisibility(View.INVISIBLE);
        for (int i = 0; i < Tfirst.length; i++) {
            if (Tfirst[i] != null) Tfirst[i].setVisibility(View.INVISIBLE);
            if (Tsecond[i] != null) Tsecond[i].setVisibility(View.INVISIBLE);
            if (Tthird[i] != null) Tthird[i].setVisibility(View.INVISIBLE);
            if (Tfourth[i] != null) Tfourth[i].setVisibility(View.INVISIBLE);
            if (Tfive[i] != null) Tfive[i].setVisibility(View.INVISIBLE);
            if (Tsix[i] != null) Tsix[i].setVisibility(View.INVISIBLE);
            // Tfirst2[i] is never null when Tfirst[i] is set, because onActivityCreated fills both
            // arrays for a cell or neither.
            if (Tfirst[i] != null) Tfirst[i].setText(Tfirst2[i].getText());
            if (Tsecond[i] != null) Tsecond[i].setText(Tsecond2[i].getText());
            if (Tthird[i] != null) Tthird[i].setText(Tthird2[i].getText());
            if (Tfourth[i] != null) Tfourth[i].setText(Tfourth2[i].getText());
            if (Tfive[i] != null) Tfive[i].setText(Tfive2[i].getText());
            if (Tsix[i] != null) Tsix[i].setText(Tsix2[i].getText());
        }
    }

    /**
     * Hides the revealed cells on every resume, then checks Key; only with Key at 1 does it show
     * the replay button and play the horn.
     */
    @Override
    public void onResume() {
        super.onResume();
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // getInt gives 0 when Key is absent, as it is right after onPause removes it.
        condition = sharedPreferences.getInt("Key", 0);
        if (condition == 1) {
            // Posted on a new Handler, so the stopPlaying inside clears the field handler's queue,
            // including a first step still waiting, without cancelling this runnable.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn is played through SetAudio, so its end also reaches onCompletion,
                    // where back or a SelectLin of 0 keeps it from starting a step.
                    SetAudio(R.raw.horn);
                }
            }, 1);
        }
    }

    /**
     * Stops audio and queued steps, then shows Choose_book in activity_main; returns true on every
     * call.
     */
    @Override
    public boolean onBackClick() {
        stopPlaying();
        Choose_book choose_book = new Choose_book();
        // Handing on setting keeps the chosen pronunciation style when moving back to Choose_book.
        choose_book.setSetting(setting);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_main, choose_book, "Choose_book");
        fragmentTransaction.commit();
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // BackButtonHandlerInterface.
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }

    /**
     * Unregisters before dropping the reference, so the host keeps no listener pointing at a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    /**
     * Has to run before onCreateView, which reads setting to choose the sound arrays; after
     * recreation the saved value replaces it.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView picks the same sound set after recreation.
        outState.putInt("setting", setting);
    }

    /**
     * Builds the texts, the typeface and the cell arrays and chooses the sound set; views are
     * looked up later, in onActivityCreated, from the stored root v.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // The root is kept in v because onActivityCreated finds every view through it.
        v = inflater.inflate(R.layout.davidtheduck, container, false);
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        ie = new SpannableString("ie");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        lie = new SpannableString("lie");
        cried = new SpannableString("cried");
        tried = new SpannableString("tried");
        died = new SpannableString("died");
        spied = new SpannableString("spied");
        replied = new SpannableString("replied");
        // Loaded from the app assets; the same typeface is set on every cell in onActivityCreated.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);
        // Six slots each, one per row; slots for cells a row lacks stay null.
        Tfirst = new UnderlinedTextView[6];
        Tsecond = new UnderlinedTextView[6];
        Tthird = new UnderlinedTextView[6];
        Tfourth = new UnderlinedTextView[6];
        Tfive = new UnderlinedTextView[6];
        Tsix = new UnderlinedTextView[6];
        Tfirst2 = new UnderlinedTextView2[6];
        Tsecond2 = new UnderlinedTextView2[6];
        Tthird2 = new UnderlinedTextView2[6];
        Tfourth2 = new UnderlinedTextView2[6];
        Tfive2 = new UnderlinedTextView2[6];
        Tsix2 = new UnderlinedTextView2[6];
        // Pick the sound set for the chosen pronunciation style
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idlie = idlieStrict;
                idfirstprompt = idfirstpromptStrict;
                idsecondprompt = idsecondpromptStrict;
                idthirdprompt = idthirdpromptStrict;
                idfourthprompt = idfourthpromptStrict;
                idfiveprompt = idfivepromptStrict;
                idsixprompt = idsixpromptStrict;
                break;
            // Case 2 takes the Trad arrays and case 3 the Conv arrays, not the order in which the
            // fields are declared.
            case 2:
                idNew = idNewTrad;
                idsound = idsoundTrad;
                idas = idasTrad;
                idin = idinTrad;
                idlie = idlieTrad;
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
                idlie = idlieConv;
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
                idlie = idliefitz;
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
     * Runs after onCreateView, so v, the arrays and the typeface already exist; it finds the
     * views, hides all revealed text, fills the top words and queues step 1.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The replay button is the only view given a listener here; the word and row listeners
        // wait for step 35 or onPause.
        AgainHear = v.findViewById(R.id.againhear);
        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tie = v.findViewById(R.id.Tie);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tlie = v.findViewById(R.id.Tlie);
        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tie2 = v.findViewById(R.id.Tie2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tlie2 = v.findViewById(R.id.Tlie2);
        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tie.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tlie.setVisibility(View.INVISIBLE);
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);
        // A zero id marks a cell that this row does not have
        for (int i = 0; i < Tfirst.length; i++) {
            // Both ids have to be nonzero, so a cell and its second copy are always found
            // together.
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
        }
        // settext runs after the views are found, because it sets their text.
        settext();
        // The first step runs after Constants.Delay_0 on the field handler, so a stopPlaying
        // before then cancels it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);
    }

    /**
     * Styles the six top words with the shared span and colors and puts the same Spannable on each
     * word and on its second copy.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ie.setSpan(typefacesan, 0, ie.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // ie is brown over both letters, while as and in are pickdark over their full length, the
        // trailing space of in included.
        ie.setSpan(new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.brown)), 0, ie.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        lie.setSpan(typefacesan, 0, lie.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // lie is first black over all three letters, then a later brown span from index 1 to 3
        // covers ie, leaving only l black.
        lie.setSpan(new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.black)), 0, lie.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        lie.setSpan(new ForegroundColorSpan(getActivity().getResources()
                .getColor(R.color.brown)), 1, lie.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TNew.setText(New);
        TSound.setText(sound);
        Tie.setText(ie);
        Tas.setText(as);
        Tin.setText(in);
        Tlie.setText(lie);
        TNew2.setText(New);
        TSound2.setText(sound);
        Tie2.setText(ie);
        Tas2.setText(as);
        Tin2.setText(in);
        Tlie2.setText(lie);
    }

    /**
     * Creates and starts a player for raw resource x with this fragment as its completion
     * listener; when the fragment has no activity nothing plays, no completion arrives and the
     * chain stops there.
     */
    public void SetAudio(int x) {
        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), x);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * One step of the sequence: plays Audio, records right as the step number that onCompletion
     * will read, shows the first view and hides the second, usually the cell shown by the step
     * before; either view may be null.
     */
    public void StartRead(final int right, final int Audio, UnderlinedTextView UnderlinedTextView1, UnderlinedTextView UnderlinedTextView2) {
        SetAudio(Audio);
        // The completion callback for this clip reads SelectLin, so it has to hold this step's
        // number by the time the clip ends.
        SelectLin = right;
        if (UnderlinedTextView1 != null) UnderlinedTextView1.setVisibility(View.VISIBLE);
        if (UnderlinedTextView2 != null) UnderlinedTextView2.setVisibility(View.INVISIBLE);
    }

    // Each finished sound starts the next step of the reading sequence
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Releases the finished player and clears any waiting step before the next one is chosen.
        stopPlaying();
        // With back true nothing is scheduled, so the chain halts until the replay tap.
        if (!back)
            switch (SelectLin) {
                // Steps 1 to 6 reveal New, sound, ie, as, in and lie in turn, each hiding the word
                // before it, with a Delay_180 pause between clips.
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
                            StartRead(3, R.raw.ie_0, Tie, TSound);
                        }
                    }, Constants.Delay_180);
                    break;
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The as and in clips follow setting; for a setting outside 1 to 4 no
                            // StartRead runs here and the chain ends.
                            switch (setting) {
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas, Tie);
                                    break;
                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas, Tie);
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas, Tie);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas, Tie);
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
                            StartRead(6, R.raw.lie, Tlie, Tin);
                        }
                    }, Constants.Delay_180);
                    break;
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Step 7 starts row 0: its first cell shows while idfirstprompt[0]
                            // plays, and the last top word, Tlie, is hidden.
                            StartRead(7, idfirstprompt[0], Tfirst[0], Tlie);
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
                            // Row 0 is not merged into one cell: for the whole-word clip both of
                            // its cells are shown together.
                            StartRead(9, idfirstprompt[2], Tfirst[0], null);
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Row 1 begins with its first cell, while both row 0 cells are hidden
                            // here.
                            StartRead(10, idsecondprompt[0], Tfirst[1], Tfirst[0]);
                            Tsecond[0].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(11, idsecondprompt[1], Tsecond[1], Tfirst[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 11:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(12, idsecondprompt[2], Tthird[1], Tsecond[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 12:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(13, idsecondprompt[3], Tfourth[1], Tthird[1]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 13:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // cried has length 5: black over 0 to 5, brown from 2, black again
                            // from 4; each later span covers the earlier one, so c and r stay
                            // black, ie is brown and d is black.
                            cried.setSpan(typefacesan, 0, cried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            cried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 0, cried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            cried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.brown)), 2, cried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            cried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 4, cried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            // The other row 1 cells are emptied and set GONE, so they take no
                            // space and only the merged word in Tfirst[1] shows while the
                            // whole-word clip plays.
                            Tsecond[1].setText("");
                            Tthird[1].setText("");
                            Tfourth[1].setText("");
                            Tfirst[1].setText(cried);
                            StartRead(14, idsecondprompt[4], Tfirst[1], null);
                            Tsecond[1].setVisibility(View.GONE);
                            Tthird[1].setVisibility(View.GONE);
                            Tfourth[1].setVisibility(View.GONE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 14:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Puts back the split spelling c, r, ie and d and hides the row as row
                            // 2 begins; GONE cells come back as INVISIBLE.
                            Tsecond[1].setText("r");
                            Tthird[1].setText("ie");
                            Tfourth[1].setText("d");
                            Tfirst[1].setText("c");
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
                            StartRead(18, idthirdprompt[3], Tfourth[2], Tthird[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // tried takes the same spans as cried, giving black t and r, brown ie
                            // and black d.
                            tried.setSpan(typefacesan, 0, tried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 0, tried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.brown)), 2, tried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tried.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 4, tried.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            Tsecond[2].setText("");
                            Tthird[2].setText("");
                            Tfourth[2].setText("");
                            Tfirst[2].setText(tried);
                            StartRead(19, idthirdprompt[4], Tfirst[2], null);
                            // Here the emptied cells stay INVISIBLE rather than GONE; only
                            // Tfourth[2], still showing from the step before, needs hiding.
                            Tfourth[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tsecond[2].setText("r");
                            Tthird[2].setText("ie");
                            Tfourth[2].setText("d");
                            Tfirst[2].setText("t");
                            StartRead(20, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(21, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(22, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // died has length 4: brown from 1 and black from 3 give d, ie and d in
                            // black, brown and black.
                            died.setSpan(typefacesan, 0, died.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            died.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 0, died.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            died.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.brown)), 1, died.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            died.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 3, died.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            Tsecond[3].setText("");
                            Tthird[3].setText("");
                            Tfirst[3].setText(died);
                            StartRead(23, idfourthprompt[3], Tfirst[3], null);
                            // Tthird[3] was the last cell shown; Tsecond[3] was already hidden by
                            // the step before.
                            Tthird[3].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 23:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Restores d, ie and d to row 3 and hides it while row 4 begins.
                            Tsecond[3].setText("ie");
                            Tthird[3].setText("d");
                            Tfirst[3].setText("d");
                            StartRead(24, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                            Tsecond[3].setVisibility(View.INVISIBLE);
                            Tthird[3].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(25, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(26, idfiveprompt[2], Tthird[4], Tsecond[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(27, idfiveprompt[3], Tfourth[4], Tthird[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 27:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // spied uses brown from 2 and black from 4: s and p black, ie brown, d
                            // black.
                            spied.setSpan(typefacesan, 0, spied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 0, spied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.brown)), 2, spied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            spied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                                    .getColor(R.color.black)), 4, spied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            Tsecond[4].setText("");
                            Tthird[4].setText("");
                            Tfourth[4].setText("");
                            Tfirst[4].setText(spied);
                            StartRead(28, idfiveprompt[4], Tfirst[4], null);
                            // Only Tfourth[4] is still showing at this point, since each earlier
                            // cell was hidden as the next appeared.
                            Tfourth[4].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 28:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tsecond[4].setText("p");
                            Tthird[4].setText("ie");
                            Tfourth[4].setText("d");
                            Tfirst[4].setText("s");
                            StartRead(29, idsixprompt[0], Tfirst[5], Tfirst[4]);
                            Tsecond[4].setVisibility(View.INVISIBLE);
                            Tthird[4].setVisibility(View.INVISIBLE);
                            Tfourth[4].setVisibility(View.INVISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // From step 29 on, StartRead runs at once inside the callback, with no handler
                // post and no Delay_180 pause.
                case 29:
                    StartRead(30, idsixprompt[1], Tsecond[5], Tfirst[5]);
                    break;
                case 30:
                    StartRead(31, idsixprompt[2], Tthird[5], Tsecond[5]);
                    break;
                case 31:
                    StartRead(32, idsixprompt[3], Tfourth[5], Tthird[5]);
                    break;
                case 32:
                    StartRead(33, idsixprompt[4], Tfive[5], Tfourth[5]);
                    break;
                case 33:
                    StartRead(34, idsixprompt[5], Tsix[5], Tfive[5]);
                    break;
                case 34:
                    // replied has length 7: brown from 4 and black from 6 leave r, e, p and l
                    // black, ie brown and d black.
                    replied.setSpan(typefacesan, 0, replied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    replied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                            .getColor(R.color.black)), 0, replied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    replied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                            .getColor(R.color.brown)), 4, replied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    replied.setSpan(new ForegroundColorSpan(getActivity().getResources()
                            .getColor(R.color.black)), 6, replied.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    Tsecond[5].setText("");
                    Tthird[5].setText("");
                    Tfourth[5].setText("");
                    Tfive[5].setText("");
                    Tsix[5].setText("");
                    Tfirst[5].setText(replied);
                    // Plays entry 6, the whole word, as step 35; Tsix[5], the last cell shown, is
                    // hidden.
                    StartRead(35, idsixprompt[6], Tfirst[5], null);
                    Tsix[5].setVisibility(View.INVISIBLE);
                    break;
                // Final step: restores row 5's pieces and hides the row, turns on the tap
                // listeners, opens VideoViewOne, records Key08 and resets SelectLin.
                case 35:
                    Tsecond[5].setText("e");
                    Tthird[5].setText("p");
                    Tfourth[5].setText("l");
                    Tfive[5].setText("ie");
                    Tsix[5].setText("d");
                    Tfirst[5].setText("r");
                    Tfirst[5].setVisibility(View.INVISIBLE);
                    Tsecond[5].setVisibility(View.INVISIBLE);
                    Tthird[5].setVisibility(View.INVISIBLE);
                    Tfourth[5].setVisibility(View.INVISIBLE);
                    Tfive[5].setVisibility(View.INVISIBLE);
                    Tsix[5].setVisibility(View.INVISIBLE);
                    // The same twelve listeners that the replay tap removes and that onPause sets.
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tie2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tlie2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    six.setOnClickListener(this);
                    // Launching the activity pauses this fragment, and onPause then shows the
                    // replay button and sets back.
                    startActivity(new Intent(getActivity(), VideoViewOne.class));
                    sharedPreferences08 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor sharedPreferencesEditor08 = sharedPreferences08.edit();
                    // commit writes the value 8 under Key08 before returning, unlike apply.
                    sharedPreferencesEditor08.putInt("Key08", 8);
                    sharedPreferencesEditor08.commit();
                    // 0 matches no case, so a later completion, such as the horn's, starts
                    // nothing.
                    SelectLin = 0;
                    break;
            }
    }

    /**
     * Cancels every step queued on the field handler, then stops, resets and releases the player
     * and sets mediaPlayer to null, so calling it again leaves the player alone.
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

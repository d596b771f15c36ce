/*
 * Runs a timed read-along lesson. onActivityCreated starts a chain of audio clips, and each clip's
 * completion in onCompletion posts the next step through a shared Handler, revealing one highlight
 * view per step. The step counter SelectLin and the id arrays chosen in onCreateView from setting
 * 1 to 4 decide the clip and view at each step: six heading words first, then five prompt rows
 * split into pieces. After step 28 the words and rows become tappable, and onClick opens a
 * TwoWords fragment with the tapped word's pieces and sound ids. onPause, onResume and the
 * againhear button halt, reset or replay the chain, and stopPlaying is where queued steps are
 * cancelled and the MediaPlayer freed.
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

public class SilasCate extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener
{

    /**
     * Set from the host context in onAttach and cleared in onDetach; this fragment registers
     * itself as a back listener with it.
     */
    private BackButtonHandlerInterface backButtonHandler;
    private Typeface typeface;
    private TypefaceSpan typefacesan;
    /**
     * Highlight views for the six heading words, shown one per step in the first six steps and
     * hidden again by unred; their text comes from settext.
     */
    private UnderlinedTextView TNew, TSound, Toi, Tas, Tin, Tcoin;
    /**
     * Second set of the same six words, never hidden by this class; once listeners are attached
     * these are the tap targets that open TwoWords.
     */
    private UnderlinedTextView2 TNew2, TSound2, Toi2, Tas2, Tin2, Tcoin2;
    /**
     * Styled texts shared by both sets of heading views; settext adds the font and colour spans
     * before assigning them.
     */
    private Spannable New, sound, oi, as, in, coin;
    /**
     * Replay button, hidden while the lesson runs and shown again by onPause and, when Key is 1,
     * by onResume.
     */
    private ImageView AgainHear;
    /**
     * Holds at most one clip; every caller releases the previous clip through stopPlaying before
     * SetAudio creates the next.
     */
    private MediaPlayer mediaPlayer;
    private View v;
    /**
     * Main-thread handler holding every pending lesson step; stopPlaying empties it, so queued
     * steps never fire after a stop.
     */
    private Handler handler=new Handler();
    /**
     * Number of the step whose clip is playing; onCompletion switches on it to post the next step,
     * and the 0 set after step 28 matches no case, so the chain ends.
     */
    private int SelectLin;
    /**
     * Containers of the five prompt rows; after the lesson each opens TwoWords for its own word
     * when tapped.
     */
    private LinearLayout First,Second,Third,four,five;
    /**
     * Cell views of the prompt rows, indexed by row 0 to 4: Tfirst[i] is the first cell of row i,
     * Tsecond[i] the second, and so on. Row 0 has only two cells, so Tthird[0] and Tfourth[0] stay
     * null.
     */
    private UnderlinedTextView[] Tfirst, Tsecond, Tthird, Tfourth;
    private UnderlinedTextView2[] Tfirst2, Tsecond2, Tthird2, Tfourth2;
    /**
     * Layout ids for the first-column cells of rows 0 to 4, read by the same index as idfirst2.
     */
    private int[] idfirst={R.id.c11,R.id.c21,R.id.c31,R.id.c41,R.id.c51};
    private int[] idsecond={R.id.c12,R.id.c22,R.id.c32,R.id.c42,R.id.c52};
    /**
     * A 0 marks a cell that does not exist; onActivityCreated skips the lookup when either this id
     * or its match in idthird2 is 0.
     */
    private int[] idthird={0,R.id.c23,R.id.c33,R.id.c43,R.id.c53};
    private int[] idfourth={0,R.id.c24,R.id.c34,R.id.c44,R.id.c54};
    /**
     * Ids of the parallel second set of cells, which get the font but are never hidden here.
     */
    private int[] idfirst2={R.id.c112,R.id.c212,R.id.c312,R.id.c412,R.id.c512};
    private int[] idsecond2={R.id.c122,R.id.c222,R.id.c322,R.id.c422,R.id.c522};
    private int[] idthird2={0,R.id.c232,R.id.c332,R.id.c432,R.id.c532};
    private int[] idfourth2={0,R.id.c242,R.id.c342,R.id.c442,R.id.c542};
    /**
     * Both read the default preferences: sharedPreferences for the Key flag, sharedPreferences09
     * for the Key09 value written at the end of the lesson.
     */
    private SharedPreferences sharedPreferences,sharedPreferences09;
    /**
     * Key value read in onResume; 1 shows the replay button and plays the horn clip.
     */
    private int condition=0;
    /**
     * Active sound arrays, pointed by onCreateView at one of the variant sets below; each lists
     * the piece clips of a word followed by its whole-word clip.
     */
    private int[] idNew,idsound,idas,idin,idcoin,idfirstprompt,idsecondprompt,idthirdprompt,idfourthprompt,idfiveprompt;
    /**
     * Every word has four variants, named Strict, Conv, Trad and Fitz, and all four have the same
     * length, so any index used by the steps below is valid whatever the setting.
     */
    private int[] idNewStrict={R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict};
    private int[] idNewConv={R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv};
    private int[] idNewTrad={R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra};
    private int[] idNewFitz={R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz};
    private int[] idsoundStrict={R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict};
    private int[] idsoundConv={R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv};
    private int[] idsoundTrad={R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra};
    private int[] idsoundfitz={R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz};
    private int[] idasStrict={R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict};
    private int[] idasConv={R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv};
    private int[] idasTrad={R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra};
    private int[] idasfitz={R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz};
    private int[] idinStrict={R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict};
    private int[] idinConv={R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv};
    private int[] idinTrad={R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra};
    private int[] idinfitz={R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz};
    /**
     * Some clips, such as R.raw.oi, appear in every variant; only the differing entries change
     * with setting.
     */
    private int[] idcoinStrict={R.raw.c_0_st, R.raw.oi, R.raw.n_st, R.raw.coin};
    private int[] idcoinConv={R.raw.c_0_uh, R.raw.oi, R.raw.n_st, R.raw.coin};
    private int[] idcoinTrad={R.raw.c_0_uh, R.raw.oi, R.raw.n_uh, R.raw.coin};
    private int[] idcoinfitz={R.raw.c_0_uh, R.raw.oi, R.raw.n_st, R.raw.coin};
    /**
     * Prompt arrays feed the five rows: a row plays its piece clips one cell step at a time, then
     * its last entry on the whole-word step.
     */
    private int[] idfirstpromptStrict={R.raw.oi, R.raw.l_st, R.raw.oil};
    private int[] idfirstpromptConv={R.raw.oi, R.raw.l_st, R.raw.oil};
    private int[] idfirstpromptTrad={R.raw.oi, R.raw.l_uh, R.raw.oil};
    private int[] idfirstpromptfitz={R.raw.oi, R.raw.l_st, R.raw.oil};
    private int[] idsecondpromptStrict={R.raw.c_0_st, R.raw.oi, R.raw.n_st, R.raw.s_2_st, R.raw.coins};
    private int[] idsecondpromptConv={R.raw.c_0_uh, R.raw.oi, R.raw.n_st, R.raw.s_2_st, R.raw.coins};
    private int[] idsecondpromptTrad={R.raw.c_0_uh, R.raw.oi, R.raw.n_uh, R.raw.s_as_uh_tra_as, R.raw.coins};
    private int[] idsecondpromptfitz={R.raw.c_0_uh, R.raw.oi, R.raw.n_st, R.raw.s_2_st, R.raw.coins};
    private int[] idthirdpromptStrict={R.raw.s_st, R.raw.p_st, R.raw.oi, R.raw.l_st, R.raw.spoil};
    private int[] idthirdpromptConv={R.raw.s_st, R.raw.p_uh, R.raw.oi, R.raw.l_st, R.raw.spoil};
    private int[] idthirdpromptTrad={R.raw.s_uh, R.raw.p_uh, R.raw.oi, R.raw.l_uh, R.raw.spoil};
    private int[] idthirdpromptfitz={R.raw.s_uh, R.raw.p_uh, R.raw.oi, R.raw.l_st, R.raw.spoil};
    private int[] idfourthpromptStrict={R.raw.a_0, R.raw.v_st,R.raw.oi, R.raw.d_st, R.raw.avoid};
    private int[] idfourthpromptConv={R.raw.a_0, R.raw.v_st,R.raw.oi, R.raw.d_uh, R.raw.avoid};
    private int[] idfourthpromptTrad={R.raw.a_0, R.raw.v_uh,R.raw.oi, R.raw.d_uh, R.raw.avoid};
    private int[] idfourthpromptfitz={R.raw.a_0, R.raw.v_st,R.raw.oi, R.raw.d_uh, R.raw.avoid};
    private int[] idfivepromptStrict={R.raw.n_st, R.raw.oi, R.raw.s_2_st,R.raw.noise};
    private int[] idfivepromptConv={R.raw.n_st, R.raw.oi, R.raw.s_2_st,R.raw.noise};
    private int[] idfivepromptTrad={R.raw.n_uh, R.raw.oi, R.raw.s_as_uh_tra_as,R.raw.noise};
    private int[] idfivepromptfitz={R.raw.n_uh, R.raw.oi, R.raw.s_2_st,R.raw.noise};
    /**
     * Set true by onPause so a completion that arrives later posts nothing; only the againhear tap
     * sets it back to false.
     */
    private boolean back=false;
    /**
     * Sound variant: 1 Strict, 2 Trad, 3 Conv, 4 Fitz. It has to be set before onCreateView runs,
     * or come back from saved state.
     */
    private int setting;

    /**
     * Called before the fragment is shown; onCreateView reads the value to pick the sound arrays.
     */
    public void setSetting(int s) {
        setting = s;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can restore the variant when the fragment is recreated with no
        // fresh setSetting call.
        outState.putInt("setting", setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // Kept in the field v because onActivityCreated looks up every child view from it.
        v =inflater.inflate(R.layout.silasthecat, container,false);
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        oi = new SpannableString("oi");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        coin = new SpannableString("coin");
        // Loads the font from the app assets; the same Typeface goes into the span for the heading
        // texts and straight onto every prompt cell.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);
        // Five slots each, one per prompt row, filled in onActivityCreated.
        Tfirst = new UnderlinedTextView[5];
        Tsecond = new UnderlinedTextView[5];
        Tthird = new UnderlinedTextView[5];
        Tfourth = new UnderlinedTextView[5];
        Tfirst2 = new UnderlinedTextView2[5];
        Tsecond2 = new UnderlinedTextView2[5];
        Tthird2 = new UnderlinedTextView2[5];
        Tfourth2 = new UnderlinedTextView2[5];

        // Chooses the sound set used by later steps and taps. Any other value, including the
        // default 0, leaves the active arrays null.
        switch(setting){
            case 1:{
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idcoin = idcoinStrict;
                idfirstprompt = idfirstpromptStrict;
                idsecondprompt = idsecondpromptStrict;
                idthirdprompt = idthirdpromptStrict;
                idfourthprompt = idfourthpromptStrict;
                idfiveprompt = idfivepromptStrict;
                break;
            }
            case 2:{
                idNew = idNewTrad;
                idsound = idsoundTrad;
                idas = idasTrad;
                idin = idinTrad;
                idcoin = idcoinTrad;
                idfirstprompt = idfirstpromptTrad;
                idsecondprompt = idsecondpromptTrad;
                idthirdprompt = idthirdpromptTrad;
                idfourthprompt = idfourthpromptTrad;
                idfiveprompt = idfivepromptTrad;
                break;
            }
            case 3:{
                idNew = idNewConv;
                idsound = idsoundConv;
                idas = idasConv;
                idin = idinConv;
                idcoin = idcoinConv;
                idfirstprompt = idfirstpromptConv;
                idsecondprompt = idsecondpromptConv;
                idthirdprompt = idthirdpromptConv;
                idfourthprompt = idfourthpromptConv;
                idfiveprompt = idfivepromptConv;
                break;
            }
            case 4:{
                idNew = idNewFitz;
                idsound = idsoundfitz;
                idas = idasfitz;
                idin = idinfitz;
                idcoin = idcoinfitz;
                idfirstprompt = idfirstpromptfitz;
                idsecondprompt = idsecondpromptfitz;
                idthirdprompt = idthirdpromptfitz;
                idfourthprompt = idfourthpromptfitz;
                idfiveprompt = idfivepromptfitz;
                break;
            }
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The lookups run here, on the view returned by onCreateView, and have to come before
        // settext and the first step, which use these views.
        AgainHear = v.findViewById(R.id.againhear);
        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Toi = v.findViewById(R.id.Toi);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Tcoin = v.findViewById(R.id.Tcoin);
        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Toi2 = v.findViewById(R.id.Toi2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Tcoin2 = v.findViewById(R.id.Tcoin2);
        First=v.findViewById(R.id.first);
        Second=v.findViewById(R.id.second);
        Third=v.findViewById(R.id.third);
        four=v.findViewById(R.id.four);
        five=v.findViewById(R.id.five);
        // Highlights start hidden; each lesson step makes one of them visible.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toi.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcoin.setVisibility(View.INVISIBLE);
        // The replay button gets its listener now but stays hidden until onPause shows it.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);
        // Each pass fills all four columns of one row; Tfirst.length is 5, the same length as
        // every id array.
        for(int i=0;i<Tfirst.length;i++)
        {
            // Both ids must be non-zero; row 0 fails this test for the third and fourth columns,
            // so those slots stay null.
            if((idfirst[i]!=0)&&(idfirst2[i]!=0)){
                Tfirst[i] = v.findViewById(idfirst[i]);
                Tfirst[i].setVisibility(View.INVISIBLE);
                Tfirst[i].setTypeface(typeface);
                Tfirst2[i] = v.findViewById(idfirst2[i]);
                Tfirst2[i].setTypeface(typeface);
            }
            if((idsecond[i]!=0)&&(idsecond2[i]!=0)){
                Tsecond[i] = v.findViewById(idsecond[i]);
                Tsecond[i].setVisibility(View.INVISIBLE);
                Tsecond[i].setTypeface(typeface);
                Tsecond2[i] = v.findViewById(idsecond2[i]);
                Tsecond2[i].setTypeface(typeface);
            }
            if((idthird[i]!=0)&&(idthird2[i]!=0)){
                Tthird[i] = v.findViewById(idthird[i]);
                Tthird[i].setVisibility(View.INVISIBLE);
                Tthird[i].setTypeface(typeface);
                Tthird2[i] = v.findViewById(idthird2[i]);
                Tthird2[i].setTypeface(typeface);
            }
            if((idfourth[i]!=0)&&(idfourth2[i]!=0)){
                Tfourth[i] = v.findViewById(idfourth[i]);
                Tfourth[i].setVisibility(View.INVISIBLE);
                Tfourth[i].setTypeface(typeface);
                Tfourth2[i] = v.findViewById(idfourth2[i]);
                Tfourth2[i].setTypeface(typeface);
            }
        }
        // settext uses the views found above, so it runs after the lookups.
        settext();
        // Starts the chain with step 1 after Constants.Delay_0; every later step is posted from
        // onCompletion.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);
    }
    /**
     * Adds the font span to each heading text and colour spans to the focus letters, then gives
     * each Spannable to both view sets.
     */
    private void settext()
    {
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        oi.setSpan(typefacesan, 0, oi.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // oi is brown over its full length; as and in below use pickdark.
        oi.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, oi.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // in holds a trailing space, so its spans cover three characters.
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        coin.setSpan(typefacesan, 0, coin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        coin.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, coin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Three overlapping colour spans on coin: black over 0 to 4, brown over 1 to 4, black over
        // 3 to 4. Later spans are drawn over earlier ones, so c shows black, oi brown and n black.
        coin.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, coin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        coin.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, coin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TNew.setText(New);
        TSound.setText(sound);
        Toi.setText(oi);
        Tas.setText(as);
        Tin.setText(in);
        Tcoin.setText(coin);
        TNew2.setText(New);
        TSound2.setText(sound);
        Toi2.setText(oi);
        Tas2.setText(as);
        Tin2.setText(in);
        Tcoin2.setText(coin);
    }

    /**
     * Plays one raw clip and makes this fragment its completion listener, which is how the next
     * step gets scheduled. With no activity attached nothing plays, no completion arrives and the
     * chain stops.
     */
    public void SetAudio(int sound){
        if(getActivity()!=null){
            // MediaPlayer.create prepares the clip before returning; the new player replaces the
            // field.
            mediaPlayer = MediaPlayer.create(getActivity(), sound);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * Plays sound, records num as the current step, shows color and hides color2. Either view may
     * be null, as in step 1 and in the whole-word steps, where a row's first cell reappears and
     * nothing is hidden.
     */
    public void StartRead(int num, int sound, UnderlinedTextView color, UnderlinedTextView color2) {
        SetAudio(sound);
        // onCompletion reads this to choose the follow-up, so each clip is paired with its step
        // number.
        SelectLin = num;
        if (color != null)
            color.setVisibility(View.VISIBLE);
        if (color2 != null) {
            color2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves the lesson on by one step. Each case up to 27 posts the next StartRead after
     * Constants.Delay_180; case 28 acts at once. Example: the clip of step 7 ends, SelectLin is 7,
     * so step 8 plays idfirstprompt[1], shows Tsecond[0] and hides Tfirst[0].
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Frees the finished player and clears any queued step before a new one is posted, so at
        // most one next step is pending.
        stopPlaying();
        // Once onPause has set back, completions are ignored and the lesson waits for the replay
        // button.
        if(back==false){
        switch (SelectLin) {
            case 1: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(2, R.raw.soundfemali, TSound, TNew);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 2: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(3, R.raw.oi, Toi, TSound);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Steps 4 and 5 pick the as or in whole-word clip for the current setting; a setting
            // outside 1 to 4 matches no case, so nothing plays and the chain stops.
            case 3: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch(setting){
                            case 1:{
                                StartRead(4, R.raw.as_strict, Tas, Toi);
                                break;
                            }
                            case 2:{
                                StartRead(4, R.raw.as_tra, Tas, Toi);
                                break;
                            }
                            case 3:{
                                StartRead(4, R.raw.as_conv, Tas, Toi);
                                break;
                            }
                            case 4:{
                                StartRead(4, R.raw.as_fitz, Tas, Toi);
                                break;
                            }
                        }
                    }
                }, Constants.Delay_180);
                break;
            }
            case 4: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switch(setting){
                            case 1:{
                                StartRead(5, R.raw.in_strict, Tin, Tas);
                                break;
                            }
                            case 2:{
                                StartRead(5, R.raw.in_tra, Tin, Tas);
                                break;
                            }
                            case 3:{
                                StartRead(5, R.raw.in_conv, Tin, Tas);
                                break;
                            }
                            case 4:{
                                StartRead(5, R.raw.in_fitz, Tin, Tas);
                                break;
                            }
                        }
                    }
                }, Constants.Delay_180);
                break;
            }

            case 5: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(6, R.raw.coin, Tcoin, Tin);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Step 7 opens row 0: its first cell shows while idfirstprompt[0] plays, and Tcoin,
            // the last heading highlight, is hidden.
            case 6: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(7, idfirstprompt[0], Tfirst[0], Tcoin);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 7: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(8, idfirstprompt[1], Tsecond[0], Tfirst[0]);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Whole-word step for row 0: Tfirst[0] shows again beside the still visible
            // Tsecond[0], and nothing is hidden.
            case 8: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(9, idfirstprompt[2], Tfirst[0], null);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Starts row 1 and clears row 0; Tsecond[0] is hidden by hand because StartRead hides
            // only one view.
            case 9: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(10, idsecondprompt[0], Tfirst[1], Tfirst[0]);
                        Tsecond[0].setVisibility(View.INVISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 10: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(11, idsecondprompt[1], Tsecond[1], Tfirst[1]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 11: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(12, idsecondprompt[2], Tthird[1], Tsecond[1]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 12: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(13, idsecondprompt[3], Tfourth[1], Tthird[1]);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Whole-word step for row 1 plays entry 4 and shows the first three cells; Tfourth[1]
            // is still visible from step 13, so all four cells show.
            case 13: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(14, idsecondprompt[4], Tfirst[1], null);
                        Tsecond[1].setVisibility(View.VISIBLE);
                        Tthird[1].setVisibility(View.VISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Clears all of row 1 before row 2 starts: StartRead hides Tfirst[1] and the other
            // three cells are hidden here.
            case 14:
            {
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
            }
            case 15: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(16, idthirdprompt[1], Tsecond[2], Tfirst[2]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 16: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(17, idthirdprompt[2], Tthird[2], Tsecond[2]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 17: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(18, idthirdprompt[3], Tfourth[2], Tthird[2]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 18: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(19, idthirdprompt[4], Tfirst[2], null);
                        Tsecond[2].setVisibility(View.VISIBLE);
                        Tthird[2].setVisibility(View.VISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Same hand-over from row 2 to row 3 as the one from row 1 to row 2.
            case 19:
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(20, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                        Tsecond[2].setVisibility(View.INVISIBLE);
                        Tthird[2].setVisibility(View.INVISIBLE);
                        Tfourth[2].setVisibility(View.INVISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 20: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(21, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 21: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(22, idfourthprompt[2], Tthird[3], Tsecond[3]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 22: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(23, idfourthprompt[3], Tfourth[3], Tthird[3]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 23: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(24, idfourthprompt[4], Tfirst[3], null);
                        Tsecond[3].setVisibility(View.VISIBLE);
                        Tthird[3].setVisibility(View.VISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Hands over from row 3 to row 4, which has three piece steps before its whole word.
            case 24:
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(25, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                        Tsecond[3].setVisibility(View.INVISIBLE);
                        Tthird[3].setVisibility(View.INVISIBLE);
                        Tfourth[3].setVisibility(View.INVISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 25: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(26, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                    }
                }, Constants.Delay_180);
                break;
            }
            case 26: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(27, idfiveprompt[2], Tthird[4], Tsecond[4]);
                    }
                }, Constants.Delay_180);
                break;
            }
            // Whole-word step for row 4 plays idfiveprompt[3] and shows all four cells, including
            // Tfourth[4], which no earlier step revealed.
            case 27: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartRead(28, idfiveprompt[3], Tfirst[4], null);
                        Tsecond[4].setVisibility(View.VISIBLE);
                        Tthird[4].setVisibility(View.VISIBLE);
                        Tfourth[4].setVisibility(View.VISIBLE);
                    }
                }, Constants.Delay_180);
                break;
            }

            // End of the lesson: row 4 is cleared, every word and row becomes tappable, the video
            // activity starts and Key09 is stored. Nothing is posted, so the chain stops here.
            case 28: {
                Tfirst[4].setVisibility(View.INVISIBLE);
                Tsecond[4].setVisibility(View.INVISIBLE);
                Tthird[4].setVisibility(View.INVISIBLE);
                Tfourth[4].setVisibility(View.INVISIBLE);
                TNew2.setOnClickListener(this);
                TSound2.setOnClickListener(this);
                Toi2.setOnClickListener(this);
                Tas2.setOnClickListener(this);
                Tin2.setOnClickListener(this);
                Tcoin2.setOnClickListener(this);
                First.setOnClickListener(this);
                Second.setOnClickListener(this);
                Third.setOnClickListener(this);
                four.setOnClickListener(this);
                five.setOnClickListener(this);
                // Starting another activity pauses this fragment, and onPause then shows the
                // replay button and sets back.
                startActivity(new Intent(getActivity(), VideoViewOne.class));
                sharedPreferences09 = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor09 = sharedPreferences09.edit();
                // Stores 9 under Key09 in the default preferences; commit writes synchronously.
                editor09.putInt("Key09", 9);
                editor09.commit();
                // Resets the step so a later completion matches no case.
                SelectLin = 0;
                break;
            }
        }
        }
    }

    /**
     * Registers with the host; the context must implement BackButtonHandlerInterface or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Unregisters before the reference is dropped, so the host stops calling onBackClick on a
        // detached fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    /**
     * Stops the audio and any queued step, then swaps a new Choose_book into R.id.activity_main
     * and passes setting along; returns true.
     */
    @Override
    public boolean onBackClick()
    {
        stopPlaying();
        Choose_book choose_book = new Choose_book();
        choose_book.setSetting(setting);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_main, choose_book, "Choose_book");
        fragmentTransaction.commit();
        return true;
    }

    /**
     * Halts the lesson whenever the fragment leaves the foreground and leaves it in the tappable
     * state, with the replay button showing.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // Attaching the listeners here makes the words tappable even when the lesson is cut short
        // before step 28.
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Toi2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tcoin2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes Key, which onResume reads; this fragment never writes Key, it only removes it
        // here.
        editor.remove("Key");
        editor.commit();
        // Set before stopPlaying so the chain stays halted until the replay button is tapped.
        back=true;
        stopPlaying();
        unred();
        AgainHear.setVisibility(View.VISIBLE);
    }
    /**
     * Hides every highlight, headings and cells alike; the second view set is left as it is.
     */
    private void unred(){
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Toi.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tcoin.setVisibility(View.INVISIBLE);
        // Null checks skip the cells with no view, index 0 of the third and fourth columns.
        for(int i=0;i<Tfirst.length;i++) {
            if (Tfirst[i] != null) Tfirst[i].setVisibility(View.INVISIBLE);
            if (Tsecond[i] != null) Tsecond[i].setVisibility(View.INVISIBLE);
            if (Tthird[i] != null) Tthird[i].setVisibility(View.INVISIBLE);
            if (Tfourth[i] != null) Tfourth[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears the highlights on every return to the foreground. On a resume after a pause nothing
     * replays unless Key is 1 or the replay button is tapped, because back is still true.
     */
    @Override
    public void onResume() {
        super.onResume();
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Any value other than 1 skips the replay button and horn clip on this resume.
        condition = sharedPreferences.getInt("Key", 0);
        if(condition==1) {
            // Uses a fresh Handler, so stopPlaying's clearing of the shared handler cannot cancel
            // this runnable; it runs after 1 ms.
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
    }

    /**
     * Every tap first stops the audio and clears the highlights. A word or row tap then swaps a
     * TwoWords fragment into R.id.replace with a fade, passing the piece texts, a count, a
     * function number and that word's sound array; the replay tap restarts the lesson instead.
     */
    @Override
    public void onClick(View v) {
        stopPlaying();
        unred();
        Spannable[] s;
        // A new TwoWords is built on every tap, even the replay tap, which never commits it.
        TwoWords twoword = new TwoWords();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Toi2 also gets this listener but has no case here, so tapping it only stops the audio
        // and clears the highlights.
        switch (v.getId()) {
            case R.id.Tnew2: {
                // Pieces of New; idNew has one clip per piece plus the whole word, so 3 ids for 2
                // pieces.
                s = new Spannable[]{new SpannableString("N"), new SpannableString("ew")};
                twoword.setWords(2);
                twoword.setSoundidn(idNew);
                twoword.setSetfunction(2);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.Tsound2: {
                // Four pieces of sound, matching the first four of the five clips in idsound.
                s = new Spannable[]{new SpannableString("s"), new SpannableString("ou"), new SpannableString("n"), new SpannableString("d")};
                twoword.setWords(4);
                twoword.setSoundidn(idsound);
                twoword.setSetfunction(4);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.Tas2: {
                s = new Spannable[]{new SpannableString("a"), new SpannableString("s")};
                twoword.setWords(2);
                twoword.setSoundidn(idas);
                twoword.setSetfunction(2);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.Tin2: {
                s = new Spannable[]{new SpannableString("i"), new SpannableString("n")};
                twoword.setWords(2);
                twoword.setSoundidn(idin);
                twoword.setSetfunction(2);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.Tcoin2: {
                s = new Spannable[]{new SpannableString("c"), new SpannableString("oi"),new SpannableString("n")};
                twoword.setWords(3);
                twoword.setSetfunction(3);
                // idcoin holds 3 piece clips plus "coin", 4 entries in all.
                twoword.setSoundidn(idcoin);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.first:{
                s = new Spannable[]{new SpannableString("oi"), new SpannableString("l")};
                twoword.setWords(2);
                twoword.setSetfunction(2);
                twoword.setSoundidn(idfirstprompt);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.second:{
                s = new Spannable[]{new SpannableString("c"), new SpannableString("oi"), new SpannableString("n"), new SpannableString("s")};
                twoword.setWords(4);
                twoword.setSetfunction(4);
                twoword.setSoundidn(idsecondprompt);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.third:{
                s = new Spannable[]{new SpannableString("s"), new SpannableString("p"), new SpannableString("oi"), new SpannableString("l")};
                twoword.setWords(4);
                twoword.setSetfunction(4);
                twoword.setSoundidn(idthirdprompt);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.four:{
                s = new Spannable[]{new SpannableString("a"), new SpannableString("v"), new SpannableString("oi"), new SpannableString("d")};
                twoword.setWords(4);
                twoword.setSetfunction(4);
                twoword.setSoundidn(idfourthprompt);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }
            case R.id.five:{
                s = new Spannable[]{new SpannableString("n"), new SpannableString("oi"), new SpannableString("s"), new SpannableString("e")};
                twoword.setWords(4);
                // Row 4 passes 31 as the function number instead of its piece count.
                twoword.setSetfunction(31);
                twoword.setSoundidn(idfiveprompt);
                twoword.setS(s);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace, twoword, "two");
                fragmentTransaction.commit();
                break;
            }

            // Replays the lesson from step 1 and clears back so completions chain again. Listeners
            // are removed from every word and row view so taps cannot break into the run; step 28
            // or onPause attaches them again.
            case R.id.againhear: {
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                back=false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Toi2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tcoin2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                break;
            }
        }
    }

    /**
     * Cancels everything queued on the shared handler, then stops, resets and releases the player
     * and drops the reference, so the next SetAudio starts fresh and a second call leaves the
     * player alone.
     */
    private void stopPlaying()
    {
        // A null token removes every runnable and message on this handler, including pending
        // lesson steps.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer =null;
        }
    }
}

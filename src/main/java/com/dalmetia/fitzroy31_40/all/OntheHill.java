/*
 * Runs a timed read-aloud lesson: once the view is ready it plays a chain of audio clips and
 * reveals the matching piece of text as each clip starts, first six header words and then five
 * prompt words built up piece by piece. The chain lives in SelectLin: StartRead plays a clip and
 * records its step, and onCompletion reads that step and posts the next StartRead on handler after
 * a delay. stopPlaying clears every pending step and releases the player, and the back flag set in
 * onPause halts the chain until the replay icon resets it. After the chain ends, or once the
 * fragment pauses, a tap on a word or row opens a TwoWords fragment with that word's pieces and
 * its clips for the current setting.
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
 * The fragment is its own listener for clip completion, taps and back presses, so every callback
 * reads and writes the same fields below; its host activity must implement
 * BackButtonHandlerInterface.
 */
public class OntheHill extends Fragment implements OnBackClickListener,MediaPlayer.OnCompletionListener,View.OnClickListener{
    /**
     * Loaded once from the assets in onCreateView and set on every prompt view; typefacesan wraps
     * it so the header strings carry it as a span.
     */
    private Typeface typeface;
    private TypefaceSpan typefacesan;
    /**
     * Header word texts, styled in settext and then set on both a highlight view (TNew and the
     * rest) and a tappable view (TNew2 and the rest).
     */
    private Spannable New,sound,ie,as,in,bike;
    /**
     * Highlight views for the prompt rows: index j picks the prompt, 0 to 4 in the order the chain
     * plays them, and the array picks the segment within that prompt. They start hidden, and the
     * chain shows and hides them one clip at a time.
     */
    private UnderlinedTextView[] Tfirst,Tsecond,Tthird,Tfourth,Tfive;
    /**
     * Second views of the same cells; they get the typeface but no code here hides them, so they
     * stay on screen while the highlight views above come and go.
     */
    private UnderlinedTextView2[] Tfirst2,Tsecond2,Tthird2,Tfourth2,Tfive2;
    /**
     * In the chain only Tthird3[j] is shown, together with Tfourth4[j], while the second clip of
     * prompt j plays; the rest are bound, hidden and hidden again by unred.
     */
    private UnderlinedArrow[] Tfirst3,Tsecond3,Tthird3,Tfourth3,Tfive3;
    private UnderlinedTextViewYellowColor[] Tfirst4,Tsecond4,Tthird4,Tfourth4,Tfive4;
    /**
     * Header highlight views, shown one by one in steps 1 to 6; the 2-suffixed views below hold
     * the same text and become tap targets that open TwoWords.
     */
    private UnderlinedTextView TNew,TSound,Tie,Tas,Tin,Tbike;
    private UnderlinedTextView2 TNew2,TSound2,Tie2,Tas2,Tin2,Tbike2;
    /**
     * Row containers for the five prompts; they are tap targets in onClick once listeners are
     * enabled.
     */
    private LinearLayout First,Second,Third,four,five;
    /**
     * Replay icon: hidden at start, shown by onPause and by the "Key" branch of onResume, and a
     * tap restarts the chain at step 1.
     */
    private ImageView AgainHear;
    private BackButtonHandlerInterface backButtonHandler;
    /**
     * Clip arrays for the header words that open in TwoWords; onCreateView points them at one of
     * the setting-specific arrays below.
     */
    private int [] idsound,idas,idin,idbike;
    /**
     * Layout ids of each segment cell, index j being the prompt. The four families (no suffix, 2,
     * 3 and 4) must line up index by index, since onActivityCreated binds a cell only when all
     * four ids at j are nonzero.
     */
    private int [] idfirst={R.id.c11,R.id.c21,R.id.c31,R.id.c41,R.id.c51};
    private int [] idsecond={R.id.c12,R.id.c22,R.id.c32,R.id.c42,R.id.c52};
    private int [] idthird={R.id.c13,R.id.c23,R.id.c33,R.id.c43,R.id.c53};
    private int [] idfourth={R.id.c14,R.id.c24,R.id.c34,R.id.c44,R.id.c54};
    /**
     * Zeros mark prompts with no fifth segment cell: only index 4 is nonzero, so Tfive, Tfive2,
     * Tfive3 and Tfive4 stay null at indices 0 to 3.
     */
    private int [] idfive={0,0,0,0,R.id.c55};
    private int [] idfirst2={R.id.c112,R.id.c212,R.id.c312,R.id.c412,R.id.c512};
    private int [] idsecond2={R.id.c122,R.id.c222,R.id.c322,R.id.c422,R.id.c522};
    private int [] idthird2={R.id.c132,R.id.c232,R.id.c332,R.id.c432,R.id.c532};
    private int [] idfourth2={R.id.c142,R.id.c242,R.id.c342,R.id.c442,R.id.c542};
    private int [] idfive2={0,0,0,0,R.id.c552};
    private int [] idfirst3={R.id.c113,R.id.c213,R.id.c313,R.id.c413,R.id.c513};
    private int [] idsecond3={R.id.c123,R.id.c223,R.id.c323,R.id.c423,R.id.c523};
    private int [] idthird3={R.id.c133,R.id.c233,R.id.c333,R.id.c433,R.id.c533};
    private int [] idfourth3={R.id.c143,R.id.c243,R.id.c343,R.id.c443,R.id.c543};
    private int [] idfive3={0,0,0,0,R.id.c553};
    private int [] idfirst4={R.id.c114,R.id.c214,R.id.c314,R.id.c414,R.id.c514};
    private int [] idsecond4={R.id.c124,R.id.c224,R.id.c324,R.id.c424,R.id.c524};
    private int [] idthird4={R.id.c134,R.id.c234,R.id.c334,R.id.c434,R.id.c534};
    private int [] idfourth4={R.id.c144,R.id.c244,R.id.c344,R.id.c444,R.id.c544};
    private int [] idfive4={0,0,0,0,R.id.c554};
    /**
     * Clip sets per setting: setting 1 picks the Strict arrays, 2 the Trad ones, 3 the Conv ones
     * and 4 the fitz ones. Each header array holds one clip per piece that onClick passes to
     * TwoWords, then one more, e.g. idNew has two piece clips for "N" and "ew" plus a third entry.
     */
    private int [] idNewStrict={R.raw.n_strict,R.raw.ew_1_strict,R.raw.new_strict,};
    private int [] idNewConv={R.raw.n_conv,R.raw.ew_1_conv,R.raw.new_conv,};
    private int [] idNewTrad={R.raw.n_tra,R.raw.ew_1_tra,R.raw.new_tra,};
    private int [] idNewFitz={R.raw.n_fitz,R.raw.ew_1_fitz,R.raw.new_fitz,};
    private int [] idNew,idfirstprompt,idsecondprompt,idthirdprompt,idfourthprompt,idfiveprompt;
    private int [] idsoundStrict={R.raw.s_strict,R.raw.ou_strict,R.raw.n_strict,R.raw.d_strict, R.raw.sound_strict};
    private int [] idsoundConv={R.raw.s_conv,R.raw.ou_conv,R.raw.n_conv,R.raw.d_conv, R.raw.sound_conv};
    private int [] idsoundTrad={R.raw.s_tra,R.raw.ou_tra,R.raw.n_tra,R.raw.d_tra, R.raw.sound_tra};
    private int [] idsoundfitz={R.raw.s_fitz,R.raw.ou_fitz,R.raw.n_sound_fitz,R.raw.d_fitz, R.raw.sound_fitz};
    /**
     * The last entry of each as and in array is the same clip that onCompletion plays for that
     * word in steps 4 and 5 under the same setting.
     */
    private int [] idasStrict={R.raw.a_0_strict_as,R.raw.s_strict_as,R.raw.as_strict};
    private int [] idasConv={R.raw.a_0_conv_as,R.raw.s_conv_as,R.raw.as_conv};
    private int [] idasTrad={R.raw.a_0_tra_as,R.raw.s_as_uh_tra_as,R.raw.as_tra};
    private int [] idasfitz={R.raw.a_0_fitz_as,R.raw.s_fitz_as,R.raw.as_fitz};
    private int [] idinStrict={R.raw.i_0_strict_in,R.raw.n_strict_in,R.raw.in_strict};
    private int [] idinConv={R.raw.i_0_conv_in,R.raw.n_conv_in,R.raw.in_conv};
    private int [] idinTrad={R.raw.i_0_tra_in,R.raw.n_tra_in,R.raw.in_tra};
    private int [] idinfitz={R.raw.i_0_fitz_in,R.raw.n_fitz_in,R.raw.in_fitz};
    private int [] idbikeStrict={R.raw.b_st,R.raw.i_1,R.raw.k_st,R.raw.bike};
    private int [] idbikeConv={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.bike};
    private int [] idbikeTrad={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.bike};
    private int [] idbikefitz={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.bike};
    /**
     * Prompt clip sets: in the chain, entries 0 to 2 play as segments one to three of the prompt
     * appear and entry 3 plays when the whole row is shown; onClick passes the same array to
     * TwoWords for the row tap.
     */
    private int [] idfirstpromptStrict={R.raw.r_st,R.raw.i_1,R.raw.d_st,R.raw.ride};
    private int [] idfirstpromptConv={R.raw.r_st,R.raw.i_1,R.raw.d_uh,R.raw.ride};
    private int [] idfirstpromptTrad={R.raw.r_uh,R.raw.i_1,R.raw.d_uh,R.raw.ride};
    private int [] idfirstpromptfitz={R.raw.r_uh,R.raw.i_1,R.raw.d_uh,R.raw.ride};
    private int [] idsecondpromptStrict={R.raw.l_st,R.raw.i_1,R.raw.k_st,R.raw.like};
    private int [] idsecondpromptConv={R.raw.l_st,R.raw.i_1,R.raw.k_uh,R.raw.like};
    private int [] idsecondpromptTrad={R.raw.l_uh,R.raw.i_1,R.raw.k_uh,R.raw.like};
    private int [] idsecondpromptfitz={R.raw.l_uh,R.raw.i_1,R.raw.k_uh,R.raw.like};
    private int [] idthirdpromptStrict={R.raw.r_st,R.raw.i_1,R.raw.p_st,R.raw.ripe};
    private int [] idthirdpromptConv={R.raw.r_st,R.raw.i_1,R.raw.p_uh,R.raw.ripe};
    private int [] idthirdpromptTrad={R.raw.r_uh,R.raw.i_1,R.raw.p_uh,R.raw.ripe};
    private int [] idthirdpromptfitz={R.raw.r_uh,R.raw.i_1,R.raw.p_uh,R.raw.ripe};
    private int [] idfourthpromptStrict={R.raw.d_st,R.raw.i_1,R.raw.v_st,R.raw.dive};
    private int [] idfourthpromptConv={R.raw.d_uh,R.raw.i_1,R.raw.v_st,R.raw.dive};
    private int [] idfourthpromptTrad={R.raw.d_uh,R.raw.i_1,R.raw.v_uh,R.raw.dive};
    private int [] idfourthpromptfitz={R.raw.d_uh,R.raw.i_1,R.raw.v_st,R.raw.dive};
    /**
     * Five-clip prompt: entries 0 to 3 play with Tfirst, Tsecond, Tthird and Tfive of prompt 4,
     * and entry 4 plays with the full row, when Tfourth also appears.
     */
    private int [] idfivepromptStrict={R.raw.b_st,R.raw.i_1,R.raw.k_st,R.raw.s_st,R.raw.bikes};
    private int [] idfivepromptConv={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.s_st,R.raw.bikes};
    private int [] idfivepromptTrad={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.s_uh,R.raw.bikes};
    private int [] idfivepromptfitz={R.raw.b_uh,R.raw.i_1,R.raw.k_uh,R.raw.s_st,R.raw.bikes};
    /**
     * Selects the clip set, 1 to 4; given by setSetting, kept through onSaveInstanceState and
     * handed back to Choose_book on a back press.
     */
    private int setting;
    /**
     * Root view inflated in onCreateView; onActivityCreated does all its lookups through it, so it
     * must already be set then.
     */
    private View v;
    /**
     * Player of the clip now playing; stopPlaying releases it and nulls the field, and each
     * completion calls stopPlaying before the next step's SetAudio creates a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set true in onPause so onCompletion stops scheduling steps; only a tap on the replay icon
     * sets it false again.
     */
    private boolean back=false;
    /**
     * Step number of the clip now playing, 1 to 27; it is set to 0 when the chain ends, a value no
     * case of onCompletion matches.
     */
    private int SelectLin;
    /**
     * Value of "Key" read in onResume; 1 is the only value that triggers the replay icon and the
     * horn clip.
     */
    private int condition=0;
    private SharedPreferences sharedPreferences;
    /**
     * Used only when the chain ends, to write "Key03".
     */
    private SharedPreferences sharedPreferences03;

    /**
     * Call before the fragment's view is created: onCreateView reads setting to choose every clip
     * array, and a recreated fragment gets it from the saved state instead.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is recreated, so the same clip set is chosen
        // again.
        outState.putInt("setting", setting);
    }
    /**
     * Every chain step is posted here, so the single removeCallbacksAndMessages(null) in
     * stopPlaying drops whatever step is pending. It is created with the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler=new Handler();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // Inflated without attaching to the container, as the fragment manager attaches the
        // returned view itself.
        v=inflater.inflate(R.layout.onthehill,container,false);
        New= new SpannableString("New");
        sound=new SpannableString("sound");
        ie=new SpannableString("i...e");
        as=new SpannableString("as");
        // The trailing space is part of the text, so in.length() is 3 and the spans in settext
        // cover the space as well.
        in=new SpannableString("in ");
        bike=new SpannableString("bike");
        typeface=Typeface.createFromAsset(getActivity().getAssets(),
                "font/arial.ttf");
        // One span instance shared by all six header strings.
        typefacesan=new CustomTypefaceSpan("",typeface);
        // Five slots per array, one per prompt; onActivityCreated fills only the slots whose
        // layout ids are nonzero.
        Tfirst=new UnderlinedTextView[5];
        Tsecond=new UnderlinedTextView[5];
        Tthird=new UnderlinedTextView[5];
        Tfourth=new UnderlinedTextView[5];
        Tfive=new UnderlinedTextView[5];
        Tfirst2=new UnderlinedTextView2[5];
        Tsecond2=new UnderlinedTextView2[5];
        Tthird2=new UnderlinedTextView2[5];
        Tfourth2=new UnderlinedTextView2[5];
        Tfive2=new UnderlinedTextView2[5];
        Tfirst3=new UnderlinedArrow[5];
        Tsecond3=new UnderlinedArrow[5];
        Tthird3=new UnderlinedArrow[5];
        Tfourth3=new UnderlinedArrow[5];
        Tfive3=new UnderlinedArrow[5];
        Tfirst4=new UnderlinedTextViewYellowColor[5];
        Tsecond4=new UnderlinedTextViewYellowColor[5];
        Tthird4=new UnderlinedTextViewYellowColor[5];
        Tfourth4=new UnderlinedTextViewYellowColor[5];
        Tfive4=new UnderlinedTextViewYellowColor[5];
        // setting must be 1 to 4 here; no other value matches a case, and then the clip arrays
        // stay unassigned.
        switch (setting){
            case 1:
                idNew=idNewStrict;
                idsound=idsoundStrict;
                idas=idasStrict;
                idin=idinStrict;
                idbike=idbikeStrict;
                idfirstprompt=idfirstpromptStrict;
                idsecondprompt=idsecondpromptStrict;
                idthirdprompt=idthirdpromptStrict;
                idfourthprompt=idfourthpromptStrict;
                idfiveprompt=idfivepromptStrict;
                break;
            case 2:
                idNew =idNewTrad;
                idsound =idsoundTrad;
                idas =idasTrad;
                idin =idinTrad;
                idbike=idbikeTrad;
                idfirstprompt=idfirstpromptTrad;
                idsecondprompt=idsecondpromptTrad;
                idthirdprompt=idthirdpromptTrad;
                idfourthprompt=idfourthpromptTrad;
                idfiveprompt=idfivepromptTrad;
                break;
            case 3:
                idNew =idNewConv;
                idsound =idsoundConv;
                idas =idasConv;
                idin =idinConv;
                idbike=idbikeConv;
                idfirstprompt=idfirstpromptConv;
                idsecondprompt=idsecondpromptConv;
                idthirdprompt=idthirdpromptConv;
                idfourthprompt=idfourthpromptConv;
                idfiveprompt=idfivepromptConv;
                break;
            case 4:
                idNew =idNewFitz;
                idsound =idsoundfitz;
                idas =idasfitz;
                idin =idinfitz;
                idbike=idbikefitz;
                idfirstprompt=idfirstpromptfitz;
                idsecondprompt=idsecondpromptfitz;
                idthirdprompt=idthirdpromptfitz;
                idfourthprompt=idfourthpromptfitz;
                idfiveprompt=idfivepromptfitz;
                break;
        }
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lookups run here rather than in onCreateView, reading from the root view saved in v.
        AgainHear=v.findViewById(R.id.againhear);
        TNew=v.findViewById(R.id.Tnew);
        TSound=v.findViewById(R.id.Tsound);
        Tie=v.findViewById(R.id.Tie);
        Tas=v.findViewById(R.id.Tas);
        Tin=v.findViewById(R.id.Tin);
        Tbike=v.findViewById(R.id.Tbike);
        TNew2=v.findViewById(R.id.Tnew2);
        TSound2=v.findViewById(R.id.Tsound2);
        Tie2=v.findViewById(R.id.Tie2);
        Tas2=v.findViewById(R.id.Tas2);
        Tin2=v.findViewById(R.id.Tin2);
        Tbike2=v.findViewById(R.id.Tbike2);
        First=v.findViewById(R.id.first);
        Second=v.findViewById(R.id.second);
        Third=v.findViewById(R.id.third);
        four=v.findViewById(R.id.four);
        five=v.findViewById(R.id.five);
        // Header highlights start hidden; steps 1 to 6 reveal them one at a time while the
        // tappable copies stay visible.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tie.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tbike.setVisibility(View.INVISIBLE);
        // The listener is set now but the icon stays hidden, so it can only be tapped after
        // onPause or the "Key" branch of onResume shows it.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);
        // For each prompt j, a family of cells is bound only if its ids are nonzero in all four
        // arrays. Example: at j=0 idfive[0] is 0, so the fifth block is skipped and Tfive[0] stays
        // null; only j=4 binds the Tfive views.
        for(int j=0;j<Tfirst.length;j++){
            if(idfirst[j]!=0&&idfirst2[j]!=0&&idfirst3[j]!=0&&idfirst4[j]!=0) {
                Tfirst[j] = v.findViewById(idfirst[j]);
                Tfirst[j].setVisibility(View.INVISIBLE);
                Tfirst[j].setTypeface(typeface);
                // The 2-suffixed view gets only the typeface and keeps its layout visibility.
                Tfirst2[j]=v.findViewById(idfirst2[j]);
                Tfirst2[j].setTypeface(typeface);
                Tfirst3[j]=v.findViewById(idfirst3[j]);
                Tfirst3[j].setVisibility(View.INVISIBLE);
                Tfirst3[j].setTypeface(typeface);
                Tfirst4[j]=v.findViewById(idfirst4[j]);
                Tfirst4[j].setVisibility(View.INVISIBLE);
                Tfirst4[j].setTypeface(typeface);
            }
            if(idsecond[j]!=0&&idsecond2[j]!=0&&idsecond3[j]!=0&&idsecond4[j]!=0) {
                Tsecond[j] = v.findViewById(idsecond[j]);
                Tsecond[j].setVisibility(View.INVISIBLE);
                Tsecond[j].setTypeface(typeface);
                Tsecond2[j] = v.findViewById(idsecond2[j]);
                Tsecond2[j].setTypeface(typeface);
                Tsecond3[j]=v.findViewById(idsecond3[j]);
                Tsecond3[j].setVisibility(View.INVISIBLE);
                Tsecond3[j].setTypeface(typeface);
                Tsecond4[j]=v.findViewById(idsecond4[j]);
                Tsecond4[j].setVisibility(View.INVISIBLE);
                Tsecond4[j].setTypeface(typeface);
            }
            if(idthird[j]!=0&&idthird2[j]!=0&&idthird3[j]!=0&&idthird4[j]!=0) {
                Tthird[j] = v.findViewById(idthird[j]);
                Tthird[j].setVisibility(View.INVISIBLE);
                Tthird[j].setTypeface(typeface);
                Tthird2[j] = v.findViewById(idthird2[j]);
                Tthird2[j].setTypeface(typeface);
                Tthird3[j]=v.findViewById(idthird3[j]);
                Tthird3[j].setVisibility(View.INVISIBLE);
                Tthird3[j].setTypeface(typeface);
                Tthird4[j]=v.findViewById(idthird4[j]);
                Tthird4[j].setVisibility(View.INVISIBLE);
                Tthird4[j].setTypeface(typeface);
            }
            if(idfourth[j]!=0&&idfourth2[j]!=0&&idfourth3[j]!=0&&idfourth4[j]!=0) {
                Tfourth[j] = v.findViewById(idfourth[j]);
                Tfourth[j].setVisibility(View.INVISIBLE);
                Tfourth[j].setTypeface(typeface);
                Tfourth2[j] = v.findViewById(idfourth2[j]);
                Tfourth2[j].setTypeface(typeface);
                Tfourth3[j]=v.findViewById(idfourth3[j]);
                Tfourth3[j].setVisibility(View.INVISIBLE);
                Tfourth3[j].setTypeface(typeface);
                Tfourth4[j]=v.findViewById(idfourth4[j]);
                Tfourth4[j].setVisibility(View.INVISIBLE);
                Tfourth4[j].setTypeface(typeface);
            }
            if(idfive[j]!=0&&idfive2[j]!=0&&idfive3[j]!=0&&idfive4[j]!=0) {
                Tfive[j] = v.findViewById(idfive[j]);
                Tfive[j].setVisibility(View.INVISIBLE);
                Tfive[j].setTypeface(typeface);
                Tfive2[j] = v.findViewById(idfive2[j]);
                Tfive2[j].setTypeface(typeface);
                Tfive3[j]=v.findViewById(idfive3[j]);
                Tfive3[j].setVisibility(View.INVISIBLE);
                Tfive3[j].setTypeface(typeface);
                Tfive4[j]=v.findViewById(idfive4[j]);
                Tfive4[j].setVisibility(View.INVISIBLE);
                Tfive4[j].setTypeface(typeface);
            }
        }
        // Text is set before the first clip is posted, so both header rows already show their
        // styled words when step 1 starts.
        settext();
        // Posted on handler, so a stopPlaying before the delay runs out, such as in onPause,
        // cancels the first step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step 1: plays nwfemale and shows TNew; there is no earlier highlight to hide,
                // hence the null.
                StartRead(1,R.raw.nwfemale,TNew,null);
            }
        },Constants.Delay_0);
    }
    /**
     * Applies the shared typeface span and the colors to each header string, then puts each string
     * on both of its views.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ie.setSpan(typefacesan, 0, ie.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The spans cover the whole string, so "i...e" is all brown and "as" and "in " are all
        // pickdark.
        ie.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, ie.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(typefacesan, 0, in.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bike.setSpan(typefacesan, 0, bike.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Each later span starts one character further and is applied over the earlier ones, so
        // the letters of bike come out b black, i brown, k black, e brown.
        bike.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, bike.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bike.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, bike.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bike.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 2, bike.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bike.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 3, bike.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The same Spannable object goes to the highlight view and to its tappable copy.
        TNew.setText(New);
        TSound.setText(sound);
        Tie.setText(ie);
        Tas.setText(as);
        Tin.setText(in);
        Tbike.setText(bike);
        TNew2.setText(New);
        TSound2.setText(sound);
        Tie2.setText(ie);
        Tas2.setText(as);
        Tin2.setText(in);
        Tbike2.setText(bike);
    }
    /**
     * Does nothing when the fragment is not attached to an activity; then no completion arrives
     * and the chain stops at that step. Otherwise the clip's completion calls this fragment's
     * onCompletion.
     */
    public void  SetAudio(int NewId){
        if(getActivity()!=null) {
            mediaPlayer = MediaPlayer.create(getActivity(), NewId);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }
    /**
     * Plays the clip and records step i so that onCompletion knows which step just ended, then
     * shows the new highlight and hides the previous one, skipping either when null. Example:
     * StartRead(2, soundfemali, TSound, TNew) moves the highlight from New to sound.
     */
    public void StartRead(int i, int id, UnderlinedTextView Select, UnderlinedTextView Select1){
        SetAudio(id);
        SelectLin=i;
        if(Select!=null)
            Select.setVisibility(View.VISIBLE);
        if(Select1!=null)
            Select1.setVisibility(View.INVISIBLE);
    }
    // Each finished clip schedules the next step of the reading sequence
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlaying();
        // After onPause set back, a finishing clip, such as the horn from onResume, schedules
        // nothing.
        if (back ==false) {
            // Steps 1 to 6 walk the header words. Each four-clip prompt j then takes four steps:
            // first segment; second segment with Tthird3[j] and Tfourth4[j]; third segment; whole
            // row. Prompt 0 is steps 7 to 10, prompt 1 steps 11 to 14, and so on up to prompt 4 at
            // steps 23 to 27.
            switch (SelectLin) {
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(2, R.raw.soundfemali, TSound,TNew);
                        }
                    }, Constants.Delay_180);
                    break;
                case 2:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(3, R.raw.i_e, Tie,TSound);
                        }
                    }, Constants.Delay_180);
                    break;
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Picks the as clip for the current setting; with a setting outside 1
                            // to 4 nothing starts and the chain stops here.
                            switch (setting){
                                case 1:
                                    StartRead(4, R.raw.as_strict, Tas,Tie);
                                    break;
                                case 2:
                                    StartRead(4, R.raw.as_tra, Tas,Tie);
                                    break;
                                case 3:
                                    StartRead(4, R.raw.as_conv, Tas,Tie);
                                    break;
                                case 4:
                                    StartRead(4, R.raw.as_fitz, Tas,Tie);
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 4:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same choice for the in clip; again a setting outside 1 to 4 leaves
                            // the chain stopped.
                            switch (setting){
                                case 1:
                                    StartRead(5, R.raw.in_strict, Tin,Tas);
                                    break;
                                case 2:
                                    StartRead(5, R.raw.in_tra, Tin,Tas);
                                    break;
                                case 3:
                                    StartRead(5, R.raw.in_conv, Tin,Tas);
                                    break;
                                case 4:
                                    StartRead(5, R.raw.in_fitz, Tin,Tas);
                                    break;
                            }
                        }
                    }, Constants.Delay_180);
                    break;
                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(6, R.raw.bike, Tbike,Tin);
                        }
                    }, Constants.Delay_180);
                    break;
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Step 7 opens prompt 0: its first segment appears and the last header
                            // highlight, bike, is hidden.
                            StartRead(7, idfirstprompt[0], Tfirst[0],Tbike);
                        }
                    }, Constants.Delay_180);
                    break;
                case 7:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // Second segment replaces the first, and the arrow cell of the third
                        // column and the yellow cell of the fourth appear with it.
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
                            // Those two cells are hidden before the third segment takes over from
                            // the second.
                            Tthird3[0].setVisibility(View.INVISIBLE);
                            Tfourth4[0].setVisibility(View.INVISIBLE);
                        StartRead(9, idfirstprompt[2], Tthird[0], Tsecond[0]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // Whole-row clip: Select1 is null so the third segment stays shown, the
                        // first two are shown again and the fourth appears, leaving all four
                        // visible.
                        StartRead(10, idfirstprompt[3], Tfourth[0], null);
                        Tfirst[0].setVisibility(View.VISIBLE);
                        Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;

                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // The next prompt starts by clearing all four segments of prompt 0:
                        // Select1 hides the first, the lines below hide the rest.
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
                            // Same four-step pattern as prompt 0, now at index 1 with the second
                            // prompt's clips.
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
                        // Prompt 2 starts from entry 0 of idthirdprompt and clears prompt 1's row.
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
                            Tthird3[2].setVisibility(View.VISIBLE);
                            Tfourth4[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 16:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[2].setVisibility(View.INVISIBLE);
                            Tfourth4[2].setVisibility(View.INVISIBLE);
                            StartRead(17, idthirdprompt[2], Tthird[2], Tsecond[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 17:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        StartRead(18, idthirdprompt[3], Tfourth[2], null);

                        Tfirst[2].setVisibility(View.VISIBLE);
                        Tsecond[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Here the old row is hidden before StartRead rather than after; the
                            // views differ, so the order changes nothing on screen.
                            Tsecond[2].setVisibility(View.INVISIBLE);
                            Tthird[2].setVisibility(View.INVISIBLE);
                            Tfourth[2].setVisibility(View.INVISIBLE);
                        StartRead(19, idfourthprompt[0], Tfirst[3], Tfirst[2]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 19:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(20, idfourthprompt[1], Tsecond[3], Tfirst[3]);
                            Tthird3[3].setVisibility(View.VISIBLE);
                            Tfourth4[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 20:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[3].setVisibility(View.INVISIBLE);
                            Tfourth4[3].setVisibility(View.INVISIBLE);
                            StartRead(21, idfourthprompt[2], Tthird[3], Tsecond[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 21:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        StartRead(22, idfourthprompt[3], Tfourth[3], null);
                        Tfirst[3].setVisibility(View.VISIBLE);
                        Tsecond[3].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 22:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Tsecond[3].setVisibility(View.INVISIBLE);
                            Tthird[3].setVisibility(View.INVISIBLE);
                            Tfourth[3].setVisibility(View.INVISIBLE);
                        // Prompt 4 is the five-clip prompt, so it takes five steps, 23 to 27.
                        StartRead(23, idfiveprompt[0], Tfirst[4], Tfirst[3]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 23:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(24, idfiveprompt[1], Tsecond[4], Tfirst[4]);
                            Tthird3[4].setVisibility(View.VISIBLE);
                            Tfourth4[4].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 24:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Tthird3[4].setVisibility(View.INVISIBLE);
                            Tfourth4[4].setVisibility(View.INVISIBLE);
                            StartRead(25, idfiveprompt[2], Tthird[4], Tsecond[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 25:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // The fourth clip of prompt 4 highlights Tfive[4], not Tfourth[4], and
                        // hides the third segment.
                        StartRead(26, idfiveprompt[3], Tfive[4], Tthird[4]);
                        }
                    }, Constants.Delay_180);
                    break;
                case 26:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        // Final clip: the first segment comes back through Select and the other
                        // segments are shown, so with Tfive[4] still visible from step 26 the
                        // whole row is shown.
                        StartRead(27, idfiveprompt[4], Tfirst[4], null);
                        Tsecond[4].setVisibility(View.VISIBLE);
                        Tthird[4].setVisibility(View.VISIBLE);
                        Tfourth[4].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                case 27:
                    // Step 27 posts nothing: when the last clip ends, the row is hidden, taps are
                    // enabled, VideoViewOne is started and SelectLin is reset at once.
                    Tfirst[4].setVisibility(View.INVISIBLE);
                    Tsecond[4].setVisibility(View.INVISIBLE);
                    Tthird[4].setVisibility(View.INVISIBLE);
                    Tfourth[4].setVisibility(View.INVISIBLE);
                    Tfive[4].setVisibility(View.INVISIBLE);
                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tie2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Tbike2.setOnClickListener(this);
                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    Intent intent=new Intent(getActivity(),VideoViewOne.class);
                    startActivity(intent);
                    // commit writes "Key03" as 3 synchronously before the method goes on.
                    sharedPreferences03 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor03 = sharedPreferences03.edit();
                    editor03.putInt("Key03",3);
                    editor03.commit();
                    // 0 matches no case, so any later completion, such as the horn, schedules
                    // nothing until the chain is restarted.
                    SelectLin=0;
                    break;
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BackButtonHandlerInterface, or this cast throws
        // ClassCastException and the fragment cannot attach.
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters before dropping the reference, so the host no longer calls onBackClick on a
        // detached fragment.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }
    @Override
    public boolean onBackClick() {
       // Stops the clip and any pending step before leaving, then hands the same setting to
       // Choose_book so it keeps the selected clip set.
       stopPlaying();
            Choose_book choose_book = new Choose_book();
        choose_book.setSetting(setting);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.activity_main, choose_book,"Choose_book");
            fragmentTransaction.commit();
        return true;
    }
    @Override
    public void onPause() {
        super.onPause();
        // On pause the words and rows become tappable even if the chain was cut short, since
        // listeners are otherwise only set at step 27.
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tie2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Tbike2.setOnClickListener(this);
        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        // "Key" is removed here, so onResume reads 1 only if "Key" is written as 1 after this
        // removal.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("Key");
              editor.commit();
        // Set before stopPlaying, so if a clip completion still comes through, it schedules
        // nothing.
        back =true;
        stopPlaying();
        unred();
        AgainHear.setVisibility(View.VISIBLE);
    }
    /**
     * Hides every highlight, arrow and yellow cell; the null checks cover the slots that
     * onActivityCreated left unbound, such as Tfive at indices 0 to 3. The tappable 2-suffixed
     * views are not touched.
     */
    private void unred(){
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tie.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Tbike.setVisibility(View.INVISIBLE);
             for(int k=0;k<Tfirst.length;k++){
                 if(Tfirst[k]!=null)
                 Tfirst[k].setVisibility(View.INVISIBLE);
                 if(Tsecond[k]!=null)
                 Tsecond[k].setVisibility(View.INVISIBLE);
                 if(Tthird[k]!=null)
                 Tthird[k].setVisibility(View.INVISIBLE);
                 if(Tfourth[k]!=null)
                 Tfourth[k].setVisibility(View.INVISIBLE);
                 if(Tfive[k]!=null)
                 Tfive[k].setVisibility(View.INVISIBLE);
                 if(Tfirst3[k]!=null)
                 Tfirst3[k].setVisibility(View.INVISIBLE);
                 if(Tsecond3[k]!=null)
                 Tsecond3[k].setVisibility(View.INVISIBLE);
                 if(Tthird3[k]!=null)
                 Tthird3[k].setVisibility(View.INVISIBLE);
                 if(Tfourth3[k]!=null)
                 Tfourth3[k].setVisibility(View.INVISIBLE);
                 if(Tfive3[k]!=null)
                 Tfive3[k].setVisibility(View.INVISIBLE);
                 if(Tfirst4[k]!=null)
                 Tfirst4[k].setVisibility(View.INVISIBLE);
                 if(Tsecond4[k]!=null)
                 Tsecond4[k].setVisibility(View.INVISIBLE);
                 if(Tthird4[k]!=null)
                 Tthird4[k].setVisibility(View.INVISIBLE);
                 if(Tfourth4[k]!=null)
                 Tfourth4[k].setVisibility(View.INVISIBLE);
                 if(Tfive4[k]!=null)
                 Tfive4[k].setVisibility(View.INVISIBLE);
             }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts with no highlight shown.
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The default 0 applies when "Key" is absent, e.g. after onPause removed it.
        condition = sharedPreferences.getInt("Key", 0);
        if(condition==1){
            // Posted on a new Handler, not on the field handler, so the stopPlaying inside this
            // runnable does not remove the runnable's own post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn's completion reaches onCompletion with back still true after a
                    // pause, so it does not restart the chain.
                    SetAudio(R.raw.horn);
                }
            },1);
        }
    }
    @Override
    public void onClick(View v) {
        // Stops playback and clears highlights first, so no clip or step keeps running under the
        // opened TwoWords fragment.
        stopPlaying();
        unred();
        // A new fragment and transaction are made for each tap, but the transaction is committed
        // only in the cases that open a fragment.
        final TwoWords fragment = new TwoWords();
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.Tnew2:
                // Each word case follows this pattern: the pieces go to setS, their count to
                // setWords, the word's clip array for the current setting to setSoundidn, and the
                // fragment replaces R.id.replace under the tag "two" with a fade.
                Spannable s2[]={new SpannableString("N"),new SpannableString("ew")};
                fragment.setWords(2);
                fragment.setSoundidn(idNew);
                fragment.setSetfunction(2);
                fragment.setS(s2);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.Tsound2:
                Spannable s3[]={new SpannableString("s"),new SpannableString("ou"),new SpannableString("n"),new SpannableString("d")};
                fragment.setWords(4);
                fragment.setSoundidn(idsound);
                fragment.setSetfunction(4);
                fragment.setS(s3);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.Tas2:
                Spannable s4[]={new SpannableString("a"),new SpannableString("s")};
                fragment.setWords(2);
                fragment.setSoundidn(idas);
                fragment.setSetfunction(2);
                fragment.setS(s4);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.Tin2:
                Spannable s5[]={new SpannableString("i"),new SpannableString("n")};
                fragment.setWords(2);
                fragment.setSoundidn(idin);
                fragment.setSetfunction(2);
                fragment.setS(s5);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.Tbike2:
                Spannable s6[]={new SpannableString("b"),new SpannableString("i"),new SpannableString("k"),new SpannableString("e")};
                fragment.setWords(4);
                fragment.setSetfunction(41);
                fragment.setSoundidn(idbike);
                fragment.setS(s6);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.againhear:
               AgainHear.setVisibility(View.INVISIBLE);
                // Restarts from step 1; back is cleared right after, and that is still in time
                // because it is only read when the clip completes.
                StartRead(1,R.raw.nwfemale,TNew,null);
                back =false;
                // Taps are removed for the replay; step 27 or the next onPause sets them again.
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tie2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Tbike2.setOnClickListener(null);
                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                break;
            case R.id.first:
                // Row taps pass the prompt's own clip array, the same one the chain used, so
                // TwoWords hears the clips for the current setting.
                Spannable s7[]={new SpannableString("r"),new SpannableString("i"),new SpannableString("d"),new SpannableString("e")};
                fragment.setWords(4);
                fragment.setSetfunction(41);
                fragment.setSoundidn(idfirstprompt);
                fragment.setS(s7);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.second:
                Spannable s8[]={new SpannableString("l"),new SpannableString("i"),new SpannableString("k"),new SpannableString("e")};
                fragment.setWords(4);
                fragment.setSetfunction(41);
                fragment.setSoundidn(idsecondprompt);
                fragment.setS(s8);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.third:
                Spannable s9[]={new SpannableString("r"),new SpannableString("i"),new SpannableString("p"),new SpannableString("e")};
                fragment.setWords(4);
                fragment.setSetfunction(41);
                fragment.setSoundidn(idthirdprompt);
                fragment.setS(s9);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.four:
                Spannable s10[]={new SpannableString("d"),new SpannableString("i"),new SpannableString("v"),new SpannableString("e")};
                fragment.setWords(4);
                fragment.setSetfunction(41);
                fragment.setSoundidn(idfourthprompt);
                fragment.setS(s10);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
            case R.id.five:
                // The five-piece prompt passes five pieces and the five-entry idfiveprompt array.
                Spannable s11[]={new SpannableString("b"),new SpannableString("i"),new SpannableString("k"),new SpannableString("e"),new SpannableString("s")};
                fragment.setWords(5);
                fragment.setSetfunction(51);
                fragment.setSoundidn(idfiveprompt);
                fragment.setS(s11);
                fragmentTransaction.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
                fragmentTransaction.replace(R.id.replace,fragment,"two");
                fragmentTransaction.commit();
                break;
        }
    }
    /**
     * Removes every pending step first, even when no player exists, then stops, resets and
     * releases the player. Nulling the field makes a second call skip the player part.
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

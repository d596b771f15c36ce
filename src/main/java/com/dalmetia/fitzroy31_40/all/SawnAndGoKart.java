/*
 * Plays a guided reading sequence on a word-study screen, then lets the user replay any word or
 * row on its own. onCreateView picks one of four sets of raw clip arrays by setting, and
 * onActivityCreated finds the views, styles the text and posts step 1. From then on each clip's
 * onCompletion posts the next StartRead, using SelectLin as the step counter and showing or hiding
 * underline overlays. After step 29 the word and row views open a TwoWords fragment with letter
 * groups and the matching clip array. The handler, mediaPlayer, back flag and SelectLin are shared
 * by the lifecycle callbacks, taps and the chain, and stopPlaying cuts the chain by clearing both
 * handler and player.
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
 * Each of the three listener roles feeds one path. OnBackClickListener is reached through the host
 * activity registered in onAttach. OnCompletionListener drives the reading chain, because every
 * player made in SetAudio reports back here. OnClickListener routes taps on words, rows and the
 * replay icon.
 */
public class SawnAndGoKart extends Fragment implements OnBackClickListener, MediaPlayer.OnCompletionListener, View.OnClickListener {


    /**
     * These strings are built in onCreateView and styled once in settext. Each instance is then
     * set on two views, one in the underline set and one in the tap set, so both show identical
     * spans.
     */
    private Spannable New, heat, sound, ea, as, in;
    /**
     * These are the underline overlays that the reading chain reveals one at a time. Tfirst,
     * Tsecond and Tthird are columns indexed by row 0 to 5. Tthird[5] stays null because row six
     * has only two letter groups.
     */
    private UnderlinedTextView TNew, TSound, Tea, Tas, Tin, Theat, Tfirst[], Tsecond[], Tthird[];
    private SharedPreferences sharedPreferences,sharedPreferences10;
    private MediaPlayer mediaPlayer;
    /**
     * These are the tap-set twins of the overlays. The six word views get click listeners once the
     * chain ends, while the column arrays here only receive the typeface and are never shown or
     * hidden by this class.
     */
    private UnderlinedTextView2 TNew2, TSound2, Tea2, Tas2, Tin2, Theat2, Tfirst2[], Tsecond2[], Tthird2[];
    /**
     * These are the six row containers, one per prompt word in the order of the first to sixth
     * prompt arrays. They become click targets that open TwoWords for that row.
     */
    private LinearLayout First, Second, Third, four, five, six;
    /**
     * SelectLin is the step just started, from 1 to 29, and onCompletion switches on it to decide
     * what to play next; 0 matches no case. setting must be 1 to 4 to pick a clip set.
     */
    private int SelectLin, setting;
    private BackButtonHandlerInterface backButtonHandler;
    private Typeface typeface;
    private TypefaceSpan typefacesan;
    private View v;
    private ImageView AgainHear;
    /**
     * This holds the value read from the "Key" preference in onResume. Only 1 triggers the horn
     * clip.
     */
    private int condition = 0;
    /**
     * Every delayed step of the chain is posted here, so removeCallbacksAndMessages in stopPlaying
     * cancels any step still queued.
     */
    private Handler handler = new Handler();
    /**
     * The view id arrays are indexed by row, and a 0 marks a cell with no view, which the loop in
     * onActivityCreated skips. Each clip array holds one clip per letter group followed by the
     * whole-word clip, so its length is groups plus one: idheat has h, ea and t plus the word, and
     * the sixth prompt has ea and ch plus the word. The unsuffixed arrays are assigned in
     * onCreateView from one of the four variants.
     */
    private int[] idfirst = {R.id.c11, R.id.c21, R.id.c31, R.id.c41, R.id.c51, R.id.c61},
            idsecond = {R.id.c12, R.id.c22, R.id.c32, R.id.c42, R.id.c52, R.id.c62},
            idthird = {R.id.c13, R.id.c23, R.id.c33, R.id.c43, R.id.c53, 0},
            idfirst2 = {R.id.c112, R.id.c212, R.id.c312, R.id.c412, R.id.c512, R.id.c612},
            idsecond2 = {R.id.c122, R.id.c222, R.id.c322, R.id.c422, R.id.c522, R.id.c622},
            idthird2 = {R.id.c132, R.id.c232, R.id.c332, R.id.c432, R.id.c532, 0},

            idNewStrict = {R.raw.n_strict, R.raw.ew_1_strict, R.raw.new_strict},
            idNewConv = {R.raw.n_conv, R.raw.ew_1_conv, R.raw.new_conv},
            idNewTrad = {R.raw.n_tra, R.raw.ew_1_tra, R.raw.new_tra},
            idNewFitz = {R.raw.n_fitz, R.raw.ew_1_fitz, R.raw.new_fitz},

            idsoundStrict = {R.raw.s_strict, R.raw.ou_strict, R.raw.n_strict, R.raw.d_strict, R.raw.sound_strict},
            idsoundConv = {R.raw.s_conv, R.raw.ou_conv, R.raw.n_conv, R.raw.d_conv, R.raw.sound_conv},
            idsoundTrad = {R.raw.s_tra, R.raw.ou_tra, R.raw.n_tra, R.raw.d_tra, R.raw.sound_tra},
            idsoundfitz = {R.raw.s_fitz, R.raw.ou_fitz, R.raw.n_sound_fitz, R.raw.d_fitz, R.raw.sound_fitz},


            idasStrict = {R.raw.a_0_strict_as, R.raw.s_strict_as, R.raw.as_strict},
            idasConv = {R.raw.a_0_conv_as, R.raw.s_conv_as, R.raw.as_conv},
            idasTrad = {R.raw.a_0_tra_as, R.raw.s_as_uh_tra_as, R.raw.as_tra},
            idasfitz = {R.raw.a_0_fitz_as, R.raw.s_fitz_as, R.raw.as_fitz},

            idinStrict = {R.raw.i_0_strict_in, R.raw.n_strict_in, R.raw.in_strict},
            idinConv = {R.raw.i_0_conv_in, R.raw.n_conv_in, R.raw.in_conv},
            idinTrad = {R.raw.i_0_tra_in, R.raw.n_tra_in, R.raw.in_tra},
            idinfitz = {R.raw.i_0_fitz_in, R.raw.n_fitz_in, R.raw.in_fitz},


            idheatStrict = {R.raw.h_st, R.raw.ea_1, R.raw.t_st, R.raw.heat},
            idheatConv = {R.raw.h_uh, R.raw.ea_1, R.raw.t_uh, R.raw.heat},
            idheatTrad = {R.raw.h_uh, R.raw.ea_1, R.raw.t_uh, R.raw.heat},
            idheatfitz = {R.raw.h_uh, R.raw.ea_1, R.raw.t_uh, R.raw.heat},

            idfirstpromptStrict = {R.raw.d_st, R.raw.ea_1, R.raw.l_st, R.raw.deal},
            idfirstpromptConv = {R.raw.d_uh, R.raw.ea_1, R.raw.l_st, R.raw.deal},
            idfirstpromptTrad = {R.raw.d_uh, R.raw.ea_1, R.raw.l_uh, R.raw.deal},
            idfirstpromptfitz = {R.raw.d_uh, R.raw.ea_1, R.raw.l_st, R.raw.deal},

            idsecondpromptStrict = {R.raw.m_st, R.raw.ea_1, R.raw.n_st, R.raw.mean},
            idsecondpromptConv = {R.raw.m_st, R.raw.ea_1, R.raw.n_st, R.raw.mean},
            idsecondpromptTrad = {R.raw.m_uh, R.raw.ea_1, R.raw.n_uh, R.raw.mean},
            idsecondpromptfitz = {R.raw.m_uh, R.raw.ea_1, R.raw.n_st, R.raw.mean},

            idthirdpromptStrict = {R.raw.l_st, R.raw.ea_1, R.raw.p_st, R.raw.leap},
            idthirdpromptConv = {R.raw.l_st, R.raw.ea_1, R.raw.p_uh, R.raw.leap},
            idthirdpromptTrad = {R.raw.l_uh, R.raw.ea_1, R.raw.p_uh, R.raw.leap},
            idthirdpromptfitz = {R.raw.l_uh, R.raw.ea_1, R.raw.p_uh, R.raw.leap},

            idfourthpromptStrict = {R.raw.m_st, R.raw.ea_1, R.raw.l_st, R.raw.meal},
            idfourthpromptConv = {R.raw.m_st, R.raw.ea_1, R.raw.l_st, R.raw.meal},
            idfourthpromptTrad = {R.raw.m_uh, R.raw.ea_1, R.raw.l_uh, R.raw.meal},
            idfourthpromptfitz = {R.raw.m_uh, R.raw.ea_1, R.raw.l_st, R.raw.meal},

            idfivepromptStrict = {R.raw.r_st, R.raw.ea_1, R.raw.d_st, R.raw.read},
            idfivepromptConv = {R.raw.r_st, R.raw.ea_1, R.raw.d_uh, R.raw.read},
            idfivepromptTrad = {R.raw.r_uh, R.raw.ea_1, R.raw.d_uh, R.raw.read},
            idfivepromptfitz = {R.raw.r_uh, R.raw.ea_1, R.raw.d_uh, R.raw.read},

            idsixpromptStrict = {R.raw.ea_1, R.raw.ch_0_st, R.raw.each},
            idsixpromptConv = {R.raw.ea_1, R.raw.ch_0_uh, R.raw.each},
            idsixpromptTrad = {R.raw.ea_1, R.raw.ch_0_uh, R.raw.each},
            idsixpromptfitz = {R.raw.ea_1, R.raw.ch_0_uh, R.raw.each},
            idNew,idsound,idas,idin,idheat,
            idfirstprompt,
            idsecondprompt,
            idthirdprompt,
            idfourthprompt,
            idfiveprompt,
            idsixprompt;
    /**
     * This flag is set true in onPause so a completion arriving afterwards schedules nothing. The
     * replay tap sets it back to false.
     */
    private boolean back = false;

    /**
     * Call this before the view is created, because onCreateView reads setting to choose the clip
     * arrays. A recreated fragment gets the value from onSaveInstanceState instead.
     */
    public void setSetting(int setting) {
        this.setting = setting;
    }

    /**
     * This stores setting so that a fragment rebuilt by the system, without a setSetting call,
     * selects the same clip variants.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("setting", setting);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated after rotation or process death: setting comes back from the saved state.
        if (savedInstanceState != null) {
            setting = savedInstanceState.getInt("setting");
        }
        // The layout is inflated without attaching it to the container, as a Fragment must. It is
        // kept in v for the lookups in onActivityCreated.
        v = inflater.inflate(R.layout.shawn_andgokart, container, false);
        New = new SpannableString("New");
        sound = new SpannableString("sound");
        ea = new SpannableString("ea");
        as = new SpannableString("as");
        in = new SpannableString("in ");
        heat = new SpannableString("heat");
        // The font is loaded from assets each time the view is created. It is used both through
        // the span in settext and by setTypeface on the row cells.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        // This wraps the loaded typeface so settext can apply it as a span over each word.
        typefacesan = new CustomTypefaceSpan("", typeface);
        // There is one slot per row. A slot is filled only if both the overlay id and the tap-view
        // id for that row are non-zero.
        Tfirst = new UnderlinedTextView[6];
        Tsecond = new UnderlinedTextView[6];
        Tthird = new UnderlinedTextView[6];
        Tfirst2 = new UnderlinedTextView2[6];
        Tsecond2 = new UnderlinedTextView2[6];
        Tthird2 = new UnderlinedTextView2[6];


        // setting 1 selects the Strict arrays, 2 the Trad arrays, 3 the Conv arrays and 4 the fitz
        // arrays, the same mapping onCompletion uses for the as and in clips. Any other value
        // matches no case and leaves the unsuffixed arrays null.
        switch (setting) {
            case 1:
                idNew = idNewStrict;
                idsound = idsoundStrict;
                idas = idasStrict;
                idin = idinStrict;
                idheat = idheatStrict;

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
                idheat = idheatTrad;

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
                idheat = idheatConv;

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
                idheat = idheatfitz;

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
     * This runs after onCreateView, so v is already inflated and the chosen clip arrays are set
     * before any step is posted.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AgainHear = v.findViewById(R.id.againhear);

        TNew = v.findViewById(R.id.Tnew);
        TSound = v.findViewById(R.id.Tsound);
        Tea = v.findViewById(R.id.Tea);
        Tas = v.findViewById(R.id.Tas);
        Tin = v.findViewById(R.id.Tin);
        Theat = v.findViewById(R.id.Theat);


        TNew2 = v.findViewById(R.id.Tnew2);
        TSound2 = v.findViewById(R.id.Tsound2);
        Tea2 = v.findViewById(R.id.Tea2);
        Tas2 = v.findViewById(R.id.Tas2);
        Tin2 = v.findViewById(R.id.Tin2);
        Theat2 = v.findViewById(R.id.Theat2);

        First = v.findViewById(R.id.first);
        Second = v.findViewById(R.id.second);
        Third = v.findViewById(R.id.third);
        four = v.findViewById(R.id.four);
        five = v.findViewById(R.id.five);
        six = v.findViewById(R.id.six);


        // The header underlines start hidden. StartRead reveals each one as its clip plays.
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tea.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Theat.setVisibility(View.INVISIBLE);

        // The replay icon listens from the start but stays hidden until onPause or the horn in
        // onResume shows it.
        AgainHear.setOnClickListener(this);
        AgainHear.setVisibility(View.INVISIBLE);

        // The loop runs six times, once per row. The third-column check fails for row six, where
        // both ids are 0, so Tthird[5] and Tthird2[5] stay null; the chain never touches them
        // because row six reads only two groups.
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
        }


        // settext must come after the lookups above, because it writes into TNew through Theat2.
        settext();


        // Only step 1 starts from here, after Constants.Delay_0. Every later step is posted from
        // onCompletion, so stopPlaying clears this callback too if it has not yet run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                StartRead(1, R.raw.nwfemale, TNew, null);
            }
        }, Constants.Delay_0);


    }

    /**
     * Each word gets the typeface span over its full length, and some get a color span. The same
     * Spannable is then set on both the overlay and the tap view.
     */
    private void settext() {
        New.setSpan(typefacesan, 0, New.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sound.setSpan(typefacesan, 0, sound.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ea.setSpan(typefacesan, 0, ea.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ea.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 0, ea.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(typefacesan, 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        as.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, as.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The span covers all three characters of "in ", including the trailing space.
        in.setSpan(typefacesan, 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        in.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pickdark)), 0, in.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        heat.setSpan(typefacesan, 0, heat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Three color spans overlap on heat: black over 0 to 4, brown over 1 to 4 and black over 3
        // to 4. Spans added later win where they overlap, so h and t show black and ea shows
        // brown.
        heat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, heat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        heat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.brown)), 1, heat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        heat.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 3, heat.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TNew.setText(New);
        TSound.setText(sound);
        Tea.setText(ea);
        Tas.setText(as);
        Tin.setText(in);
        Theat.setText(heat);
        TNew2.setText(New);
        TSound2.setText(sound);
        Tea2.setText(ea);
        Tas2.setText(as);
        Tin2.setText(in);
        Theat2.setText(heat);

    }

    /**
     * A new player is made for every clip and overwrites the field. The previous player must be
     * released first, which onCompletion and onClick do through stopPlaying. If the fragment is
     * detached nothing plays and no completion follows, so the chain ends there.
     */
    public void SetAudio(int audio) {
        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), audio);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }
    }

    /**
     * This starts the clip and records Sel, so the next onCompletion knows which step ended. It
     * reveals Uder1 and hides Uder2. For example, step 2 plays soundfemali, shows TSound and hides
     * TNew; a null argument leaves that side untouched.
     */
    public void StartRead(int Sel, int idaudio, UnderlinedTextView Uder1, UnderlinedTextView Uder2) {
        SetAudio(idaudio);
        SelectLin = Sel;
        if (Uder1 != null)
            Uder1.setVisibility(View.VISIBLE);
        if (Uder2 != null)
            Uder2.setVisibility(View.INVISIBLE);

    }

    // Each finished sound schedules the next step of the reading sequence.
    @Override
    public void onCompletion(MediaPlayer mp) {
        // This releases the finished player and clears any queued callbacks before the next step
        // is posted, so only one step is ever pending.
        stopPlaying();
        // Once onPause has set back, the chain stops here. The player is still released, and only
        // the replay tap restarts from step 1.
        if (!back)
            switch (SelectLin) {
                // Steps 1 to 5 walk the header words New, sound, ea, as and in, then step 6 plays
                // heat. Each step waits Constants.Delay_180 and hides the previous word's
                // underline.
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

                            StartRead(3, R.raw.ea_1, Tea, TSound);
                        }
                    }, Constants.Delay_180);

                    break;
                // The clip is chosen from setting directly rather than from idas[2], but it
                // resolves to the same resource for each of the four values. For any other value
                // no StartRead runs and the chain stops.
                case 3:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
                // As in step 3, the in clip picked here equals idin[2] for the same setting.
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
                // heat uses one clip for every setting, the same resource as the last entry of
                // every idheat variant.
                case 5:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(6, R.raw.heat, Theat, Tin);
                        }
                    }, Constants.Delay_180);
                    break;
                // This starts row one. Each row r from 0 to 4 takes four steps starting at 7+4r:
                // column one plays clip 0, column two plays clip 1 and hides column one, column
                // three plays clip 2 and hides column two, and then the whole word plays clip 3.
                // So row one runs steps 7 to 10 and row five runs steps 23 to 26.
                case 6:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(7, idfirstprompt[0], Tfirst[0], Theat);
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
                // This is the whole-word step. Column one is shown again by StartRead and column
                // two here, while column three is still visible from step 9, so all three
                // underlines are shown while deal plays.
                case 9:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            StartRead(10, idfirstprompt[3], Tfirst[0], null);
                            Tsecond[0].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // This moves to row two. It hides row one's three underlines: column one through
                // StartRead and columns two and three here.
                case 10:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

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
                // Step 14 clears row two and starts row three with the first leap clip, following
                // the same four-step pattern.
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

                            StartRead(18, idthirdprompt[3], Tfirst[2], null);
                            Tsecond[2].setVisibility(View.VISIBLE);
                        }
                    }, Constants.Delay_180);
                    break;
                // Step 18 clears row three and starts row four, meal, at step 19.
                case 18:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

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
                // Step 22 clears row four and starts row five, read, at step 23.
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
                // Row six starts at step 27 and has only three steps, because each has two letter
                // groups: ea, then ch, then the whole word.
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
                // This is the whole-word step for row six. Tfirst[5] is shown again and Tsecond[5]
                // is still visible from step 28; there is no third column to show.
                case 28:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                StartRead(29, idsixprompt[2], Tfirst[5], null);
                            }
                        }, Constants.Delay_180);
                    break;
                // Unlike the other cases this runs at once, not through the handler. It hides row
                // six, turns on the word and row taps, opens the video activity and records
                // completion in preferences.
                case 29:
                    Tfirst[5].setVisibility(View.INVISIBLE);
                    Tsecond[5].setVisibility(View.INVISIBLE);

                    TNew2.setOnClickListener(this);
                    TSound2.setOnClickListener(this);
                    Tea2.setOnClickListener(this);
                    Tas2.setOnClickListener(this);
                    Tin2.setOnClickListener(this);
                    Theat2.setOnClickListener(this);

                    First.setOnClickListener(this);
                    Second.setOnClickListener(this);
                    Third.setOnClickListener(this);
                    four.setOnClickListener(this);
                    five.setOnClickListener(this);
                    six.setOnClickListener(this);

                    // Opening another activity pauses the host, so this fragment's onPause runs
                    // next. That sets back, hides the underlines and shows the replay icon.
                    startActivity(new Intent(getActivity(), VideoViewOne.class));

                    // commit writes synchronously and stores the value 10 under Key10 in the
                    // default preferences.
                    sharedPreferences10 = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor10 = sharedPreferences10.edit();
                    editor10.putInt("Key10", 10);
                    editor10.commit();
                    // Resetting to 0 means a later completion, such as the horn from onResume,
                    // matches no case and starts nothing.
                    SelectLin = 0;
                    break;

            }


    }

    /**
     * The host activity must implement BackButtonHandlerInterface or the cast throws. Registering
     * here routes its back presses to onBackClick while this fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }

    /**
     * This unregisters so a detached fragment no longer receives back presses. The reference is
     * cleared after removal, not before.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;

    }

    /**
     * Audio and queued steps are stopped before the fragment is replaced, so no callback fires
     * into the removed view. setting is passed on so Choose_book keeps the same variant.
     */
    @Override
    public boolean onBackClick() {
         stopPlaying();

        Choose_book choose_book = new Choose_book();
        choose_book.setSetting(setting);
        FragmentManager m = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = m.beginTransaction();
        trans.replace(R.id.activity_main, choose_book, "Choose_book");
        trans.commit();
        return true;
    }

    /**
     * Leaving mid-sequence still turns on all word and row taps, removes the "Key" preference and
     * stops the chain. onResume therefore plays the horn only if Key has been stored as 1 after
     * this removal.
     */
    @Override
    public void onPause() {
        super.onPause();
        TNew2.setOnClickListener(this);
        TSound2.setOnClickListener(this);
        Tea2.setOnClickListener(this);
        Tas2.setOnClickListener(this);
        Tin2.setOnClickListener(this);
        Theat2.setOnClickListener(this);

        First.setOnClickListener(this);
        Second.setOnClickListener(this);
        Third.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor1 = sharedPreferences.edit();
        editor1.remove("Key");
        editor1.commit();
        // back is set before stopPlaying, so even a completion already in flight schedules nothing
        // further.
        back = true;
        stopPlaying();
        unred();
        AgainHear.setVisibility(View.VISIBLE);
    }

    /**
     * This hides every underline overlay. The column arrays are null-checked because Tthird[5] is
     * never assigned.
     */
    private void unred() {
        TNew.setVisibility(View.INVISIBLE);
        TSound.setVisibility(View.INVISIBLE);
        Tea.setVisibility(View.INVISIBLE);
        Tas.setVisibility(View.INVISIBLE);
        Tin.setVisibility(View.INVISIBLE);
        Theat.setVisibility(View.INVISIBLE);
        for (int i = 0; i < Tfirst.length; i++) {
            if (Tfirst[i] != null)
                Tfirst[i].setVisibility(View.INVISIBLE);
            if (Tsecond[i] != null)
                Tsecond[i].setVisibility(View.INVISIBLE);
            if (Tthird[i] != null)
                Tthird[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On each resume the overlays are cleared, and the "Key" preference, defaulting to 0, decides
     * whether to show the replay icon and sound the horn.
     */
    @Override
    public void onResume() {
        super.onResume();
        unred();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        condition = sharedPreferences.getInt("Key", 0);
        if (condition == 1) {
            // A fresh Handler is used, not the field, so stopPlaying's removeCallbacksAndMessages
            // on the field handler cannot cancel this 1 ms post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgainHear.setVisibility(View.VISIBLE);
                    // Releases a clip still playing, such as a first step just started.
                    stopPlaying();
                    // The horn player also reports to onCompletion, which starts nothing while
                    // back is true or SelectLin is 0.
                    SetAudio(R.raw.horn);

                }
            }, 1);
        }

    }


    /**
     * Every tap first stops audio and queued steps and hides the overlays. The replay icon then
     * restarts the chain, and the other targets open TwoWords in R.id.replace with a fade. Tea2
     * gets a listener but has no case, so a tap on it only stops audio and clears the underlines.
     */
    @Override
    public void onClick(View v) {
        stopPlaying();
        unred();
        Spannable prompt[];
        TwoWords twoWords = new TwoWords();
        FragmentManager m = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = m.beginTransaction();
        switch (v.getId()) {
            case R.id.Tnew2:
                // The group count passed to setWords and setSetfunction matches the prompt length.
                // Here New splits into N and ew, and idNew holds those two group clips plus the
                // word clip.
                prompt = new Spannable[]{new SpannableString("N"), new SpannableString("ew")};
                twoWords.setWords(2);
                twoWords.setSoundidn(idNew);
                twoWords.setSetfunction(2);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.Tsound2:
                // sound splits into four groups, so idsound has five entries: s, ou, n, d and the
                // word.
                prompt = new Spannable[]{new SpannableString("s"), new SpannableString("ou"), new SpannableString("n"), new SpannableString("d")};
                twoWords.setWords(4);
                twoWords.setSoundidn(idsound);
                twoWords.setSetfunction(4);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.Tas2:
                prompt = new Spannable[]{new SpannableString("a"), new SpannableString("s")};
                twoWords.setWords(2);
                twoWords.setSoundidn(idas);
                twoWords.setSetfunction(2);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.Tin2:
                prompt = new Spannable[]{new SpannableString("i"), new SpannableString("n")};
                twoWords.setWords(2);
                twoWords.setSoundidn(idin);
                twoWords.setSetfunction(2);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.Theat2:
                // "h", "ea" and "t" go with idheat, which holds three group sounds followed by
                // the word "heat".
                prompt = new Spannable[]{new SpannableString("h"), new SpannableString("ea"), new SpannableString("t")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idheat);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            // Step 1 plays at once, without Delay_0. Clearing back lets the chain continue, and
            // removing every tap listener keeps taps from interrupting until step 29 or onPause
            // restores them.
            case R.id.againhear:
                AgainHear.setVisibility(View.INVISIBLE);
                StartRead(1, R.raw.nwfemale, TNew, null);
                back = false;
                TNew2.setOnClickListener(null);
                TSound2.setOnClickListener(null);
                Tea2.setOnClickListener(null);
                Tas2.setOnClickListener(null);
                Tin2.setOnClickListener(null);
                Theat2.setOnClickListener(null);

                First.setOnClickListener(null);
                Second.setOnClickListener(null);
                Third.setOnClickListener(null);
                four.setOnClickListener(null);
                five.setOnClickListener(null);
                six.setOnClickListener(null);
                break;
            // Each row opens TwoWords with its own letter groups and clip array. Row one is d, ea
            // and l with idfirstprompt's four clips.
            case R.id.first:
                prompt = new Spannable[]{new SpannableString("d"), new SpannableString("ea"), new SpannableString("l")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idfirstprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.second:
                prompt = new Spannable[]{new SpannableString("m"), new SpannableString("ea"), new SpannableString("n")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idsecondprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.third:
                prompt = new Spannable[]{new SpannableString("l"), new SpannableString("ea"), new SpannableString("p")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idthirdprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.four:
                prompt = new Spannable[]{new SpannableString("m"), new SpannableString("ea"), new SpannableString("l")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idfourthprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            case R.id.five:
                prompt = new Spannable[]{new SpannableString("r"), new SpannableString("ea"), new SpannableString("d")};
                twoWords.setWords(3);
                twoWords.setSetfunction(3);
                twoWords.setSoundidn(idfiveprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;
            // Row six has two groups, ea and ch, so setWords gets 2 and idsixprompt supplies three
            // clips.
            case R.id.six:
                prompt = new Spannable[]{new SpannableString("ea"), new SpannableString("ch")};
                twoWords.setWords(2);
                twoWords.setSetfunction(2);
                twoWords.setSoundidn(idsixprompt);
                twoWords.setS(prompt);
                trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                trans.replace(R.id.replace, twoWords, "two");
                trans.commit();
                break;


        }
    }

    /**
     * A null token removes every pending callback and message on the field handler, so queued
     * chain steps are cancelled as well. The player is then stopped, reset and released, and the
     * field is nulled so a second call does nothing and SetAudio starts fresh.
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

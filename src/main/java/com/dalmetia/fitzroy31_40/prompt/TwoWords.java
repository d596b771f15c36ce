/*
 * Plays a series of audio clips, one per step, and shows or hides word views so that what is on
 * screen changes with each clip. The host fills the fields through the setters before the fragment
 * is shown. onCreateView inflates one of nine layouts by word count, and onActivityCreated binds
 * the slot views, styles the shared text and starts the first clip after two delays. When a clip
 * finishes, onCompletion reads the mode in setfunction and the finished step in Selectline, then
 * either queues the next clip or hides the slots and removes the fragment tagged "two". Pausing or
 * a back press also stops the audio and removes the fragment.
 */
package com.dalmetia.fitzroy31_40.prompt;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zallario.BackButtonHandlerInterface;
import zallario.OnBackClickListener;

import com.dalmetia.fitzroy31_40.Constants;
import com.dalmetia.fitzroy31_40.CustomTypefaceSpan;
import com.dalmetia.fitzroy31_40.R;
import com.dalmetia.fitzroy31_40.UnderlinedArrow;
import com.dalmetia.fitzroy31_40.UnderlinedOval;
import com.dalmetia.fitzroy31_40.UnderlinedTextView;
import com.dalmetia.fitzroy31_40.UnderlinedTextView2;

/**
 * Fragment that is also the MediaPlayer completion listener, so every clip it starts reports back
 * to onCompletion. It is also a back-click listener, registered with the host activity in
 * onAttach.
 */
public class TwoWords extends Fragment implements MediaPlayer.OnCompletionListener,OnBackClickListener {
    /**
     * The one player currently alive, or null between clips. SetAudio replaces it and stopPlaying
     * releases it, so each clip gets a new instance.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Used only for the first delayed start in onActivityCreated. Later steps each post through a
     * fresh Handler made with the no-argument constructor, which binds to the looper of the thread
     * that creates it.
     */
    private Handler handler = new Handler();
    /**
     * Root of the inflated layout. Every findViewById in onActivityCreated goes through it, so
     * onCreateView must have assigned it first.
     */
    private View v;
    /**
     * Raw clip ids by step: index k is played as step k+1. A mode needs one entry for each step it
     * plays, which is Words+1 for modes 2 to 9; for example, three words need four ids.
     */
    private int [] soundidn;
    /**
     * Mode number that picks the script in onCompletion. Playback starts only for values from 1 to
     * 100, and a value with no case in onCompletion plays just the first clip and then stops.
     */
    private int setfunction;
    /**
     * Word count, from 1 to 9. It picks the layout and bounds every slot loop, and it must not
     * exceed the nine-entry view arrays and id tables.
     */
    private int Words;
    /**
     * Text for each slot, with at least Words entries. settext adds its typeface and color spans
     * to these same objects, and the merging modes read them again to build the joined text in
     * slot 0.
     */
    private Spannable[] s;
    private Spannable fullsecond, fullthird,bird,share;
    private TypefaceSpan typefacesan;
    private Typeface typeface;
    /**
     * Main word views by slot. The reading steps show one or more of these for each clip, and most
     * end states are defined by which of them are visible.
     */
    private UnderlinedTextView[] T;
    /**
     * Second view per slot. It receives the same text as the main view, but nothing here changes
     * its visibility, so it stays as the layout declares it.
     */
    private UnderlinedTextView2[] T2;
    /**
     * Arrow views by slot, hidden at start. They are shown only by mode 10 for slot 1 and during
     * the marked steps of modes 41 and 51 for slot 2, and of mode 52 for slot 3.
     */
    private UnderlinedArrow[] TAr;
    /**
     * Oval views by slot, hidden at start. They are shown only by mode 10 for slot 2 and during
     * the marked steps of modes 41 and 51 for slot 3, and of mode 52 for slot 4.
     */
    private UnderlinedOval[] Toval;

    /**
     * Host activity viewed as a back-click dispatcher. It is set in onAttach and cleared in
     * onDetach, so it is non-null only while the fragment is attached.
     */
    private BackButtonHandlerInterface backButtonHandler;
/**
 * The setters must all run before the fragment is added: Words is read in onCreateView, and the
 * other three are read from onActivityCreated on. Each setter stores the caller's array or value
 * as given, without checks.
 */
public void setSoundidn(int [] soundidn) {
    this.soundidn = soundidn;
}
    public void setWords(int Words) {
        this.Words = Words;
    }
    /**
     * The mode is read again at every completion, so changing it while a script is running changes
     * which script the next completion follows.
     */
    public void setSetfunction(int setfunction) {
        this.setfunction = setfunction;


    }
    /**
     * The caller's Spannable objects are kept and later styled in place by settext, so the caller
     * sees the added spans on its own objects.
     */
    public void setS(Spannable[] s) {
        this.s = s;
    }

    /**
     * Step number of the clip now playing, starting at 1. StartRead sets it and onCompletion reads
     * it to choose what follows, so together they act as the step counter for every script.
     */
    private int Selectline;

    /**
     * Four parallel id tables, one per view kind. Index i names slot i's view in each table, so
     * every layout must contain the first Words ids of all four tables.
     */
    private int[] ids = {R.id.four1, R.id.four2, R.id.four3, R.id.four4, R.id.four5, R.id.four6, R.id.four7, R.id.four8, R.id.four9};
    private int[] ids2 = {R.id.four12, R.id.four22, R.id.four32, R.id.four42, R.id.four52, R.id.four62, R.id.four72, R.id.four82, R.id.four92};
    private int[] ids3 = {R.id.four13, R.id.four23, R.id.four33, R.id.four43, R.id.four53, R.id.four63, R.id.four73, R.id.four83, R.id.four93};
    private int[] ids4 = {R.id.four14, R.id.four24, R.id.four34, R.id.four44, R.id.four54, R.id.four64, R.id.four74, R.id.four84, R.id.four94};

    /**
     * Public no-argument constructor that the fragment framework needs to re-create the fragment.
     * All inputs arrive through the setters instead of constructor arguments.
     */
    public TwoWords() {

    }

    /**
     * Builds the root view for the current Words value and prepares the typeface span and the
     * empty slot arrays that onActivityCreated fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each count from 1 to 9 has its own layout holding that many slots. For any other value
        // no case matches, and v keeps whatever it held before, which is null on first creation.
        switch (Words) {
            case 1:
                v = inflater.inflate(R.layout.one, container, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.two, container, false);
                break;
            case 3:
                v = inflater.inflate(R.layout.three, container, false);
                break;
            case 4:
                v = inflater.inflate(R.layout.four, container, false);
                break;
            case 5:
                v = inflater.inflate(R.layout.five, container, false);
                break;
            case 6:
                v = inflater.inflate(R.layout.six, container, false);
                break;
            case 7:
                v = inflater.inflate(R.layout.seven, container, false);
                break;
            case 8:
                v = inflater.inflate(R.layout.eight, container, false);
                break;
            case 9:
                v = inflater.inflate(R.layout.nine, container, false);
                break;

        }

        // The font is loaded from the app's assets each time the view is created. The single span
        // built from it is reused for every word in settext.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/arial.ttf");
        typefacesan = new CustomTypefaceSpan("", typeface);

        // Sized 9 to match the id tables, whatever Words is. Only the first Words entries are
        // filled; the rest stay null.
        T = new UnderlinedTextView[9];
        T2 = new UnderlinedTextView2[9];
        TAr = new UnderlinedArrow[9];
        Toval = new UnderlinedOval[9];

        fullsecond = new SpannableString("first");
        fullthird = new SpannableString("thirsty");
        bird = new SpannableString("bird");
        share = new SpannableString("share");



        // The view is returned without any lookups. Slot views are bound later, in
        // onActivityCreated, once the layout is attached.
        return v;
    }


    /**
     * Runs after the view exists. It binds the slots, styles the text and schedules the first
     * clip, so all setters must have been called by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the four views of each slot. The main, arrow and oval views start hidden, so
        // nothing appears until a step shows it.
        for (int i = 0; i < Words; i++) {
            T[i] = v.findViewById(ids[i]);
            T[i].setVisibility(View.INVISIBLE);

            TAr[i] = v.findViewById(ids3[i]);//UnderlinedArrow
            TAr[i].setVisibility(View.INVISIBLE);

            Toval[i] = v.findViewById(ids4[i]);//UnderlinedOval
            Toval[i].setVisibility(View.INVISIBLE);

            // The second view is only bound here and given text in settext; its visibility is
            // never changed in this class.
            T2[i] = v.findViewById(ids2[i]);//UnderlinedTextView2
        }

        // Text is set while the views are still hidden, so the first slot shown already holds its
        // styled word.
        settext();
        // Two delays stack before the first clip: this outer post and the inner post, each of
        // length Constants.Delay_180.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The mode is read when the outer delay ends, not when it is posted. Outside 1 to
                // 100 nothing plays, Selectline stays 0 and the views stay hidden.
                if (setfunction >= 1 && setfunction <= 100) {
                    switch (setfunction) {
                        // Mode 10 also shows slot 1's arrow and slot 2's oval while clip 0 plays.
                        // onCompletion has no mode-10 case, so these views and slot 0 stay up
                        // after the clip ends.
                        case 10:
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Step 1 is always clip 0 on slot 0. Nothing is hidden yet, so
                                    // null is passed as the second view.
                                    StartRead(1, soundidn[0], T[0], null);
                                    TAr[1].setVisibility(View.VISIBLE);
                                    Toval[2].setVisibility(View.VISIBLE);
                                }
                            }, Constants.Delay_180);
                            break;

                        // Every other mode in range begins the same way, with clip 0 and slot 0 as
                        // step 1; the modes differ only from the first completion on.
                        default:
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    StartRead(1, soundidn[0], T[0], null);
                                }
                            }, Constants.Delay_180);
                            break;
                    }

                }
            }
        }, Constants.Delay_180);

    }

    /**
     * Styles each word and hands it out: each s[i] gets the shared typeface span and a black color
     * span over its whole length, and is then set on all four views of slot i.
     */
    private void settext() {
        for (int i = 0; i < Words; i++) {
            // SPAN_INCLUSIVE_INCLUSIVE makes the span also cover text later inserted at either end
            // of s[i], not only the current range.
            s[i].setSpan(typefacesan, 0, s[i].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The color is read through the activity, so settext must run while the fragment is
            // attached, as it does from onActivityCreated.
            s[i].setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.black)), 0, s[i].length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            T[i].setText(s[i]);
            TAr[i].setText(s[i]);
            Toval[i].setText(s[i]);
            T2[i].setText(s[i]);

        }



    }


    /**
     * Plays one raw clip: it builds a player from the resource id, sends its completion to
     * onCompletion and starts it. Every player in this class is made here, so every clip reports
     * to the same listener.
     */
    public void SetAudio(int NumFile) {
        // When the fragment has no activity, nothing is created or started. No completion then
        // follows, so the running script stops at this step.
        if (getActivity() != null) {
            mediaPlayer = MediaPlayer.create(getActivity(), NumFile);
            // This listener drives the scripts forward: each finished clip calls onCompletion,
            // which posts the next StartRead.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
        }


    }

    /**
     * Performs one reading step: it starts clip numFile, records numStart as the step now playing,
     * shows textview and hides textview2. textview2 is the previous step's slot, or null to keep
     * earlier slots shown. For example, StartRead(3, soundidn[2], T[2], T[1]) plays the third
     * clip, shows slot 2 and hides slot 1.
     */
    public void StartRead(int numStart, int numFile, UnderlinedTextView textview, UnderlinedTextView textview2) {
        SetAudio(numFile);
        // onCompletion reads this value to pick the next step, so it must be the number of the
        // clip just started. The scripts pass numbers that rise by one per step.
        Selectline = numStart;
        if (textview != null) {
            textview.setVisibility(View.VISIBLE);
        }
        // A null here leaves every shown slot as it is. The final step of most modes uses this so
        // the whole row stays visible.
        if (textview2 != null) {
            textview2.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Stops and frees the current player and clears the field. The null check makes a second call
     * do nothing, so onCompletion followed by onPause or onBackClick does not stop a released
     * player.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Leaving the screen ends the session: the audio stops, the fragment tagged "two" is removed
     * and the main slots are hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlaying();

        // The host must have added this fragment under the tag "two" for this lookup to find it;
        // the same lookup is repeated at every removal below.
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

        // Only the main slot views are hidden here. The arrow, oval and second views keep whatever
        // visibility they had.
        for (int i = 0; i < Words; i++) {
            T[i].setVisibility(View.INVISIBLE);

        }



    }

    /**
     * Nothing restarts on resume. Playback begins only from onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    // Each finished clip advances to the next step of the current reading sequence
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The finished player is freed first, so the next step's SetAudio starts with a cleared
        // field and only one player exists at a time.
        stopPlaying();



        // Scripts by mode: Selectline is the step that just ended. Each case either posts the next
        // StartRead after Constants.Delay_180 or, at the last step, hides the slots and removes
        // the fragment. In modes 2 to 9, step k shows slot k and hides slot k-1, then one extra
        // clip plays with every slot shown. A Selectline with no matching case does nothing.
        switch (setfunction) {
            // Mode 1 has a single clip. When step 1 ends, slot 0 is hidden and the fragment
            // removed; any other step value leaves everything as it is.
            case 1:
                if (Selectline == 1) {
                    T[0].setVisibility(View.INVISIBLE);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                }
                break;
            // Mode 2, traced: clip 0 plays on slot 0. After step 1, clip 1 shows slot 1 and hides
            // slot 0. After step 2, clip 2 shows slot 0 again while slot 1 stays shown, so both
            // words are up. After step 3 both are hidden and the fragment removed. Three clip ids
            // are needed.
            case 2:
                //كلمة ثنائية
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);


                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[0], null);

                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            // Mode 3 follows the same pattern with three slots: clips 0 to 2 show one slot each,
            // clip 3 shows all three, and the fragment is removed after step 4.
            case 3:
                //كلمة ثلاثة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);

                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 2 is still shown from step 3, so showing slot 0 through StartRead and
                    // slot 1 by hand puts all three up for clip 3.
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    // The fourth completion ends mode 3: the three slots used are hidden before
                    // removal.
                    case 4:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            // Mode 4: slots 0 to 3 are shown in turn for clips 0 to 3, then clip 4 plays with all
            // four shown, and the fragment is removed when step 5 ends.
            case 4:
                //كلمة أربعة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 3 stays shown from step 4, so only slots 0 to 2 need to be shown here.
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            // Mode 5: five slots are read one by one, clip 5 plays with all five shown, and the
            // fragment is removed after step 6, so soundidn needs six ids.
            case 5:
                //كلمة خمسة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 4 stays shown from step 5; slot 0 through StartRead and slots 1 to 3 by
                    // hand complete the row for clip 5.
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 6:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;

            // Mode 6: six single-slot steps, then clip 6 with all six slots shown, and removal
            // after step 7, so seven clip ids are needed.
            case 6:
                //كلمة ستة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[5], T[4]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 5 is still shown, so showing slots 0 to 4 completes the row for clip 6.
                    case 6:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(7, soundidn[6], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                                T[4].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 7:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        T[5].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            // Mode 7: seven single-slot steps, then clip 7 with all seven slots shown, and removal
            // after step 8, so soundidn needs eight ids.
            case 7:
                //كلمة سبعة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[5], T[4]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 6:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(7, soundidn[6], T[6], T[5]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Here StartRead is handed slot 6, which is already shown from step 7, and
                    // slots 0 to 5 are shown by hand. The result is the same all-shown state that
                    // the other modes reach through slot 0.
                    case 7:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(8, soundidn[7], T[6], null);
                                T[0].setVisibility(View.VISIBLE);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                                T[4].setVisibility(View.VISIBLE);
                                T[5].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 8:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        T[5].setVisibility(View.INVISIBLE);
                        T[6].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            case 8:
                // Mode 8 reads as mode 9 does, with eight slots and nine clips.
                if (Selectline < 8) {
                    // The step is copied into a final local, which Java requires for use inside
                    // the anonymous Runnable and which fixes the value when the post is made. For
                    // example, Selectline 3 gives StartRead(4, soundidn[3], T[3], T[2]).
                    final int next = Selectline;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartRead(next + 1, soundidn[next], T[next], T[next - 1]);
                        }
                    }, Constants.Delay_180);
                } else if (Selectline == 8) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // T[7] is still visible from step 8.
                            StartRead(9, soundidn[8], T[0], null);
                            // Slot 0 is shown by StartRead, so the loop covers only slots 1 to 6.
                            for (int i = 1; i < 7; i++) {
                                T[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }, Constants.Delay_180);
                } else {
                    // Reached when step 9 ends, or for any larger step: slots 0 to 7 are hidden
                    // and the fragment removed.
                    for (int i = 0; i < 8; i++) {
                        T[i].setVisibility(View.INVISIBLE);
                    }
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                }
                break;
            // Mode 9: nine single-slot steps, then clip 9 with all nine slots shown, and removal
            // after step 10, so soundidn needs ten ids.
            case 9:
                //كلمة تسعة
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[5], T[4]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 6:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(7, soundidn[6], T[6], T[5]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 7:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(8, soundidn[7], T[7], T[6]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 8:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(9, soundidn[8], T[8], T[7]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 0 comes from StartRead and slots 1 to 8 from the explicit calls, so all
                    // nine are shown for clip 9.
                    case 9:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(10, soundidn[9], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                                T[4].setVisibility(View.VISIBLE);
                                T[5].setVisibility(View.VISIBLE);
                                T[6].setVisibility(View.VISIBLE);
                                T[7].setVisibility(View.VISIBLE);
                                T[8].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 10:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        T[5].setVisibility(View.INVISIBLE);
                        T[6].setVisibility(View.INVISIBLE);
                        T[7].setVisibility(View.INVISIBLE);
                        T[8].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;
            // Mode 21 joins two slots: after the two single-slot clips, both words are merged into
            // slot 0 for the last clip, and the fragment is removed after step 3.
            case 21:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);

                            }
                        }, Constants.Delay_180);
                        break;
                    // At this point slot 1 is shown and slot 0 is hidden from step 2. The merge
                    // below reverses that, so only slot 0 carries text for clip 2.
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // setText and append together build slot 0's text as s[0] followed
                                // by s[1], replacing the single word it held.
                                T[0].setText(s[0]);
                                T[0].append(s[1]);

                                // Slot 1 is emptied and set GONE, which takes it out of the
                                // layout; INVISIBLE would keep its space.
                                T[1].setText("");

                                T[1].setVisibility(View.GONE);

                                // Passing null means nothing else is hidden. Slot 0, now holding
                                // both words, is shown for clip 2.
                                StartRead(3, soundidn[2], T[0], null);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;
                }
                break;


            // Mode 71: seven single-slot steps, then all seven words merged into slot 0 for clip
            // 7, and removal after step 8, so eight clip ids are needed.
            case 71:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[5], T[4]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 6:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(7, soundidn[6], T[6], T[5]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Performs the same merge as mode 21 over seven words: slot 0 gets s[0] to
                    // s[6] in order, and slots 1 to 6 are emptied and set GONE.
                    case 7:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T[0].setText(s[0]);
                                T[0].append(s[1]);
                                T[0].append(s[2]);
                                T[0].append(s[3]);
                                T[0].append(s[4]);
                                T[0].append(s[5]);
                                T[0].append(s[6]);

                                // Slots 1 to 6 are cleared first so that no single word remains in
                                // them beside the joined text.
                                T[1].setText("");
                                T[2].setText("");
                                T[3].setText("");
                                T[4].setText("");
                                T[5].setText("");
                                T[6].setText("");

                                // GONE removes slots 1 to 6 from the layout while slot 0 carries
                                // the whole text.
                                T[1].setVisibility(View.GONE);
                                T[2].setVisibility(View.GONE);
                                T[3].setVisibility(View.GONE);
                                T[4].setVisibility(View.GONE);
                                T[5].setVisibility(View.GONE);
                                T[6].setVisibility(View.GONE);

                                StartRead(8, soundidn[7], T[0], null);
                            }
                        }, Constants.Delay_180);
                        break;
                    // The final hide sets slots 1 to 6 from GONE to INVISIBLE just before the
                    // fragment is removed.
                    case 8:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        T[5].setVisibility(View.INVISIBLE);
                        T[6].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;

            // Mode 31 uses four slots but reads only three of them singly (0, 1 and 2), then shows
            // slots 0 to 3 for clip 3; slot 3 first appears at that point. The fragment is removed
            // after step 4.
            case 31:
                // Writes a debug log entry each time a clip in this mode finishes.
                Log.d("thirytydf", ": 31 ");
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Slot 2 stays shown from step 3; slots 0, 1 and 3 are added, so four slots
                    // are up for clip 3.
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;
            // Mode 32: three single-slot steps, then slots 0 to 2 merged into slot 0 for clip 3,
            // and removal after step 4.
            case 32:
                switch (Selectline) {
                    case 1:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Merges s[0] to s[2] into slot 0 and takes slots 1 and 2 out of the layout
                    // before the last clip, as modes 21 and 71 do.
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T[0].setText(s[0]);
                                T[0].append(s[1]);
                                T[0].append(s[2]);

                                T[1].setText("");
                                T[2].setText("");

                                T[1].setVisibility(View.GONE);
                                T[2].setVisibility(View.GONE);

                                StartRead(4, soundidn[3], T[0], null);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;
            // Mode 41 is mode 31 with marks: during clip 1, slot 2's arrow and slot 3's oval are
            // shown beside slot 1, and both are hidden before clip 2.
            case 41:
                switch (Selectline) {
                    // The marks appear together with clip 1 and slot 1, so they are visible for
                    // exactly the length of that clip plus the following delay.
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                                TAr[2].setVisibility(View.VISIBLE);
                                Toval[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The marks are cleared before clip 2 starts on slot 2, so slot
                                // 2's arrow and its main view are never shown together.
                                TAr[2].setVisibility(View.INVISIBLE);
                                Toval[3].setVisibility(View.INVISIBLE);
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // As in mode 31, slot 2 stays up from step 3 and slots 0, 1 and 3
                                // are added, so four slots are shown for the last clip.
                                StartRead(4, soundidn[3], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;

                }
                break;
            // Mode 42: four single-slot steps, then four words merged into slot 0 for clip 4, and
            // removal after step 5.
            case 42:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Merges s[0] to s[3] into slot 0 and takes slots 1 to 3 out of the layout
                    // before clip 4 plays.
                    case 4:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T[0].setText(s[0]);
                                T[0].append(s[1]);
                                T[0].append(s[2]);
                                T[0].append(s[3]);

                                T[1].setText("");
                                T[2].setText("");
                                T[3].setText("");

                                T[1].setVisibility(View.GONE);
                                T[2].setVisibility(View.GONE);
                                T[3].setVisibility(View.GONE);

                                StartRead(5, soundidn[4], T[0], null);

                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;

                }
                break;

            // Mode 51 uses five slots. Clip 1 is paired with slot 2's arrow and slot 3's oval.
            // Clip 2 clears them and shows slot 2, clip 3 shows slot 4 and hides slot 2, and clip
            // 4 shows all five. The fragment is removed after step 5.
            case 51:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                                TAr[2].setVisibility(View.VISIBLE);
                                Toval[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TAr[2].setVisibility(View.INVISIBLE);
                                Toval[3].setVisibility(View.INVISIBLE);
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Step 3 jumps from slot 2 to slot 4; slot 3's main view has not been shown in
                    // this mode up to here.
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[4], T[2]);
                            }
                        }, Constants.Delay_180);

                        break;
                    case 4:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Slot 4 remains shown from step 3, so showing slots 0 to 3 here
                                // puts all five up for clip 4.
                                StartRead(5, soundidn[4], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[3].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;

            // Mode 52 uses five slots, with the marks one step later than in mode 51: slot 3's
            // arrow and slot 4's oval appear with clip 2 and are hidden before clip 3 shows slot
            // 3.
            case 52:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        // The marks are shown in the same post as clip 2, so they appear only once
                        // slot 2 is up.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                                TAr[3].setVisibility(View.VISIBLE);
                                Toval[4].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The marks go away before slot 3's main view is shown, mirroring
                                // the clearing step of modes 41 and 51.
                                TAr[3].setVisibility(View.INVISIBLE);
                                Toval[4].setVisibility(View.INVISIBLE);
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Slot 3 stays shown from step 3; slots 0, 1, 2 and 4 are added,
                                // so all five are up for clip 4, with slot 4 appearing for the
                                // first time.
                                StartRead(5, soundidn[4], T[0], null);
                                T[1].setVisibility(View.VISIBLE);
                                T[2].setVisibility(View.VISIBLE);
                                T[4].setVisibility(View.VISIBLE);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;

            // Mode 53: five single-slot steps, then five words merged into slot 0 for clip 5, and
            // removal after step 6.
            case 53:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    // Merges s[0] to s[4] into slot 0, empties slots 1 to 4 and sets them GONE,
                    // then plays clip 5 on the joined text.
                    case 5:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T[0].setText(s[0]);
                                T[0].append(s[1]);
                                T[0].append(s[2]);
                                T[0].append(s[3]);
                                T[0].append(s[4]);

                                T[1].setText("");
                                T[2].setText("");
                                T[3].setText("");
                                T[4].setText("");

                                T[1].setVisibility(View.GONE);
                                T[2].setVisibility(View.GONE);
                                T[3].setVisibility(View.GONE);
                                T[4].setVisibility(View.GONE);

                                StartRead(6, soundidn[5], T[0], null);

                            }
                        }, Constants.Delay_180);
                        break;
                    case 6:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;
            // Mode 60 has two clips: clip 0 plays on slot 0, then clip 1 plays with every slot up
            // to Words shown at once, and then the fragment is removed.
            case 60:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // StartRead is bypassed because it shows only one slot, so the
                                // step number is set to 2 by hand, which makes the next completion
                                // reach the removal case.
                                SetAudio(soundidn[1]);
                                Selectline = 2;
                                for (int i = 0; i < Words; i++) {
                                    T[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        // Hides exactly the slots shown in step 1, using the same Words bound.
                        for (int i = 0; i < Words; i++) {
                            T[i].setVisibility(View.INVISIBLE);
                        }
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
                        break;

                }
                break;
            // Mode 61: six single-slot steps, then six words merged into slot 0 for clip 6, and
            // removal after step 7.
            case 61:
                switch (Selectline) {
                    case 1:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(2, soundidn[1], T[1], T[0]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 2:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(3, soundidn[2], T[2], T[1]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 3:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(4, soundidn[3], T[3], T[2]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 4:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(5, soundidn[4], T[4], T[3]);
                            }
                        }, Constants.Delay_180);
                        break;
                    case 5:

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StartRead(6, soundidn[5], T[5], T[4]);
                            }
                        }, Constants.Delay_180);
                        break;

                    // Merges s[0] to s[5] into slot 0 and sets slots 1 to 5 GONE, so the last clip
                    // plays on one joined text.
                    case 6:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T[0].setText(s[0]);
                                T[0].append(s[1]);
                                T[0].append(s[2]);
                                T[0].append(s[3]);
                                T[0].append(s[4]);
                                T[0].append(s[5]);

                                T[1].setText("");
                                T[2].setText("");
                                T[3].setText("");
                                T[4].setText("");
                                T[5].setText("");

                                T[1].setVisibility(View.GONE);
                                T[2].setVisibility(View.GONE);
                                T[3].setVisibility(View.GONE);
                                T[4].setVisibility(View.GONE);
                                T[5].setVisibility(View.GONE);

                                StartRead(7, soundidn[6], T[0], null);

                            }
                        }, Constants.Delay_180);
                        break;
                    case 7:
                        T[0].setVisibility(View.INVISIBLE);
                        T[1].setVisibility(View.INVISIBLE);
                        T[2].setVisibility(View.INVISIBLE);
                        T[3].setVisibility(View.INVISIBLE);
                        T[4].setVisibility(View.INVISIBLE);
                        T[5].setVisibility(View.INVISIBLE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();

                        break;
                }
                break;
        }

    }

    /**
     * Registers with the host so that back presses reach onBackClick while the fragment is
     * attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement BackButtonHandlerInterface; any other
        // host fails here with a ClassCastException.
        backButtonHandler = (BackButtonHandlerInterface) context;
        backButtonHandler.addBackClickListener(this);
    }


    /**
     * Unregisters before dropping the reference, so the host no longer calls this fragment once it
     * is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }


    /**
     * A back press stops the current clip and removes the fragment tagged "two", whatever step the
     * script has reached.
     */
    @Override
    public boolean onBackClick() {
        stopPlaying();
        getActivity().getSupportFragmentManager().beginTransaction()
                .remove(getActivity().getSupportFragmentManager().findFragmentByTag("two")).commit();
        // True is returned on every call, after the audio has stopped and the removal has been
        // committed.
        return true;
    }

}

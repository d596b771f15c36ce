/*
 * Shows ten book covers with titles and a hidden settings panel whose radio group picks one of
 * four pronunciation settings. Tapping a cover replaces this fragment in the activity_main
 * container with that book's fragment and passes it the current Setting. The settings button
 * toggles the panel, the info button closes the panel or opens Master_page, and the four border
 * strips only close the panel. Setting is shared state: setSetting can seed it before the view
 * exists, onCreateView checks the matching radio button, and onCheckedChanged writes the user's
 * choice back. The host activity must implement BackButtonHandlerInterface, which sends back
 * presses to onBackClick while this fragment is attached.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import zallario.BackButtonHandlerInterface;
import zallario.OnBackClickListener;

import com.dalmetia.fitzroy31_40.all.CaptainHornBlower;
import com.dalmetia.fitzroy31_40.all.CateAndFish;
import com.dalmetia.fitzroy31_40.all.DavidDuck;
import com.dalmetia.fitzroy31_40.all.DollyDuck;
import com.dalmetia.fitzroy31_40.all.FlyingDoctors;
import com.dalmetia.fitzroy31_40.all.KatenRake;
import com.dalmetia.fitzroy31_40.all.OntheHill;
import com.dalmetia.fitzroy31_40.all.SawnAndGoKart;
import com.dalmetia.fitzroy31_40.all.SilasCate;
import com.dalmetia.fitzroy31_40.all.TheBoats;

public class Choose_book extends Fragment implements OnBackClickListener,View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private View view;
    /**
     * Both arrays are filled in order from imgId and textId, so index i pairs a cover with its
     * title; their size of 10 matches those id arrays.
     */
    private ImageView im[] = new ImageView[10];
    private TextView text[] = new TextView[10];
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private BackButtonHandlerInterface backButtonHandler;
    private ImageButton imgsetting, info;
    private LinearLayout Settings;

    private LinearLayout Top, Bottom, Left, Right;
    /**
     * Cover view ids in display order; index i also selects textId[i] and stext[i], so reordering
     * one array without the others pairs titles with the wrong covers.
     */
    int[] imgId = {R.id.katerake, R.id.theboat, R.id.onthehill, R.id.thecatandfish, R.id.doolydock, R.id.captainhornblower, R.id.flyingdoctors, R.id.davidduck, R.id.silasthecat, R.id.sawnandgokart};
    int[] textId = {R.id.firstext, R.id.secondtext, R.id.thirdtext, R.id.fourthtext, R.id.fivetext, R.id.sixtext, R.id.seventext, R.id.eighttext, R.id.ninetext, R.id.tentext};

    /**
     * Values 1 to 4 stand for the first to fourth radio option in settarray order; 0 means no
     * option and is what setsetting stores for an unknown id. Defaults to 1.
     */
    int Setting = 1;
    /**
     * Labels are applied to the radio buttons by position, so the group's children must be ordered
     * strict, trad, conve, fitz to agree with the mapping in setsetting.
     */
    private String[] settarray = {"Strict phonetic (T = \"ttt\", N = \"nnn\")",
            "Traditional (T = \"tuh\", N = \"nuh\")",
            "Conventional (T = \"tuh\", N = \"nnn\")",
            "Fitzroy (T = \"tuh\", N can be either) (*)"};

    /**
     * Reaches the radio group only if called before onCreateView, which reads Setting to pre-check
     * a button.
     */
    public void setSetting(int setting) {
        Setting = setting;
    }

    private Typeface typeface;
    /**
     * Only the first ten titles are read, one per cover; the eleventh entry is never shown.
     */
    private String[] stext = {"Kate and the Rake", "The Boat", "On the Hill", "The Cat and the Fish", "Dolly Duck",
            "Captain Hornblower", "The Flying Doctor Service", "David the Duck", "Silas the Cat", "Shawn and the Go-Kart","Jessica"};

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.choose_book_layout, container, false);

        for (int i = 0; i < imgId.length; i++) {
            im[i] = view.findViewById(imgId[i]);
            text[i] = view.findViewById(textId[i]);
            SpannableString s = new SpannableString(stext[i]);
            text[i].setText(s);
            // Every cover goes to onClick, where the clicked view's id decides which book opens.
            im[i].setOnClickListener(this);
        }
        radioGroup = view.findViewById(R.id.radiogroup);
        // The listener is attached before the switch below, so checking a button there also fires
        // onCheckedChanged, which maps the id back to the same Setting.
        radioGroup.setOnCheckedChangeListener(this);
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/arial.ttf");
        // Each child must be a RadioButton for the cast, and there can be at most four children
        // because settarray has four labels.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton btn = (RadioButton) radioGroup.getChildAt(i);
            btn.setTypeface(typeface);
            btn.setText(settarray[i]);
        }
        // Setting n checks child n-1; for example Setting 3 checks the third button. Any value
        // outside 1 to 4, including 0, leaves the group as the layout set it.
        switch (Setting) {
            case 1:
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                break;
            case 2:
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
                break;
            case 3:
                ((RadioButton) radioGroup.getChildAt(2)).setChecked(true);
                break;
            case 4:
                ((RadioButton) radioGroup.getChildAt(3)).setChecked(true);
                break;
        }
        // The panel itself and the four border strips below all go to onClick, where a tap only
        // hides the panel if it is visible.
        Settings = view.findViewById(R.id.setting);
        Settings.setOnClickListener(this);

        imgsetting = view.findViewById(R.id.imgsetting);
        info = view.findViewById(R.id.info);
        imgsetting.setOnClickListener(this);
        info.setOnClickListener(this);

        Top = view.findViewById(R.id.top);
        Bottom = view.findViewById(R.id.bottom);
        Left = view.findViewById(R.id.left);
        Right = view.findViewById(R.id.right);

        Top.setOnClickListener(this);
        Bottom.setOnClickListener(this);
        Left.setOnClickListener(this);
        Right.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // BackButtonHandlerInterface; registering here means back presses reach onBackClick only
        // while the fragment is attached.
        backButtonHandler = (BackButtonHandlerInterface)context;
        backButtonHandler.addBackClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters so the activity stops calling a detached fragment, then drops the reference
        // to the activity.
        backButtonHandler.removeBackClickListener(this);
        backButtonHandler = null;
    }

    @Override
    public boolean onBackClick() {
        // Always returns true, so the press is consumed: a press with the panel open only closes
        // it, and a press with the panel hidden finishes the whole activity.
        if (Settings.getVisibility() == View.VISIBLE) {
            Settings.setVisibility(View.INVISIBLE);
        } else
            getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun for every click but only the book branches commit it; the info
        // branch builds its own transaction.
        FragmentManager fmm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fmm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        switch (v.getId()) {

            // Every book case follows the same steps: create the book fragment, pass the current
            // Setting, replace the activity_main content using the class name as tag, and commit.
            case R.id.katerake:
                KatenRake katenRake = new KatenRake();
                katenRake.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, katenRake, "KatenRake");
                fragmentTransaction.commit();

                break;
            case R.id.theboat:
                TheBoats theboats = new TheBoats();
                theboats.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, theboats, "TheBoats");
                fragmentTransaction.commit();
                break;
            case R.id.onthehill:
                OntheHill hill = new OntheHill();
                hill.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, hill, "OntheHill");
                fragmentTransaction.commit();

                break;
            case R.id.thecatandfish:
                CateAndFish CAF = new CateAndFish();
                CAF.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, CAF, "CateAndFish");
                fragmentTransaction.commit();
                break;
            case R.id.doolydock:
                DollyDuck duck = new DollyDuck();
                duck.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, duck, "DollyDuck");
                fragmentTransaction.commit();
                break;
            case R.id.captainhornblower:
                CaptainHornBlower CHB = new CaptainHornBlower();
                CHB.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, CHB, "CaptainHornBlower");
                fragmentTransaction.commit();
                break;
            case R.id.flyingdoctors:
                FlyingDoctors fd = new FlyingDoctors();
                fd.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, fd, "FlyingDoctors");
                fragmentTransaction.commit();
                break;
            case R.id.davidduck:
                DavidDuck davidDuck = new DavidDuck();
                davidDuck.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, davidDuck, "DavidDuck");
                fragmentTransaction.commit();
                break;
            case R.id.silasthecat:
                SilasCate Scate = new SilasCate();
                Scate.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, Scate, "SilasCate");
                fragmentTransaction.commit();
                break;
            case R.id.sawnandgokart:

                SawnAndGoKart gokart= new SawnAndGoKart();
                gokart.setSetting(Setting);
                fragmentTransaction.replace(R.id.activity_main, gokart, "SawnAndGoKart");
                fragmentTransaction.commit();
                break;
            case R.id.imgsetting:
                Log.d("imgsetting", "onClick: settings");
                // Toggles the panel between VISIBLE and INVISIBLE; INVISIBLE keeps the panel's
                // layout space.
                if (Settings.getVisibility() == View.VISIBLE)
                    Settings.setVisibility(View.INVISIBLE);
                else
                    Settings.setVisibility(View.VISIBLE);
                break;
            case R.id.info:
                // With the panel open, the first tap only closes it; a tap with the panel hidden
                // replaces this screen with Master_page.
                if (Settings.getVisibility() == View.VISIBLE)
                    Settings.setVisibility(View.INVISIBLE);
                else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                            .replace(R.id.activity_main, new Master_page(), "Master_page")
                            .commit();
                }
                break;
            case R.id.setting:
            case R.id.top:
            case R.id.bottom:
            case R.id.left:
            case R.id.right:
                if (Settings.getVisibility() == View.VISIBLE)
                    Settings.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Maps a radio button id to Setting 1 to 4 in the order strict, trad, conve, fitz; any other
     * id, such as -1 when no button is checked, sets 0.
     */
    private void setsetting(int setting) {
        switch (setting) {
            case R.id.strict:
                Setting = 1;
                break;
            case R.id.trad:
                Setting = 2;
                break;
            case R.id.conve:
                Setting = 3;
                break;
            case R.id.fitz:
                Setting = 4;
                break;
            default:
                Setting = 0;
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int RadioId;
        // Reads the checked id back from the group instead of using checkedId; after a change both
        // name the same button.
        RadioId = radioGroup.getCheckedRadioButtonId();
        radioButton = radioGroup.findViewById(RadioId);
        setsetting(RadioId);
    }
}

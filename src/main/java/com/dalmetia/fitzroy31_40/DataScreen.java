/*
 * Collects registration details (teacher and student names, email, a 10-character mobile number
 * and state) and hands them to the code-entry screen, SimpleScannerActivity. On start it checks
 * the "Registration" preferences file and, if its "Registered" flag is true, goes straight to
 * MainActivity. Fields are prefilled from the application-wide map in MyApplication, so entries
 * come back when SimpleScannerActivity returns here. Each field is revalidated on every keystroke
 * through MyTextWatcher. The continue button runs the same validators in order, stops at the first
 * failure, then stores the values in that map and moves on.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.HashMap;

public class DataScreen extends AppCompatActivity implements View.OnClickListener {
    private MaterialEditText teacherName, studentName, email_id, mobile_no,state,schoolcode;
    private Button con;
    /**
     * Static so SimpleScannerActivity can reassign it and write the "Registered" flag through it,
     * which this screen reads on its next launch.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * SimpleScannerActivity opens preferences under this same name, so both screens share one
     * flag.
     */
    public static final String MyFile = "Registration";
    /**
     * Holds the very map returned by MyApplication.getHash(), so the values put here are the ones
     * SimpleScannerActivity sends with its request.
     */
    public HashMap<String, String> hash;
    public static File registrationFile;
    public static final int REQUEST_PERMISSIONS = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data);

        schoolcode=findViewById(R.id.schoolcode);
        teacherName = findViewById(R.id.teachername);
        studentName = findViewById(R.id.studentname);
        email_id = findViewById(R.id.emailid);
        mobile_no = findViewById(R.id.mobileno);
        state=findViewById(R.id.state);
        con = findViewById(R.id.con);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen editor in
        // landscape, so each field and its helper text stay visible.
        schoolcode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        teacherName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        studentName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        email_id.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mobile_no.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        state.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        con.setOnClickListener(this);
        // Each watcher keeps its own view so that onTextChanged can pick a validator by view id.
        teacherName.addTextChangedListener(new MyTextWatcher(teacherName));
        studentName.addTextChangedListener(new MyTextWatcher(studentName));
        email_id.addTextChangedListener(new MyTextWatcher(email_id));
        mobile_no.addTextChangedListener(new MyTextWatcher(mobile_no));
        state.addTextChangedListener(new MyTextWatcher(state));
        schoolcode.addTextChangedListener(new MyTextWatcher(schoolcode));
        // Must be fetched before the prefill below, which reads from this map.
        hash=MyApplication.getInstance().getHash();

//************************************** checking the shared preference ************************************//
        sharedpreferences = getSharedPreferences(MyFile, Context.MODE_PRIVATE);
        // The path is built from the package name and MyFile, and the registered check runs only
        // when that file is present.
        registrationFile = new File("/data/data/com.dalmetia.fitzroy31_40/shared_prefs/" + MyFile + ".xml");
        if (registrationFile.exists()) {
            Log.d("TAG", "SharedPreferences Registration : exist");
            // A missing key counts as not registered because of the false default. finish() drops
            // this screen from the back stack, but the rest of onCreate still runs.
            if (sharedpreferences.contains("Registered") && sharedpreferences.getBoolean("Registered", false)) {
                Log.d("onCreate ", "Start App : ");
                startActivity(new Intent(DataScreen.this, MainActivity.class));
                finish();
            }
        }
        // On first launch the map is empty and the fields stay blank. setText fires the watchers,
        // so any prefilled field is validated at once.
        if (hash.containsKey("teacherName"))
            teacherName.setText(hash.get("teacherName"));
        if (hash.containsKey("studentName"))
            studentName.setText(hash.get("studentName"));
        if(hash.containsKey("email_id"))
            email_id.setText(hash.get("email_id"));
        if(hash.containsKey("mobile_no"))
            mobile_no.setText(hash.get("mobile_no"));
        if(hash.containsKey("state"))
            state.setText(hash.get("state"));
    }

    /**
     * Whitespace-only text counts as empty. On failure it shows the error as helper text and moves
     * focus to the field; on success it clears the helper text. The boolean result lets con() stop
     * at this field.
     */
    private boolean validateName(MaterialEditText editText) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setHelperText(getString(R.string.error_empty));
            requestFocus(editText);
            return false;
        } else {
            editText.setHelperText("");
        }
        return true;
    }

    /**
     * The empty check comes first, so a blank field shows the empty message rather than the format
     * message.
     */
    private boolean validateEmail() {
        String email = email_id.getText().toString().trim();
        if (email.isEmpty()) {
            email_id.setHelperText(getString(R.string.error_empty));
            requestFocus(email_id);
            return false;
        } else if (!isValidEmail(email)) {
            email_id.setHelperText(getString(R.string.error_email));
            requestFocus(email_id);
            return false;
        } else {
            email_id.setHelperText("");
        }
        return true;
    }

    /**
     * Checks only that the length is exactly 10; the characters themselves are not checked. con()
     * passes trimmed text, but the watcher passes the raw text, so "98765 4321" (10 characters
     * with a space) passes there.
     */
    private boolean validateMobileNo(CharSequence s) {
        if (s.length() != 10) {
            mobile_no.setHelperText(getString(R.string.error_mobile_no));
            requestFocus(mobile_no);
            return false;
        } else {
            mobile_no.setHelperText("");
        }
        return true;
    }

    /**
     * Because matches() is used, the whole string must fit Patterns.EMAIL_ADDRESS;
     * TextUtils.isEmpty handles null and "" before the matcher runs.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == con) {
            con();
        }
    }

    /**
     * Checks run in on-screen order, and only the first failing field gets focus and an error.
     * After all pass, the values are stored and the code screen starts.
     */
    public void con() {
        if (!validateName(teacherName)) {
            return;
        }
        if (!validateName(studentName)) {
            return;
        }
        if (!validateEmail()) {
            return;
        }

        if (!validateMobileNo(mobile_no.getText().toString().trim())) {
            Log.d("con", ": mobile_no");
            return;
        }
        if (!validateName(state)) {
            return;
        }
        Toast.makeText(this,"Enter the Code",Toast.LENGTH_SHORT).show();
        // This is the default preferences file, separate from "Registration". commit() writes
        // synchronously, so SimpleScannerActivity reads the stored value when it starts.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt("schoolcode",111110);
        editor.commit();
        // Values are trimmed before storing, so the request sends what passed validation.
        hash.put("teacherName",teacherName.getText().toString().trim());
        hash.put("studentName",studentName.getText().toString().trim());
        hash.put("email_id",email_id.getText().toString().trim());
        hash.put("mobile_no",mobile_no.getText().toString().trim());
        hash.put("state",state.getText().toString().trim());
        startActivity(new Intent(this, SimpleScannerActivity.class));
        finish();
    }
    /**
     * The same handler serves every field; fields whose id matches no case are left unvalidated.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.teachername:
                    validateName(teacherName);
                    break;
                case R.id.studentname:
                    validateName(studentName);
                    break;
                case R.id.emailid:
                    validateEmail();
                    break;
                case R.id.state:
                    validateName(state);
                    break;
                case R.id.mobileno:
                    // Passes the live text so the length check reflects the keystroke just made.
                    validateMobileNo(s);
                    break;
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}

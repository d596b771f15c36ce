/*
 * Handles sign-in and a three-step password reset that runs inside a dialog. On start it reads the
 * "Registration" shared preferences and, depending on the "Registered" and "Loggedin" flags,
 * forwards straight to MainActivity or CodeActivity. Otherwise the login button validates the
 * email and password fields and POSTs them with Volley; a "success" code stores Loggedin and opens
 * CodeActivity. The reset dialog moves from an email panel to a code panel to a new-password
 * panel, carrying the email in temp_email across three POST requests and switching panel
 * visibility after each success. Connectivity is tracked in Network_Value through the
 * application-wide listener registered in onResume.
 */
package com.dalmetia.fitzroy31_40;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dalmetia.fitzroy31_40.connection.ConnectivityReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the delayed post-login step; handler is created with the constructing thread's looper,
     * so the posted runnable runs on the UI thread where it can start activities.
     */
    private Runnable runnable;
    private Handler handler = new Handler();
    /**
     * Set to true once the login response reports success, before the delayed switch to
     * CodeActivity runs.
     */
    boolean progress = false;
    /**
     * Last known connectivity. It is seeded in onCreate from isOnline and overwritten by
     * onNetworkConnectionChanged; the reset buttons go ahead when either this flag or a fresh
     * isOnline check is true.
     */
    Boolean Network_Value = false;
    private static final String TAG = "Login";
    //shared preference
    private SharedPreferences.Editor editor;

    public final static int REQUEST_PERMISSIONS = 20;

    private View view;
    /**
     * Full-screen transparent overlay shown while a request runs. Each ShowProgressDialog call
     * replaces it with a new Dialog, and the response, error and retry handlers dismiss whichever
     * one it refers to at that moment.
     */
    private Dialog pd;

    /**
     * Path of the preferences XML file; onCreate reads the flags only when this file already
     * exists on disk.
     */
    public static File f;

    // Forgot-password request keys
    private static final String F_KEY_EMAIL = "email";
    /**
     * POST field name for the code the user types into pinview during the second reset step.
     */
    private static final String F_KEY_TEMPOTP = "temp_otp";
    /**
     * POST field name for the new password sent in the last reset step.
     */
    private static final String F_KEY_PASSWORD = "password";

    //UI components
    private Dialog custom_dialog;
    /**
     * Panels of the reset dialog: email entry, code entry and new password. Each step's success
     * shows the next panel and hides the others, and ClearData returns to the first.
     */
    private LinearLayout LL_One, LL_Two, LL_Three;
    /**
     * Shared by every help dialog; checkStauts replaces its view and button before each create
     * call.
     */
    private AlertDialog.Builder builder1;
    /**
     * Non-cancelable dialog that checkStauts hides and onPause and onBackPressed dismiss; request
     * progress uses pd instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Check_User_Email, pinview and Update_Password live inside the reset dialog, not the activity
     * layout, and are looked up by ALert_Dialog_ID.
     */
    private EditText email_editext, password_editext, Check_User_Email, pinview, Update_Password;
    private ImageView Custom_Dialog_CLose_Button, E_Check_Button, E_Otp_Button, U_Pass_Button;
    private TextView Forgot_Pass_Button;
    private TextView need_help;
    /**
     * Last "message" string read from a reset-step response; Check_User also shows it from its
     * parse-failure path.
     */
    private String message;
    private LinearLayout mainlayout;

    // Request Data Seter
    public static final String MyFile = "Registration";
    /**
     * Static handle assigned in onCreate from the same "Registration" file that editor writes to.
     */
    public static SharedPreferences sharedpreferences;
    private String MY_PREFS_UNAME;
    private TextView Email, Password;
    /**
     * The temp_ values are captured by the reset buttons and read later by the getParams
     * overrides, which Volley calls when it builds the request body, so they must still hold the
     * right values at send time. ClearData empties them.
     */
    private String email, password, temp_new_password, temp_password, temp_email;

    // Requst
    private static final String LOGIN = "https://api.example/books_category/login_copy.php";
    /**
     * POST field names for the login request, filled from the two edit texts in getParams.
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";

    // AppPassword change
    private static final String CHECK_USER = "https://api.example/books_category/checkuser_copy.php";
    /**
     * Endpoints of the reset steps in order: check the email, match the emailed code, store the
     * new password.
     */
    private static final String OTP_MATCH = "https://api.example/books_category/otpmatch_copy.php";
    private static final String UPDATE_PASS = "https://api.example/books_category/updatepassword_copy.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is added, so the title removal and
        // full-screen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_login);

        /*
        * Check Shared-prefernce Exist or Not
        * */
        sharedpreferences = getSharedPreferences(MyFile, Context.MODE_PRIVATE);
        // The flags below are consulted only when this preferences file has already been written
        // by an earlier run.
        f = new File("/data/data/com.dalmetia.fitzroy31_40/shared_prefs/" + MyFile + ".xml");
        if (f.exists()) {
            Log.d("TAG", "SharedPreferences Registration : exist");
            // Routing traced: Registered true goes to MainActivity. Registered present but false
            // stays on this screen even if Loggedin is true, because Loggedin is only checked when
            // the Registered key is absent. Registered absent with Loggedin true goes to
            // CodeActivity.
            if (sharedpreferences.contains("Registered")) {
                if (sharedpreferences.getBoolean("Registered", false)) {
                    Log.d("onCreate ", "Start App : ");
                    startActivity(new Intent(Login.this, MainActivity.class));
                    // finish() does not return from onCreate, so the widget setup below still runs
                    // on the finishing activity.
                    finish();
                }
            } else {
                if (sharedpreferences.contains("Loggedin")) {
                    if (sharedpreferences.getBoolean("Loggedin", false)) {
                        Log.d("onCreate ", "Start CodeActivity : ");
                        startActivity(new Intent(Login.this, CodeActivity.class));
                        finish();
                    }
                }
            }
        }

        // Editor on the same file that was just read; it is written only by the login success
        // runnable.
        editor = getSharedPreferences(MyFile, Context.MODE_PRIVATE).edit();

        //initialize widget
        mainlayout = findViewById(R.id.mainlayout);
        email_editext = findViewById(R.id.email_login);
        password_editext = findViewById(R.id.password_login);
        Forgot_Pass_Button = findViewById(R.id.forgot_password);
        need_help = findViewById(R.id.need_help);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading....");
        progressDialog.setCancelable(false);
        builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("How to get Username & Password ? ");
        builder1.setCancelable(false);
        // The help text passes through checkStauts, which turns the web address in it into a
        // clickable link.
        need_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStauts("  ->  User need to install Saarbook Store App from below link \n " +
                                " ->  https://play.google.com/store/apps/details?id=com.dalmetia.allapps \n " +
                                " ->  User can create Username & password from signup page \n " +
                                " ->  Now User can login here with the same Username & password",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        //set current screen is focused
        mainlayout.setOnTouchListener(new View.OnTouchListener() {
            // Hides the keyboard on any touch of the main layout; returning false leaves the event
            // to the normal touch handling.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(Login.this);
                return false;
            }
        });

        final CheckBox showPasswordCheckBox = findViewById(R.id.checkbox_login);
        showPasswordCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation shows the password as plain text and
                // PasswordTransformationMethod masks it again; the icon is switched to show the
                // opposite action.
                if (showPasswordCheckBox.isChecked()) {
                    //if check box is checked show the password
                    password_editext.setTransformationMethod(null);
                    showPasswordCheckBox.setButtonDrawable(R.drawable.ic_visibility_off_black_24dp);

                } else {
                    //if check box is unchecked hide the password
                    password_editext.setTransformationMethod(new PasswordTransformationMethod());
                    showPasswordCheckBox.setButtonDrawable(R.drawable.ic_visibility_black_24dp);
                }
            }
        });
        // The button only runs Validation; the request is sent only when both fields pass.
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validation();
            }
        });
        //move to next
        MoveToNext();


        // Seeds the cached state, since onNetworkConnectionChanged only updates it later.
        if (isOnline()) {
            Network_Value = true;
        } else {
            Network_Value = false;
        }


        // The reset dialog is built once here so its views and listeners exist before the button
        // can show it; the click shows it only when it is not already showing.
        CustomDialog_Forgot_Pass();
        Forgot_Pass_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!custom_dialog.isShowing()) {
                    custom_dialog.show();
                }
            }
        });
    }

    /**
     * Checks the email first and looks at the password only when the email passes, so one tap
     * shows at most one toast. Example: "user@mail" fails the pattern, toasts "Incorrect email
     * format" and leaves the password background as it was; a valid email with "abc" toasts
     * "Invalid password".
     */
    private void Validation() {
        boolean flag = true;
        if (email_editext.getText().toString().isEmpty()) {
            email_editext.setBackgroundResource(R.drawable.back_error);
            ErrorToast("Email cannot be blank");
            flag = false;
        } else if (!isValidEmail(email_editext.getText().toString())) {
            email_editext.setBackgroundResource(R.drawable.back_error);
            ErrorToast("Incorrect email format");
            flag = false;
        } else {
            // Setting the white background clears any earlier error highlight on the field.
            email_editext.setBackgroundResource(R.color.white);

            if (password_editext.getText().toString().isEmpty()) {
                password_editext.setBackgroundResource(R.drawable.back_error);
                ErrorToast("Password cannot be blank");
                flag = false;
            } else if (!isValidPassword(password_editext.getText().toString())) {
                password_editext.setBackgroundResource(R.drawable.back_error);
                ErrorToast("Invalid password");
                flag = false;
            } else {
                password_editext.setBackgroundResource(R.color.white);
            }

        }
        if (flag) {
            Login_User();
        }
    }

    /**
     * Static so any activity can use it; here it runs from the main layout's touch listener.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Enter on the email field moves focus to the password field and Enter on the password field
     * moves it back, so the two fields form a loop. Only ACTION_DOWN of Enter is consumed; other
     * keys return false and reach the field as usual.
     */
    private void MoveToNext() {
        email_editext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_ENTER:
                            email_editext.clearFocus();
                            password_editext.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        password_editext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (i) {
                        case KeyEvent.KEYCODE_ENTER:
                            password_editext.clearFocus();
                            email_editext.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the login POST; the overlay stays up until the response, error or retry callback
     * dismisses it.
     */
    private void Login_User() {

        Disable_View(); // Disable all view
        ShowProgressDialog(); // Show PD

        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD

                            Log.e(TAG, "response is" + response);
                            // The body must be a JSON array whose first object carries "code" and
                            // "message"; anything else throws and lands in the catch below.
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject json_obj = jsonarray.getJSONObject(0);
                            String msg = json_obj.getString("code");
                            String msg1 = json_obj.getString("message");

                            // A code other than "success" or "failed" shows nothing, though the
                            // screen was already restored above.
                            if (msg.equals("success")) {
                                //after login then go to codeactivity for token verify
                                progress = true;
                                // The switch happens 500 ms after the response. commit writes
                                // Loggedin synchronously before CodeActivity starts, so the next
                                // launch takes the CodeActivity route in onCreate.
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SuccessToast("Login Successfully");
                                        editor.putBoolean("Loggedin", true);
                                        editor.commit();
                                        startActivity(new Intent(Login.this, CodeActivity.class));
                                        finish();
                                    }
                                };
                                handler.postDelayed(runnable, 500);
                            } else if (msg.equals("failed")) {
                                ErrorToast(msg1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD

                            Log.e(TAG, "exception is " + e);
                            ErrorToast("Try Again");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD

                Log.e(TAG, "VolleyError is " + error);
                ErrorToast("Try Again");
            }
        }) {          //send email and password to the server
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(KEY_EMAIL, email_editext.getText().toString());
                params.put(KEY_PASSWORD, password_editext.getText().toString());
                return params;
            }
        };
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Per-attempt timeout in milliseconds: 50000 ms, i.e. 50 seconds.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD

                ErrorToast("Try Again");
            }
        });
    }

    private boolean isValidEmail(String email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(expression).matcher(email).matches();
    }

    /**
     * Accepts four or more characters: "abc" is rejected and "abcd" accepted; null is rejected.
     */
    private boolean isValidPassword(String pass) {
        return pass != null && pass.length() > 3;

    }

    /**
     * SRC_IN replaces the color of the default toast background while keeping its shape, giving a
     * white box; the message text is set to black so it stays readable.
     */
    private void ErrorToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        View view = toast.getView(); //This'll return the default View of the Toast.

        view.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(getResources().getColor(R.color.black_color));
        toast.show();
    }

    /**
     * Same tinting as ErrorToast, with the dot_inactive_screen2 color behind white text.
     */
    private void SuccessToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        View view = toast.getView(); //This'll return the default View of the Toast.

        view.getBackground().setColorFilter(getResources().getColor(R.color.dot_inactive_screen2), PorterDuff.Mode.SRC_IN);

        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(getResources().getColor(R.color.white));
        toast.show();
    }

    /**
     * Builds a new full-screen dialog on every call, with a transparent window background and the
     * remove_border layout. It is non-cancelable, so back cannot close it; only the request
     * callbacks dismiss it.
     */
    private void ShowProgressDialog() {
        pd = new Dialog(Login.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.remove_border, null);
        pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pd.getWindow().setBackgroundDrawableResource(R.color.transparent);
        pd.setContentView(dialogView);
        pd.setCancelable(false);
        pd.show();
    }

    private void CustomDialog_Forgot_Pass() {
        custom_dialog = new Dialog(this);
        custom_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        custom_dialog.setContentView(R.layout.custom_dialog_forgot_pass);
        custom_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        custom_dialog.setCancelable(false); // Dont Allow use to Cancel DIalog on touch Back
        // Must run before the listeners below are attached, because it assigns the button fields
        // they use.
        ALert_Dialog_ID();


        // Step one: requires a non-empty, well-formed email and a network, hides the keyboard,
        // then asks the server to send a code.
        E_Check_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // temp_email is captured here and reused by the code and new-password steps.
                temp_email = Check_User_Email.getText().toString();
                if (!temp_email.isEmpty()) {
                    if (isValidEmail(temp_email)) {
                        if ((isOnline() || Network_Value)) { // Check For Network
                            // Hide Keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(Check_User_Email.getWindowToken(), 0);
                            Check_User();
                        } else {
                            Toast.makeText(Login.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ErrorToast("Enter a valid email");
                    }
                } else {
                    Toast.makeText(Login.this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Step three uses the same isValidPassword rule as login, so the new password needs at
        // least four characters.
        U_Pass_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp_new_password = Update_Password.getText().toString();
                if (!temp_new_password.isEmpty()) {
                    if (isValidPassword(temp_new_password)) {
                        if ((isOnline() || Network_Value)) { // Check For Network
                            // Hide Keyboard
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(Update_Password.getWindowToken(), 0);
                            UpdatePassword();
                        } else {
                            Toast.makeText(Login.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ErrorToast("Password length should not less than three");
                    }
                } else {
                    Toast.makeText(Login.this, "Please Enter Your New Password", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Step two hides the keyboard first and checks only that the code is not empty; the log
        // records its length, not its value.
        E_Otp_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp_password = pinview.getText().toString();
                InputMethodManager imm = (InputMethodManager) pinview.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pinview.getWindowToken(), 0);
                Log.e(TAG, "Value Get OTP, length = " + temp_password.length());
                // With a network available the entered code and temp_email go to OTP_Check.
                if (!temp_password.isEmpty()) {
                    if ((isOnline() || Network_Value)) {
                        OTP_Check();
                    } else {
                        Toast.makeText(Login.this, "Please Connect to Internet", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ErrorToast("Field cannot be blank");
                }
            }
        });
    }

    /**
     * Views are looked up through custom_dialog because they belong to the dialog's content, not
     * the activity layout.
     */
    private void ALert_Dialog_ID() {
        LL_One = custom_dialog.findViewById(R.id.ll_one);
        LL_Two = custom_dialog.findViewById(R.id.ll_two);
        LL_Three = custom_dialog.findViewById(R.id.ll_three);
        pinview = custom_dialog.findViewById(R.id.f_pin_view);
        Check_User_Email = custom_dialog.findViewById(R.id.f_check_email);
        E_Check_Button = custom_dialog.findViewById(R.id.f_e_check_button);
        E_Otp_Button = custom_dialog.findViewById(R.id.f_e_otp_button);
        Update_Password = custom_dialog.findViewById(R.id.f_update_password);
        U_Pass_Button = custom_dialog.findViewById(R.id.f_u_pass_button);
        Custom_Dialog_CLose_Button = custom_dialog.findViewById(R.id.custom_dialog_close_button);
        // The close button is the only way out of the dialog besides a successful update, since
        // the dialog is non-cancelable.
        Custom_Dialog_CLose_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume so connectivity changes reach onNetworkConnectionChanged while
        // this screen is in front.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only progressDialog is dismissed here; the request overlay pd is left to the request
        // callbacks.
        Log.d("onPause", ": ");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Mirrors the reported state into Network_Value for the reset buttons.
        if (isConnected) {
            Network_Value = true;
        } else {
            Network_Value = false;
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which yields false;
        // a connecting network already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Resets the reset flow: clears the temp_ values and the three inputs, shows only the email
     * panel and dismisses the dialog, so reopening starts from step one without the old email.
     * pinview is cleared only when the code panel is visible.
     */
    private void ClearData() {
        temp_new_password = "";
        temp_password = "";
        temp_email = "";
        if (LL_Two.getVisibility() == View.VISIBLE) {
            Log.e(TAG, "pinview 1, length = " + pinview.getText().toString().length());
            if (!pinview.getText().toString().equals("")) {
                pinview.setText("");
            } else {
                Log.e(TAG, "Pin view is null");
            }
        } else {
            Log.e(TAG, "LL 2 is Not Visble = ");
        }
        Check_User_Email.setText("");
        Update_Password.setText("");
        LL_One.setVisibility(View.VISIBLE);
        LL_Two.setVisibility(View.GONE);
        LL_Three.setVisibility(View.GONE);
        custom_dialog.dismiss();
    }

    /**
     * Step one request: posts temp_email and, on "success", moves the dialog from the email panel
     * to the code panel.
     */
    private void Check_User() {
        Disable_View(); // Disable All View
        ShowProgressDialog(); // Show PD
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECK_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            Log.e(TAG, "response is" + response);
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject json_obj = jsonarray.getJSONObject(0);
                            String msg = json_obj.getString("code");
                            // Stored in the field rather than a local, so the catch below can show
                            // it.
                            message = json_obj.getString("message");
                            if (msg.equals("success")) {
                                SuccessToast("OTP sent to your Email id");
                                LL_One.setVisibility(View.GONE);
                                LL_Two.setVisibility(View.VISIBLE);
                            } else {
                                // Any code other than "success" keeps the email panel showing,
                                // with the server's message.
                                ErrorToast(message);
                            }
                        } catch (Exception e) {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            e.printStackTrace();
                            ErrorToast(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                ErrorToast("Something went Wrong");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(F_KEY_EMAIL, temp_email);
                return params;
            }
        };
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
        // Each reset request restores the screen in retry and rethrows; rethrowing ends the
        // request, so Volley delivers the error to the error listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                throw error;
            }
        });
    }


    /**
     * Step two request: posts temp_email with the typed code and, on "success", moves to the
     * new-password panel.
     */
    private void OTP_Check() {
        Disable_View(); // Disable All View
        ShowProgressDialog(); // Show PD
        StringRequest stringRequest = new StringRequest(Request.Method.POST, OTP_MATCH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject json_obj = jsonarray.getJSONObject(0);
                            String msg = json_obj.getString("code");
                            message = json_obj.getString("message");
                            Log.e(TAG, "response " + response);
                            if (msg.equals("success")) {
                                SuccessToast(message);
                                LL_One.setVisibility(View.GONE);
                                LL_Two.setVisibility(View.GONE);
                                LL_Three.setVisibility(View.VISIBLE);
                                // Empties pinview after a match so the code is not left in the
                                // hidden panel.
                                if (!pinview.getText().toString().equals("")) {
                                    Log.e(TAG, "pinview 2, length = " + pinview.getText().toString().length());
                                    pinview.setText("");
                                } else {
                                    Log.e(TAG, "Pin view is null");
                                }
                            } else {
                                ErrorToast(message);
                            }
                        } catch (Exception e) {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            e.printStackTrace();
                            // Parse failures get a fixed text here rather than the server message.
                            Toast.makeText(Login.this, "Something Went Wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                Toast.makeText(Login.this, "Something went Wrong Please try again later", Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(F_KEY_EMAIL, temp_email);
                params.put(F_KEY_TEMPOTP, temp_password);
                return params;
            }
        };
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                throw error;
            }
        });
    }

    /**
     * Step three request: posts temp_email with the new password. On "success" ClearData closes
     * and resets the dialog before the server message is shown; otherwise the message is shown and
     * the dialog stays on the new-password panel.
     */
    private void UpdatePassword() {
        Disable_View(); // Disable All View
        ShowProgressDialog(); // Show PD
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_PASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            JSONArray jsonarray = new JSONArray(response);
                            JSONObject json_obj = jsonarray.getJSONObject(0);
                            String msg = json_obj.getString("code");
                            String msg1 = json_obj.getString("message");
                            Log.e(TAG, "" + msg);
                            if (msg.equals("success")) {
                                ClearData();
                                Toast.makeText(Login.this, msg1, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(Login.this, msg1, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Enable_View(); // Enable All View
                            pd.dismiss(); // Hide PD
                            Toast.makeText(Login.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                Toast.makeText(Login.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(F_KEY_EMAIL, temp_email);
                params.put(F_KEY_PASSWORD, temp_new_password);
                return params;
            }
        };
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                Enable_View(); // Enable All View
                pd.dismiss(); // Hide PD
                throw error;
            }
        });
    }

    /**
     * Hides progressDialog, wraps msg in a SpannableString so Linkify can mark its web addresses,
     * and sets LinkMovementMethod so those links respond to taps. The shared builder gets the new
     * view and an OK button and creates a fresh dialog on each call.
     */
    private void checkStauts(String msg, DialogInterface.OnClickListener positiveListener) {

        progressDialog.hide();
        TextView msgTxt = new TextView(this);
        final SpannableString s =
                new SpannableString(msg); // msg should have url to enable clicking
        Linkify.addLinks(s, Linkify.WEB_URLS);
        msgTxt.setText(s);
        msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
        builder1.setView(msgTxt);
        builder1.setNeutralButton("OK", positiveListener);

        builder1.create().show();
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first; progressDialog is dismissed afterwards.
        super.onBackPressed();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void Disable_View() {
    }

    private void Enable_View() {
    }
}

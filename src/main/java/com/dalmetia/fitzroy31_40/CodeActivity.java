/*
 * Unlocks the app with a code from a book. getCode checks the typed code's length and its
 * five-character prefix against MyApplication.APP_KEY, then Code_Check posts the code and the
 * device id with Volley. A reply whose first JSON object has code "found" shows the server
 * message; pressing OK stores Registered=true in Login's preferences and opens MainActivity.
 * Failed requests, bad replies and lost connectivity show indefinite snackbars whose RETRY resends
 * the request. Between onResume and onPause the activity also listens for connectivity changes and
 * resends on its own once a code with a valid prefix has been entered.
 */
package com.dalmetia.fitzroy31_40;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.dalmetia.fitzroy31_40.connection.ConnectivityReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CodeActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener{
    EditText et_code;
    Button btn_ok;
    String Rawcode;
    public HashMap<String, String> hash;
    int schoolcode;
    private int response;
    private static final String TAG = CodeActivity.class.getSimpleName();
    private Intent mainactivity;
    private RelativeLayout codelayout;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder builder1;
    private String description;
    private SharedPreferences.Editor editor;
    private Button infobtn;
    private String tag_json_obj = "json_obj_req";
    private String url = "https://codecheck.example/apps/code_check/code_deviceid_new.php";
    private static final String KEY_CODE = "code";
    private static final String KEY_DEVICEID = "deviceid";
    /**
     * Set only after a code passes the prefix check and empty until then;
     * onNetworkConnectionChanged tests for empty to decide whether to resend.
     */
    private String offlineCode = "";
    /**
     * Replaced in onCreate by the application's Android id and posted as the deviceid parameter.
     */
    private String offline_device_ID = "NA";
    private boolean appStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove title bar and go fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Comes after requestWindowFeature because window features must be requested before
        // content is set.
        setContentView(R.layout.newcode_activity);

        infobtn = findViewById(R.id.infobutton);

        infobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStauts("How to get the Code ? \n" +
                                "* User need to buy this specific book from offline store \n" +
                                "* Then User can get the code from this Specific book \n" +
                                "* This Assigned code to the user will be device specific means " +
                                "user can use this code in a single device",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }

                        });

            }
        });

        codelayout = findViewById(R.id.code_layout);

        codelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CodeActivity.hideKeyboard(CodeActivity.this);
                // Returns false so the touch still reaches other handlers after the keyboard is
                // hidden.
                return false;
            }
        });

        // All dialogs share this one builder; checkStauts overwrites its message and button each
        // time, and setCancelable(false) makes the user press OK to close it.
        builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Response");
        builder1.setCancelable(false);

        mainactivity = new Intent(CodeActivity.this, MainActivity.class);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        btn_ok = findViewById(R.id.btn_ok);
        et_code = findViewById(R.id.et_code);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });

        //Progress Dialog Instances //
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading....");
        progressDialog.setCancelable(false);

         // Must be set before any Code_Check, because getParams reads this field when the request
         // is sent.
         offline_device_ID = ((MyApplication) getApplication()).getAndroid_id();

        hash = MyApplication.getInstance().getHash();

        //SharedPrefenrences Instance
        Login.sharedpreferences = getSharedPreferences(Login.MyFile, Context.MODE_PRIVATE);
        // Assigns Login's static preferences field, so Login and this activity use the same
        // SharedPreferences object; the editor writes into that file.
        editor = Login.sharedpreferences.edit();
        schoolcode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("schoolcode", 111110);


    }

    public void getCode() {
        Rawcode = et_code.getText().toString().trim();
        // After trimming, a code needs at least seven characters; for example a six-character
        // entry shows "Please Type Correct Code..." even if its first five characters match.
        if (Rawcode.length() > 6) {
            // Compares the first five characters, ignoring case, with MyApplication.APP_KEY; a
            // mismatch shows the subject dialog and nothing is sent.
            if (Rawcode.substring(0,5).equalsIgnoreCase(MyApplication.APP_KEY)) {
                // Stored before the connectivity check so that a code typed while offline is sent
                // by onNetworkConnectionChanged once the network returns.
                offlineCode = Rawcode;
                if (isNetworkAvailable()) {
                    Code_Check();
                } else {
                    checknet();
                }
            } else {
                checkStauts("App and Book are not of Same Subject",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
            }
        } else {
            checkStauts("Please Type Correct Code...",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume", ": ");

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", ": ");
        if (progressDialog != null)
            progressDialog.dismiss();
        // With the listener cleared there are no connectivity callbacks, and so no automatic
        // resends, while the activity is paused.
        MyApplication.getInstance().setConnectivityListener(null);
    }

    private void Code_Check() {
        // Stays up until the reply, error or retry callback hides it; it is not cancelable, so the
        // user waits for one of those.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    progressDialog.hide();
                    Log.e(TAG, "response is" + response);
                    // Expects a JSON array whose first element has the string fields code and
                    // message; anything else throws into the catch below, which shows the error
                    // snackbar.
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject json = jsonArray.getJSONObject(0);

                    String code = json.getString("code");
                    String message = json.getString("message");

                    // Only "found" and "not found" are handled; any other code hides the progress
                    // dialog and shows nothing.
                    if (code.equals("found")) {
                        checkStauts(message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        editor.putBoolean("Registered", true);
                                        // commit writes synchronously, so Registered is saved
                                        // before MainActivity starts and this activity finishes.
                                        editor.commit();
                                        startActivity(mainactivity);
                                        finish();
                                    }
                                });
                    }
                    else if (code.equals("not found")) {
                        checkStauts(message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.hide();
                    errorcheck();
                    Log.e(TAG, "exception is " + e);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                errorcheck();
                Log.e(TAG, "VolleyError is " + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to the code check url
                Map<String, String> params = new HashMap<String, String>();

                Log.e(TAG, "offline code is set");
                Log.e(TAG, "device id  is" + offline_device_ID);

                params.put(KEY_CODE, offlineCode);
                params.put(KEY_DEVICEID, offline_device_ID);

                return params;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, tag_json_obj);
        //  Sets the retry policy for this request.
        strReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Volley calls this after a failed attempt; it hides the progress dialog and shows
                // the error snackbar without rethrowing the error.
                progressDialog.hide();
                errorcheck();
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public int getCurrentTimeout() {
                // Timeout of each attempt in milliseconds, here 50 seconds.
                return 50000;
            }
        });
    }

    /**
     * Hides the progress dialog, then creates and shows a fresh dialog from the shared builder
     * with a single OK button that runs the given listener.
     */
    private void checkStauts(String message, DialogInterface.OnClickListener dialogInterface) {
        progressDialog.hide();
        builder1.setMessage(message);
        builder1.setNeutralButton("OK", dialogInterface);
        builder1.create().show();
    }

    private Snackbar smothing_wrong, internet;

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // On reconnect both snackbars are dismissed, and the request is resent only if a
        // prefix-valid code is waiting, such as one typed while offline.
        if (isConnected) {
            if (internet != null)
                internet.dismiss();
            if (smothing_wrong != null)
                smothing_wrong.dismiss();
            if (!offlineCode.equals(""))
                Code_Check();
        }
        else {
            // Each drop in connectivity shows a new snackbar; the internet field keeps only the
            // latest one for dismissal.
            checknet();
        }
    }

    public void errorcheck() {
        // LENGTH_INDEFINITE keeps the snackbar up until a reconnect dismisses it or RETRY calls
        // Code_Check with the current offlineCode.
        smothing_wrong = Snackbar
                .make(codelayout, "Something went wrong Please Try Again !!!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Code_Check();
                    }
                });

        smothing_wrong.setActionTextColor(Color.RED);
        View snackbarView = smothing_wrong.getView();
        // Recolours the snackbar's own message TextView, found by the Material library id
        // snackbar_text.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        smothing_wrong.show();

    }

    public void checknet() {
        internet = Snackbar
                .make(codelayout, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RETRY sends the request without checking connectivity; if the device is
                        // still offline, the Volley error path shows the error snackbar.
                        Code_Check();
                    }
                });
        internet.setActionTextColor(Color.RED);
        View snackbarView = internet.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        internet.show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, such as in airplane mode, the device counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Falls back to a new, unattached View when nothing has focus, so a view is always there
        // to supply the window token.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}

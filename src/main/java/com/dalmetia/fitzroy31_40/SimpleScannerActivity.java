/*
 * Takes a code typed by the user, checks its first five characters against MyApplication.APP_KEY
 * and posts the rest, with the registration details from the shared map, to a server endpoint. The
 * first entry of the reply's "data" array decides the outcome after the user dismisses a dialog
 * showing its description. If "appstart" is true, it sets "Registered" in the "Registration"
 * preferences and opens MainActivity; otherwise it returns to DataScreen. No network or a failed
 * request shows an indefinite snackbar whose RETRY resends. While resumed, the activity is the
 * app's connectivity listener.
 */
package com.dalmetia.fitzroy31_40;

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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.dalmetia.fitzroy31_40.connection.ConnectivityReceiver;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleScannerActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private ZXingScannerView mScannerView;
    int schoolcode;
    String Rawcode;
    private int response;
    private String tag_json_obj = "json_obj_req";
    private String url="https://books-api.example/AllApps/s1/checkcode";
    /**
     * Stays empty until getCode accepts a code; reconnect resends depend on it being non-empty.
     */
    private String offlineCode="";
    /**
     * Replaced in onCreate by the device's ANDROID_ID, which goes with every request.
     */
    private String offline_device_ID="NA";
    Button btn_ok;
    EditText et_code;
    /**
     * One builder is reused for every dialog; each call replaces its message and button listener.
     */
    private AlertDialog.Builder builder1;
    private ProgressDialog progressDialog;
    private Intent mainactivity;
    public HashMap<String,String> hash;
    private String description;
    /**
     * Set when a response is parsed and read later, when the user presses OK.
     */
    private boolean appStart = false;
    private Snackbar internet;
    private Snackbar smothing_wrong;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);
        setContentView(R.layout.forcode_activity);
        builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Response");
        builder1.setCancelable(false);
        mainactivity= new Intent(SimpleScannerActivity.this,MainActivity.class);
        overridePendingTransition( R.anim.fade_in, R.anim.fade_out);
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading....");
        progressDialog.setCancelable(false);
        btn_ok=findViewById(R.id.btn_ok);
        et_code=findViewById(R.id.et_code);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        offline_device_ID=((MyApplication)getApplication()).getAndroid_id();
        hash=MyApplication.getInstance().getHash();
        //////////////   shared preference    ////////////////////////
        DataScreen.sharedpreferences = getSharedPreferences(DataScreen.MyFile, Context.MODE_PRIVATE);
        editor = DataScreen.sharedpreferences.edit();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
         // Falls back to the same number DataScreen writes, so both paths give that value.
         schoolcode = pref.getInt("schoolcode", 111110);
         /////////////////////////////////////////////////////////////////////////
    }
    /**
     * A code must be longer than 6 characters. The first five are compared case-insensitively with
     * APP_KEY, and everything from index 5 on is sent. A 7-character entry whose first five
     * letters match sends its last 2 characters, while a 6-character entry is rejected even with a
     * matching prefix.
     */
    public void getCode(){
         Rawcode = et_code.getText().toString().trim();
         if(Rawcode.length()>6){
             if(Rawcode.substring(0,5).equalsIgnoreCase(MyApplication.APP_KEY)){
                  // Stored before the network check, so a later reconnect sends it even if no
                  // request goes out now.
                  offlineCode= Rawcode.substring(5);
                 if(isNetworkAvailable()) {
                     request();
                 }else{
                     checknet();
                 }
             }else{
                 checkStauts("App and Book are not of Same Subject", new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                         dialog.dismiss();
                     }
                 });
             }
         }else {
             checkStauts("Please Type Correct Code...", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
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
        // The progress dialog is dismissed as the activity closes, so its window is not left
        // attached.
        super.onBackPressed();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d("onPause", ": ");
        // Clearing the listener keeps connectivity callbacks from reaching a paused activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        MyApplication.getInstance().setConnectivityListener(null);
    }

    private void request() {
        // Hidden again by checkStauts on success or in either error path.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response first", response);
                            try {
                                // Only the first element is used. An empty array or a missing
                                // "appstart" or "description" throws JSONException and falls to
                                // the error snackbar.
                                JSONArray array = new JSONObject(response).getJSONArray("data");
                                JSONObject object = array.getJSONObject(0);
                                appStart = object.getBoolean("appstart");
                                description=object.getString("description");
                                checkStauts(description, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if(appStart){
                                            // commit() is synchronous, so the flag is stored
                                            // before MainActivity starts and DataScreen will skip
                                            // ahead on the next launch.
                                            editor.putBoolean("Registered", true);
                                            editor.commit();
                                            startActivity(mainactivity);
                                            finish();
                                        }else {
                                            // DataScreen refills its fields from the shared map,
                                            // so the user sees the details just sent.
                                            startActivity(new Intent(SimpleScannerActivity.this,DataScreen.class));
                                            finish();
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                Log.d("JSONException", " "+e);
                                // hide() rather than dismiss() keeps the dialog for reuse by the
                                // next request.
                                progressDialog.hide();
                                errorcheck();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error ", " : " + error.getMessage());
                            progressDialog.hide();
                            errorcheck();
                        }
                    }){
                @Override
                protected Map<String, String> getParams() {
                    // All values are packed into one JSON string sent as the single form field
                    // "jdata". A key whose map value is null is left out, since JSONObject.put
                    // with null removes the mapping.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Code", offlineCode);
                        jsonObject.put("bookname", MyApplication.BOOK_NAME);
                        jsonObject.put("device_id", offline_device_ID);
                        jsonObject.put("schoolcode", schoolcode);
                        jsonObject.put("teacherName",hash.get("teacherName"));
                        jsonObject.put("studentName",hash.get("studentName"));
                        jsonObject.put("email_id",hash.get("email_id"));
                        jsonObject.put("mobile_no",hash.get("mobile_no"));
                        jsonObject.put("state",hash.get("state"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("jdata", jsonObject.toString());
                    return params;
                }
            };
        MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }

    private void checkStauts(String error, DialogInterface.OnClickListener onClickListener) {
        // Hides the progress dialog first so it does not sit over the message; the caller's
        // listener decides what OK does.
        progressDialog.hide();
        builder1.setMessage(error);
        builder1.setNeutralButton("OK",onClickListener);
        builder1.create().show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Clears both snackbars on reconnect before any resend.
        if (isConnected) {
            if (internet != null) {
                internet.dismiss();
            }
            if (smothing_wrong != null){
                smothing_wrong.dismiss();
            }
            // Resends on every reconnect once a code has been entered.
            if (!offlineCode.equals("")) {
                request();
            }
        } else {
            checknet();
        }
    }
    /**
     * The indefinite snackbar stays until dismissed. RETRY calls request() directly, without
     * checking the network.
     */
    public void errorcheck() {
        smothing_wrong = Snackbar
                .make(et_code, "Something went wrong Please Try Again !!!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request();
                    }
                });
        smothing_wrong.setActionTextColor(Color.RED);
        View sbView = smothing_wrong.getView();
        // Finds the message view by the material library's snackbar_text id to recolor it.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        smothing_wrong.show();
    }
    public void checknet() {
        internet = Snackbar
                .make(et_code, "No Internet Connection", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        request();
                    }
                });
        internet.setActionTextColor(Color.RED);
        View sbView = internet.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        internet.show();
    }

    private boolean isNetworkAvailable() {
        // Using ConnectivityManager to check for Network Connection
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null when no network is active, which counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

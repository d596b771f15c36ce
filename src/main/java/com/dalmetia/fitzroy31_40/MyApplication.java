/*
 * Process-wide singleton holding a lazily built Volley request queue, tag helpers for queueing and
 * cancelling, the ANDROID_ID lookup, the connectivity-listener hook and one shared String map.
 * DataScreen fills the map and SimpleScannerActivity reads it. mInstance and the map are set in
 * onCreate, so until then getInstance() returns null.
 */
package com.dalmetia.fitzroy31_40;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalmetia.fitzroy31_40.connection.ConnectivityReceiver;

import java.util.HashMap;

public class MyApplication extends Application {


    public static final String TAG = MyApplication.class
            .getSimpleName();
    public static String APP_KEY="FITZE";
    public static String BOOK_NAME="fitzroy31_40";
    private RequestQueue mRequestQueue;
    private static MyApplication mInstance;

    /**
     * Static, so it outlives activities within the process, but it is empty again in a new
     * process.
     */
    private static HashMap<String,String> hash;
    private String android_id;
    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        hash=new HashMap<String, String>();
    }
    public static synchronized MyApplication getInstance() {
        return mInstance;
    }
    public RequestQueue getRequestQueue() {
        // Built on first use with the application context, so the queue holds no activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }


    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Skips cancelling if no request was ever queued, rather than creating a queue.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
    public String getAndroid_id() {
        // Read fresh on every call; the field only keeps the last value.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "getAndroid_id: "+android_id);
        return android_id;
    }
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field on ConnectivityReceiver; passing null clears it.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public HashMap<String, String> getHash() {
        return hash;
    }
}

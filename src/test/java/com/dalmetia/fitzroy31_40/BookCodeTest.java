/*
 * Drives CodeActivity's code field and OK button under Robolectric: each test types a code, taps
 * OK and reads back the alert, the snackbar, the saved preferences or the next started activity.
 * Host.setUp fixes the device id before the activity starts, and Host.waitFor lets replies that
 * arrive on other threads reach the main looper.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookCodeTest {

    /**
     * Holds the code that enter types and the ANDROID_ID that Host.setUp puts in settings.
     */
    private static final String REFUSAL = "Code FITZE12345 is not registered to device 5a1e7b3c9d2f4e60";

    private CodeActivity screen;

    @Before
    public void setUp() {
        Host.setUp();
        screen = Robolectric.setupActivity(CodeActivity.class);
    }

    private void enter(String code) {
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void refusalIsShownAndNothingIsRegistered() throws Exception {
        enter("FITZE12345");
        Host.waitFor(() -> Host.alert().equals(REFUSAL));
        // Dismissing the refusal must leave no Registered key and start no activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.getSharedPreferences("Registration", Context.MODE_PRIVATE).contains("Registered"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongPrefixShortCodeAndInfo() {
        enter("ABCDE12345");
        assertEquals("App and Book are not of Same Subject", Host.alert());
        // These alerts are read straight after the click, with no waiting, unlike the refusal
        // above.
        enter("FITZE1");
        assertEquals("Please Type Correct Code...", Host.alert());
        screen.findViewById(R.id.infobutton).performClick();
        assertTrue(Host.alert().startsWith("How to get the Code ?"));
    }

    @Test
    public void connectivityBroadcastSendsTheCodeAgain() throws Exception {
        // The network is taken away before the code is typed, so OK shows the snackbar. Putting
        // the network back and sending CONNECTIVITY_ACTION must then bring the same refusal
        // without OK being tapped again.
        NetworkInfo network = Host.offline();
        enter("FITZE12345");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());

        Host.online(network);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitFor(() -> Host.alert().equals(REFUSAL));
    }

    @Test
    public void reconnectingBeforeACodeIsEnteredSendsNothing() {
        // With no code entered yet, a connectivity broadcast must open no dialog.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

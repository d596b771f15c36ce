/*
 * Drives SimpleScannerActivity, the code screen that DataScreen opens, through its code field and
 * OK button. Each enter call starts a fresh activity, types a code and taps OK. The tests then
 * check the alert, the snackbar, the saved preferences or the next started activity.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationCodeTest {

    private SimpleScannerActivity scanner;

    @Before
    public void setUp() {
        Host.setUp();
    }

    private void enter(String code) {
        scanner = Robolectric.setupActivity(SimpleScannerActivity.class);
        ((EditText) scanner.findViewById(R.id.et_code)).setText(code);
        scanner.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void refusedCodeReturnsToTheFilledForm() throws Exception {
        // A filled and confirmed form comes first, so a refused code can be shown to lead back to
        // DataScreen with the same values.
        DataScreen form = Robolectric.setupActivity(DataScreen.class);
        DataScreenTest.fill(form, "Ann Lee", "Ben Lee", "ann@school.example", "9876543210", "Goa");
        form.findViewById(R.id.con).performClick();

        enter("FITZE12345");
        // Unlike CodeActivity's refusal, this message names only the part after the FITZE prefix
        // and no device id.
        Host.waitFor(() -> Host.alert().equals("Code 12345 is not valid for this device"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Dismissing the refusal saves no Registered key in DataScreen.MyFile and starts
        // DataScreen again; building that activity from the same intent shows the names and state
        // typed before.
        assertFalse(scanner.getSharedPreferences(DataScreen.MyFile, Context.MODE_PRIVATE).contains("Registered"));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DataScreen.class.getName(), next.getComponent().getClassName());
        DataScreen again = Robolectric.buildActivity(DataScreen.class, next).setup().get();
        assertEquals("Ann Lee", ((MaterialEditText) again.findViewById(R.id.teachername)).getText().toString());
        assertEquals("Goa", ((MaterialEditText) again.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void wrongPrefixAndShortCodesAreNotSent() {
        enter("ABCDE12345");
        assertEquals("App and Book are not of Same Subject", Host.alert());
        // enter starts a new activity each time, so this alert comes from a fresh screen rather
        // than the first one.
        enter("FITZE1");
        assertEquals("Please Type Correct Code...", Host.alert());
        // Checks only the last screen, the one that got FITZE1.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkItSaysSo() {
        Host.offline();
        enter("FITZE12345");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ((TextView) scanner.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void reconnectingBeforeACodeIsEnteredSendsNothing() {
        scanner = Robolectric.setupActivity(SimpleScannerActivity.class);
        // A connectivity broadcast with no code entered must open no dialog.
        scanner.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}

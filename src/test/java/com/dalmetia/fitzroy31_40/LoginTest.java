/*
 * Exercises Login under Robolectric: logging in with known, wrong and badly formed details, and
 * the three-step forgot-password dialog that asks for an e-mail, a code and a new password.
 * Replies come on other threads, so each check waits through Host.waitFor or toastSays, which keep
 * running the main looper until the expected toast or view state appears.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login login;

    @Before
    public void setUp() {
        // Host.setUp runs before each test but start is left to the tests, so
        // withoutNetworkTheCodeIsNotAskedFor can take the network away before the activity is
        // created.
        Host.setUp();
    }

    private void start() {
        login = Robolectric.setupActivity(Login.class);
    }

    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.email_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static void toastSays(String text) throws InterruptedException {
        // Comparing with text.equals lets a null latest toast, before any toast appears, simply
        // keep the loop waiting.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean loggedIn() {
        // Reads the Loggedin flag that a successful login sets in the Registration preferences.
        return login.getSharedPreferences("Registration", Context.MODE_PRIVATE).getBoolean("Loggedin", false);
    }

    @Test
    public void knownUserLogsInAndGoesToTheBookCode() throws Exception {
        start();
        logIn("teacher@school.example", "reader31");
        toastSays("Login Successfully");
        assertTrue(loggedIn());
        assertEquals(CodeActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private Dialog openForgotPassword() {
        login.findViewById(R.id.forgot_password).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int field, String text, int button) {
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void forgotPasswordSendsACodeAndTheNewPasswordLogsIn() throws Exception {
        start();
        Dialog dialog = openForgotPassword();
        type(dialog, R.id.f_check_email, "parent@home.example", R.id.f_e_check_button);
        // Step two shows once R.id.ll_two becomes visible, after the e-mail check returns.
        Host.waitFor(() -> dialog.findViewById(R.id.ll_two).getVisibility() == View.VISIBLE);

        // The code to type is read from target/otp.txt once ll_two is visible.
        String code = Files.readString(Path.of("target/otp.txt"));
        type(dialog, R.id.f_pin_view, code, R.id.f_e_otp_button);
        Host.waitFor(() -> dialog.findViewById(R.id.ll_three).getVisibility() == View.VISIBLE);

        type(dialog, R.id.f_update_password, "storytime", R.id.f_u_pass_button);
        // The dialog closes after the password change, and the new password must then log in.
        Host.waitFor(() -> !dialog.isShowing());
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        logIn("parent@home.example", "storytime");
        toastSays("Login Successfully");
    }

    @Test
    public void badFieldsAreMarkedAndNothingIsSent() {
        start();
        EditText email = login.findViewById(R.id.email_login);
        EditText password = login.findViewById(R.id.password_login);
        String[][] cases = {
                {"", "reader31", "Email cannot be blank"},
                {"teacher@school", "reader31", "Incorrect email format"},
                {"teacher@school.example", "", "Password cannot be blank"},
                {"teacher@school.example", "abc", "Invalid password"},
        };
        // Each case is one field error: the toast must name it and the offending field must get a
        // GradientDrawable background. That is the e-mail field for the two e-mail messages and
        // the password field otherwise.
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            EditText marked = c[2].startsWith("Email") || c[2].startsWith("Incorrect") ? email : password;
            assertTrue(c[2], marked.getBackground() instanceof GradientDrawable);
        }
        // No case may open a dialog or set the logged-in flag.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(loggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        start();
        // Differs from the known password by one character; the server's own message must appear
        // as the toast.
        logIn("teacher@school.example", "reader32");
        toastSays("Wrong password");
        assertFalse(loggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownEmailAndWrongCodeAreRefused() throws Exception {
        start();
        Dialog dialog = openForgotPassword();
        type(dialog, R.id.f_check_email, "nobody@school.example", R.id.f_e_check_button);
        toastSays("No account for this e-mail");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_one).getVisibility());

        type(dialog, R.id.f_check_email, "teacher@school.example", R.id.f_e_check_button);
        Host.waitFor(() -> dialog.findViewById(R.id.ll_two).getVisibility() == View.VISIBLE);
        // Picks a six-digit code that differs from the real one, whichever it is, so the refusal
        // cannot pass by chance.
        String wrong = Files.readString(Path.of("target/otp.txt")).equals("000000") ? "000001" : "000000";
        type(dialog, R.id.f_pin_view, wrong, R.id.f_e_otp_button);
        toastSays("Wrong code");
        // A wrong code keeps step three hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_three).getVisibility());
    }

    @Test
    public void withoutNetworkTheCodeIsNotAskedFor() throws Exception {
        // Taken away before start, so the connection check fails on the first tap and the dialog
        // stays on its first step.
        Host.offline();
        start();
        Dialog dialog = openForgotPassword();
        type(dialog, R.id.f_check_email, "teacher@school.example", R.id.f_e_check_button);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_one).getVisibility());
    }
}

/*
 * Checks the DataScreen registration form. Its fields must show, a good form must be saved and
 * open SimpleScannerActivity, and each validation rule must put its helper text on its own field
 * and keep focus there. The static fill is shared with RegistrationCodeTest to reach the filled
 * form that test returns to.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataScreenTest {

    private DataScreen screen;

    @Before
    public void setUp() {
        screen = Robolectric.setupActivity(DataScreen.class);
    }

    private MaterialEditText field(int id) {
        return screen.findViewById(id);
    }

    /** Types the form: teacher, student, e-mail, mobile, state. */
    static void fill(DataScreen screen, String... values) {
        // Values go to the fields in this order. Fewer values than ids leave the later fields as
        // they are; more would run past the array.
        int[] ids = {R.id.teachername, R.id.studentname, R.id.emailid, R.id.mobileno, R.id.state};
        for (int i = 0; i < values.length; i++) {
            ((MaterialEditText) screen.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void launcherShowsTheRegistrationFields() {
        int[] fields = {R.id.teachername, R.id.studentname, R.id.emailid, R.id.mobileno, R.id.state};
        for (int id : fields) {
            assertEquals(View.VISIBLE, field(id).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.con).getVisibility());
    }

    @Test
    public void goodFormIsKeptAndOpensTheCodeScreen() {
        fill(screen, "Ann Lee", "Ben Lee", "ann@school.example", "9876543210", "Goa");
        screen.findViewById(R.id.con).performClick();

        // A saved form stores schoolcode 111110 in the default preferences and puts the e-mail and
        // mobile number in the application's shared hash.
        assertEquals(111110, PreferenceManager.getDefaultSharedPreferences(screen).getInt("schoolcode", 0));
        assertEquals("ann@school.example", MyApplication.getInstance().getHash().get("email_id"));
        assertEquals("9876543210", MyApplication.getInstance().getHash().get("mobile_no"));
        assertEquals(SimpleScannerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRuleShowsItsHelperTextAndStopsAtTheFirst() {
        View con = screen.findViewById(R.id.con);
        // On an empty form only the first field gets the empty-field text, and the student name
        // stays without helper text, so checking stops at the first failure.
        con.performClick();
        assertEquals(screen.getString(R.string.error_empty), field(R.id.teachername).getHelperText());
        assertNull(field(R.id.studentname).getHelperText());

        // Helper texts for e-mail and mobile appear as the text is typed, before any click; a
        // click then moves focus to the first bad field.
        fill(screen, "Ann Lee", "Ben Lee", "ann@school", "98765");
        assertEquals(screen.getString(R.string.error_email), field(R.id.emailid).getHelperText());
        assertEquals(screen.getString(R.string.error_mobile_no), field(R.id.mobileno).getHelperText());
        con.performClick();
        assertTrue(field(R.id.emailid).isFocused());

        fill(screen, "Ann Lee", "Ben Lee", "ann@school.example");
        assertEquals("", field(R.id.emailid).getHelperText());
        con.performClick();
        assertTrue(field(R.id.mobileno).isFocused());

        fill(screen, "Ann Lee", "Ben Lee", "ann@school.example", "9876543210");
        con.performClick();
        // With four good fields, the empty state is the only failure, and no activity starts.
        assertEquals(screen.getString(R.string.error_empty), field(R.id.state).getHelperText());
        assertTrue(field(R.id.state).isFocused());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

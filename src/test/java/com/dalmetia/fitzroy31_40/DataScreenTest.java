package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataScreenTest {

    @Test
    public void launcherShowsTheRegistrationFields() {
        DataScreen screen = Robolectric.setupActivity(DataScreen.class);
        int[] fields = {R.id.teachername, R.id.studentname, R.id.emailid, R.id.mobileno, R.id.state};
        for (int id : fields) {
            MaterialEditText field = screen.findViewById(id);
            assertEquals(View.VISIBLE, field.getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.con).getVisibility());
    }
}

/*
 * Checks MainActivity with its first fragment, Choose_book: the book titles, opening a story and
 * coming back, the info page, the settings panel, and the order in which Back reaches the
 * listeners. shown() and tap() run the main looper after each step, so pending fragment
 * transactions commit before R.id.activity_main is read.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalmetia.fitzroy31_40.all.KatenRake;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import zallario.OnBackClickListener;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    private MainActivity main;

    @Before
    public void setUp() {
        Host.setUp();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private Fragment shown() {
        // Fragment transactions commit asynchronously; without idling, findFragmentById could
        // still return the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean panelOpen() {
        return main.findViewById(R.id.setting).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappedBookOpensItsStoryWithTheChosenSetting() {
        assertTrue(shown() instanceof Choose_book);
        assertEquals("Kate and the Rake", ((TextView) main.findViewById(R.id.firstext)).getText().toString());
        assertEquals("Shawn and the Go-Kart", ((TextView) main.findViewById(R.id.tentext)).getText().toString());

        // Opens the panel, picks conve, closes the panel through the top edge and then opens a
        // book, so Back can show whether the choice survived the trip.
        tap(R.id.imgsetting);
        tap(R.id.conve);
        tap(R.id.top);
        tap(R.id.katerake);
        assertTrue(shown() instanceof KatenRake);

        main.onBackPressed();
        assertTrue(shown() instanceof Choose_book);
        assertTrue(((RadioButton) main.findViewById(R.id.conve)).isChecked());
    }

    @Test
    public void infoPageOpensAndBackReturnsToTheList() {
        tap(R.id.info);
        assertTrue(shown() instanceof Master_page);
        main.onBackPressed();
        assertTrue(shown() instanceof Choose_book);
        assertFalse(main.isFinishing());
    }

    @Test
    public void panelOpensAndEveryPlaceAroundItClosesIt() {
        assertFalse(panelOpen());
        tap(R.id.imgsetting);
        assertTrue(panelOpen());
        tap(R.id.imgsetting);
        assertFalse(panelOpen());
        // Each edge, the panel itself and the info button must close an open panel and keep the
        // list showing; the info tap opens no page while the panel is open.
        for (int place : new int[] {R.id.top, R.id.bottom, R.id.left, R.id.right, R.id.setting, R.id.info}) {
            tap(R.id.imgsetting);
            tap(place);
            assertFalse(panelOpen());
            assertTrue(shown() instanceof Choose_book);
        }

        tap(R.id.imgsetting);
        // With the panel open, the first Back only closes it; the second reaches the activity and
        // finishes it.
        main.onBackPressed();
        assertFalse(panelOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAsksTheNewestListenerFirstAndStopsAtTheFirstThatHandlesIt() {
        List<String> asked = new ArrayList<>();
        OnBackClickListener older = () -> asked.add("older");
        // Records its call and returns false, so Back moves on to the older listener, which
        // returns true and ends it.
        OnBackClickListener declines = () -> !asked.add("declines");
        main.getSupportFragmentManager().beginTransaction().remove(shown()).commitNow();
        main.addBackClickListener(older);
        main.addBackClickListener(declines);
        main.onBackPressed();
        assertEquals(List.of("declines", "older"), asked);
        assertFalse(main.isFinishing());

        // With only the declining listener left, no listener handles Back, and super.onBackPressed
        // finishes the activity.
        main.removeBackClickListener(older);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

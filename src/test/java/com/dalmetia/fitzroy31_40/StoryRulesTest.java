/*
 * Checks single rules of story reading on one MainActivity per test. These cover tapping a row to
 * read it piece by piece in the TwoWords breakdown, how back steps out, how pausing stops sound
 * and restores cells, and a breakdown built by hand with eight pieces. Helpers open a book under a
 * setting and tap views, idling the main Looper each time. breakdown and story read the fragment
 * tagged "two" and the one in R.id.activity_main. Host.played is read as the ordered list of clips
 * heard, and several tests clear it first so that only later clips count.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalmetia.fitzroy31_40.all.CaptainHornBlower;
import com.dalmetia.fitzroy31_40.all.KatenRake;
import com.dalmetia.fitzroy31_40.prompt.TwoWords;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoryRulesTest {

    /**
     * Kept so tests can pause, resume and recreate the activity; after recreate, main must be
     * fetched again from it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        Host.setUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * The setting is tapped before the book, in the same order as StoriesTest.
     */
    private void open(int book, int setting) {
        tap(setting);
        tap(book);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // Idling runs the posted work of the click, such as a fragment change, so callers can
        // check the result at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean visible(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns null once the breakdown fragment has been removed, which tests wait for as the end
     * of a breakdown.
     */
    private Fragment breakdown() {
        return main.getSupportFragmentManager().findFragmentByTag("two");
    }

    private Fragment story() {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main);
    }

    /** A pause stops the reading and makes the words tappable. */
    private void pauseAndResume() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour drawn just below the middle of the text's baseline. */
    private static int colourUnder(UnderlinedOval view) {
        // Real pixel values need native graphics, which the only caller declares.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        Layout layout = view.getLayout();
        // The cast applies to the sum before the integer division, so a line spanning 10 to 51
        // gives x = 30.
        int x = (int) (layout.getLineLeft(0) + layout.getLineRight(0)) / 2;
        return picture.getPixel(x, view.getLineBounds(0, null) + (int) view.getUnderlineWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedRowIsReadPieceByPieceWithTheSilentEMarks() throws Exception {
        open(R.id.katerake, R.id.trad);
        // The story has reached its video, so its own reading is done; clearing Host.played leaves
        // only the breakdown's clips.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Host.played.clear();

        tap(R.id.first);
        assertTrue(breakdown() instanceof TwoWords);
        // n, then a with the arrow under m pointing at the yellow e, then m, then the whole word.
        Host.waitFor(() -> visible(R.id.four2) && visible(R.id.four33));
        assertTrue(visible(R.id.four44));
        assertEquals(main.getColor(R.color.brown), colourUnder(main.findViewById(R.id.four44)));
        Host.waitFor(() -> visible(R.id.four3));
        // Once four3 shows, the arrow and yellow mark must both be gone.
        assertTrue(!visible(R.id.four33) && !visible(R.id.four44));
        Host.waitFor(() -> breakdown() == null);
        // Exactly four clips, in this order, with nothing extra played around them.
        assertEquals(Arrays.asList(Host.clip(R.raw.n_uh), Host.clip(R.raw.a_2), Host.clip(R.raw.m_uh),
                Host.clip(R.raw.name)), Host.played);
        assertTrue(story() instanceof KatenRake);
    }

    @Test
    public void joinedWordModeShowsTheWholeWordInTheFirstSlot() throws Exception {
        open(R.id.doolydock, R.id.strict);
        // The pause-and-resume makes the words tappable before second is tapped.
        pauseAndResume();
        tap(R.id.second);
        TextView first = main.findViewById(R.id.four1);
        // In this mode, four2 and four3 are GONE, four1 holds the whole word, and four22 still
        // holds the piece "ea".
        Host.waitFor(() -> first.getText().toString().equals("deaf"));
        assertEquals(View.GONE, main.findViewById(R.id.four2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.four3).getVisibility());
        assertTrue(visible(R.id.four1));
        assertEquals("ea", ((TextView) main.findViewById(R.id.four22)).getText().toString());
        // Waiting for the breakdown to close keeps the test from ending mid-reading.
        Host.waitFor(() -> breakdown() == null);
    }

    @Test
    public void backClosesTheBreakdownFirstThenTheStory() {
        open(R.id.captainhornblower, R.id.fitz);
        pauseAndResume();
        tap(R.id.Tnew2);
        assertTrue(breakdown() instanceof TwoWords);

        // The first back removes only the breakdown, leaving the story; the second goes on to the
        // book list.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(breakdown());
        assertTrue(story() instanceof CaptainHornBlower);

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(story() instanceof Choose_book);
    }

    @Test
    public void pauseStopsTheReadingThenTheHornAndReplayFollowTheVideo() throws Exception {
        open(R.id.katerake, R.id.strict);
        Host.waitFor(() -> visible(R.id.Tsound));
        // heard records the count at the pause, and any clip played after it would raise
        // Host.played.size().
        controller.pause();
        int heard = Host.played.size();
        Host.waitFor(() -> visible(R.id.againhear));
        // Ten idles of 100 ms advance the Looper a full second, long enough for a clip still
        // queued to show up.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(heard, Host.played.size());

        // Back from the video, which wrote Key = 1.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("Key", 1).commit();
        controller.resume();
        // Exactly one clip follows the resume, and it must be the horn.
        Host.waitFor(() -> Host.played.size() == heard + 1);
        assertEquals(Host.clip(R.raw.horn), Host.played.get(heard));
        assertTrue(visible(R.id.againhear));

        tap(R.id.againhear);
        // Tapping againhear swaps it for Tnew and plays nwfemale; soundfemali follows once Tsound
        // shows.
        assertTrue(!visible(R.id.againhear) && visible(R.id.Tnew));
        assertEquals(Host.clip(R.raw.nwfemale), Host.played.get(heard + 1));
        Host.waitFor(() -> visible(R.id.Tsound));
        assertEquals(Host.clip(R.raw.soundfemali), Host.played.get(heard + 2));
    }

    @Test
    public void pauseHidesALitCellPastTheThirdColumn() throws Exception {
        // Each row is a book id and a cell in the fourth column of some row; no setting is tapped
        // here, so each story opens under whatever setting is current.
        int[][] cases = {
                {R.id.doolydock, R.id.c14},
                {R.id.davidduck, R.id.c24},
                {R.id.silasthecat, R.id.c24},
                {R.id.captainhornblower, R.id.c64},
        };
        for (int[] c : cases) {
            tap(c[0]);
            // Capturing c in the lambda works because the loop variable is effectively final on
            // each pass.
            Host.waitFor(() -> visible(c[1]));
            controller.pause();
            assertFalse(visible(c[1]));
            controller.resume();
            // One back from a story with no breakdown returns to the book list, so the next pass
            // can tap its book.
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pauseDuringAWholeWordPutsItsPiecesBack() throws Exception {
        // Each row is a book, the cell that shows the merged word, the whole word, a piece cell,
        // and the text that piece must hold again after the pause.
        Object[][] cases = {
                {R.id.doolydock, R.id.c11, "bread", R.id.c12, "r"},
                {R.id.captainhornblower, R.id.c31, "short", R.id.c32, "or"},
                {R.id.flyingdoctors, R.id.c21, "chew", R.id.c22, "ew"},
                {R.id.davidduck, R.id.c21, "cried", R.id.c22, "r"},
        };
        for (Object[] c : cases) {
            tap((int) c[0]);
            TextView merged = main.findViewById((int) c[1]);
            Host.waitFor(() -> merged.getText().toString().equals(c[2]));
            controller.pause();
            // c[4] is a String, so assertEquals compares it by value with the cell's text.
            assertEquals(c[4], ((TextView) main.findViewById((int) c[3])).getText().toString());
            controller.resume();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fitzReadsTheLOfRepliedAsItsOwnL() throws Exception {
        open(R.id.davidduck, R.id.fitz);
        pauseAndResume();
        Host.played.clear();
        tap(R.id.six);
        Host.waitFor(() -> breakdown() == null);
        // The fourth clip of the tapped row six under the fitz setting must be l_uh.
        assertEquals(Host.clip(R.raw.l_uh), Host.played.get(3));
    }

    @Test
    public void eightPiecesAreReadOneByOneThenTogether() throws Exception {
        // The breakdown is built by hand here rather than reached from a story: eight pieces, then
        // eight piece sounds followed by the whole-word sound.
        TwoWords eight = new TwoWords();
        eight.setWords(8);
        eight.setSetfunction(8);
        eight.setSoundidn(new int[]{R.raw.f_st, R.raw.ea_0, R.raw.th_0_st, R.raw.er_0, R.raw.s_2_st,
                R.raw.d_st, R.raw.r_st, R.raw.l_st, R.raw.feathers});
        Spannable[] pieces = new Spannable[8];
        for (int i = 0; i < 8; i++) {
            // Pieces are the single letters a to h, one per slot.
            pieces[i] = new SpannableString("abcdefgh".substring(i, i + 1));
        }
        eight.setS(pieces);
        // The tag "two" lets breakdown() find it, and commitNow adds it at once.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.replace, eight, "two").commitNow();
        Host.waitFor(() -> breakdown() == null);
        // Eight piece clips plus the whole word make nine, with feathers last at index 8.
        assertEquals(9, Host.played.size());
        assertEquals(Host.clip(R.raw.feathers), Host.played.get(8));
    }

    @Test
    public void aRecreatedStoryKeepsItsSetting() throws Exception {
        for (int book : new int[]{R.id.theboat, R.id.sawnandgokart}) {
            open(book, R.id.trad);
            controller.recreate();
            // recreate builds a new activity, and the old main would no longer be on screen.
            main = controller.get();
            Host.waitFor(() -> visible(R.id.c11));
            // as_tra is the trad setting's clip, so hearing it shows the recreated story kept that
            // setting.
            assertTrue(Host.played.contains(Host.clip(R.raw.as_tra)));
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

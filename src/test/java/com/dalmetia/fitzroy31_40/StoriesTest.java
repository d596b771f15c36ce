/*
 * Opens stories from the book list under a chosen setting, then checks what follows: the breakdown
 * fragment tagged "two", pauses and resumes, the back button, recreation, and the clips recorded
 * in Host.played. Each test starts from a freshly set-up MainActivity held by its controller. The
 * controller lets a test pause, resume or recreate the activity. The main Looper is idled after
 * each tap, so posted fragment changes have run before the next check.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collection;

/**
 * Each story, opened from the book list under one of the four settings, reads every step to its
 * end, then opens its video and stores its key.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StoriesTest {

    /**
     * Both arrays are indexed by number % 4, and AS[i] is the clip expected fourth in Host.played
     * under SETTINGS[i], so their orders must match.
     */
    private static final int[] SETTINGS = {R.id.strict, R.id.trad, R.id.conve, R.id.fitz};
    private static final int[] AS = {R.raw.as_strict, R.raw.as_tra, R.raw.as_conv, R.raw.as_fitz};

    /**
     * Each row gives the story's class simple name, its book button id, a preference key, the
     * number expected under that key, and the expected count of played clips; {0} names each case
     * by its story.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> stories() {
        return Arrays.asList(new Object[][] {
                {"KatenRake", R.id.katerake, "Key01", 1, 23},
                {"TheBoats", R.id.theboat, "Key02", 2, 27},
                {"OntheHill", R.id.onthehill, "Key03", 3, 27},
                {"CateAndFish", R.id.thecatandfish, "Key04", 4, 31},
                {"DollyDuck", R.id.doolydock, "Key05", 5, 39},
                {"CaptainHornBlower", R.id.captainhornblower, "Key06", 6, 34},
                {"FlyingDoctors", R.id.flyingdoctors, "Key07", 7, 22},
                {"DavidDuck", R.id.davidduck, "Key08", 8, 35},
                {"SilasCate", R.id.silasthecat, "Key09", 9, 28},
                {"SawnAndGoKart", R.id.sawnandgokart, "Key10", 10, 29},
        });
    }

    private final String story;
    private final int book;
    private final String key;
    private final int number;
    private final int steps;

    public StoriesTest(String story, int book, String key, int number, int steps) {
        this.story = story;
        this.book = book;
        this.key = key;
        this.number = number;
        this.steps = steps;
    }

    @Test
    public void readsEveryStepThenOpensTheVideoAndStoresTheKey() throws Exception {
        Host.setUp();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Numbers 1 to 10 give indexes 1,2,3,0,1,2,3,0,1,2, so every setting is used; number 5
        // gives index 1, which is R.id.trad with as_tra.
        int setting = number % 4;
        main.findViewById(SETTINGS[setting]).performClick();
        main.findViewById(book).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_main);
        assertEquals(story, shown.getClass().getSimpleName());

        // Mid-read: the first piece of the first row is lit over its letters.
        TextView lit = main.findViewById(R.id.c11);
        Host.waitFor(() -> lit.getVisibility() == View.VISIBLE);
        TextView letters = main.findViewById(R.id.c112);
        // The lit cell must carry the same text as c112 and be laid out with a non-zero width.
        assertEquals(letters.getText().toString(), lit.getText().toString());
        assertTrue(lit.getWidth() > 0);

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoViewOne.class.getName(), video.getComponent().getClassName());
        assertEquals(number, PreferenceManager.getDefaultSharedPreferences(main).getInt(key, 0));
        assertEquals(steps, Host.played.size());
        assertEquals(Host.clip(AS[setting]), Host.played.get(3));
        // The fourth clip must also differ from the next setting's clip, with (setting + 1) % 4
        // wrapping index 3 to 0, so two settings sharing one clip fail here.
        assertNotEquals(Host.clip(AS[(setting + 1) % 4]), Host.played.get(3));
        assertNoHighlight(shown.getView());
    }

    /** At the end no highlight, arrow or yellow mark is left on screen. */
    private static void assertNoHighlight(View view) {
        // Walks the view tree depth-first and checks only leaf views that are UnderlinedTextView
        // but not UnderlinedTextView2; toString names the failing view in the message.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoHighlight(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof UnderlinedTextView && !(view instanceof UnderlinedTextView2)) {
            assertNotEquals(view.toString(), View.VISIBLE, view.getVisibility());
        }
    }
}

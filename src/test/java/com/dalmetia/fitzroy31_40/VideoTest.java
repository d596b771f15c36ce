/*
 * Starts VideoViewOne with one book key stored in the default shared preferences. It checks which
 * raw video the key selects and what back, completion, pause and recreation do to the stored
 * values. The play helper commits the value before building the activity, so the activity finds it
 * when it is set up.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.setUp();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private ActivityController<VideoViewOne> play(String key, int value) {
        // commit writes synchronously, so the key is stored before setup runs.
        prefs.edit().putInt(key, value).commit();
        return Robolectric.buildActivity(VideoViewOne.class).setup();
    }

    private static ShadowVideoView video(VideoViewOne activity) {
        // The Robolectric shadow exposes the video URI, its state and its completion listener.
        return shadowOf((VideoView) activity.findViewById(R.id.videoView2));
    }

    @Test
    public void keySelectsItsVideoAndBackWritesKeyAndClearsTheKeys() {
        VideoViewOne activity = play("Key03", 3).get();
        // Key03 with value 3 selects the onthehill raw video, and playback has been started.
        assertTrue(video(activity).getVideoURIString().endsWith("/raw/onthehill"));
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes the activity, writes Key = 1 and removes the book key.
        assertEquals(1, prefs.getInt("Key", 0));
        assertFalse(prefs.contains("Key03"));
    }

    @Test
    public void completionWritesKeyAndPausingClearsTheKeys() {
        ActivityController<VideoViewOne> controller = play("Key10", 10);
        VideoViewOne activity = controller.get();
        assertTrue(video(activity).getVideoURIString().endsWith("/raw/shawngokart"));
        // The completion listener is called directly with a null player; it finishes the activity
        // and writes Key = 1 as back does.
        video(activity).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs.getInt("Key", 0));

        // The book key is checked only after the pause, and the test's name gives pausing as the
        // step that clears it.
        controller.pause();
        assertFalse(prefs.contains("Key10"));
    }

    @Test
    public void recreatedAfterAPauseItPlaysTheSameVideo() {
        ActivityController<VideoViewOne> controller = play("Key05", 5);
        // recreate passes through pause, so the new instance must still pick dollyduck after Key05
        // was handled by that pause.
        controller.recreate();
        assertTrue(video(controller.get()).getVideoURIString().endsWith("/raw/dollyduck"));
    }
}

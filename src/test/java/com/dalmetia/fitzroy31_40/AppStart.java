/*
 * Runs as a Robolectric test with native graphics. After Host.setUp sets the device id and the
 * clip lengths, it asks the package manager for every launcher activity of this package. It builds
 * each one through its lifecycle, draws its decor view into a bitmap of the same size, and writes
 * that bitmap as a PNG under target, printing the path.
 */
package com.dalmetia.fitzroy31_40;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start (see README): launches each MAIN/LAUNCHER activity of the manifest on the host and
 * saves a picture of its first screen as target/&lt;Activity&gt;.png. The test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> activities = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // An empty list would mean the manifest declares no launcher, and the loop would then pass
        // without starting anything.
        assertFalse(activities.isEmpty());
        for (ResolveInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            View window = activity.getWindow().getDecorView();
            // setup() takes the activity through create, start and resume and makes it visible,
            // which lays out the decor view before its size is read.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target", type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + type.getSimpleName() + ": " + file.getAbsolutePath());
        }
    }
}

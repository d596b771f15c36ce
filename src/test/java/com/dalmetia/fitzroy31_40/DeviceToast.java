/*
 * Shadows Toast.makeText so that a text toast gets a view as on a device. It keeps ShadowToast's
 * bookkeeping, then attaches a dark frame holding a TextView with id android.R.id.message and the
 * same text.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast, with the view a device gives a text toast (a background and
 * android.R.id.message), which Login colours.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Going through ShadowToast.makeText keeps getTextOfLatestToast working for the tests.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        FrameLayout view = new FrameLayout(context);
        view.setBackground(new ColorDrawable(Color.DKGRAY));
        view.addView(message);
        toast.setView(view);
        return toast;
    }
}

package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Paints a yellow bar under its text: the silent e that the arrow points to.
 */
public class UnderlinedTextViewYellowColor extends UnderlinedTextView {

    public UnderlinedTextViewYellowColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setColor(Color.YELLOW);
    }

    public UnderlinedTextViewYellowColor(Context context) {
        this(context, null);
    }

    public UnderlinedTextViewYellowColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}

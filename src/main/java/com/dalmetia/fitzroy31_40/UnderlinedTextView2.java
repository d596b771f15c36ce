package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The always-visible copy of a word or piece, under the highlight copy (UnderlinedTextView). It
 * takes the taps.
 */
public class UnderlinedTextView2 extends UnderlinedTextView {

    public UnderlinedTextView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnderlinedTextView2(Context context) {
        this(context, null);
    }

    public UnderlinedTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}

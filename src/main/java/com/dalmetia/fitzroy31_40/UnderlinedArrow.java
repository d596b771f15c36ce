/*
 * Replaces the bar that UnderlinedTextView paints under each text line with an arrow: onDraw still
 * walks the lines and calls drawMark, and this override draws a thin shaft and a triangular head,
 * both sized from mStrokeWidth.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Paints an arrow under its text, pointing right: from the consonant to the silent e that
 * changes the vowel's sound.
 */
public class UnderlinedArrow extends UnderlinedTextView {

    public UnderlinedArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnderlinedArrow(Context context) {
        this(context, null);
    }

    public UnderlinedArrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void drawMark(Canvas canvas, float left, float right, float top) {
        float y = top + mStrokeWidth;
        // With mStrokeWidth 8, the shaft is 4 thick and ends 16 short of right, where a head 16
        // tall tapers to its tip at right.
        float head = 2 * mStrokeWidth;
        canvas.drawRect(left, y - mStrokeWidth / 4, right - head, y + mStrokeWidth / 4, mPaint);
        Path arrowHead = new Path();
        arrowHead.moveTo(right, y);
        arrowHead.lineTo(right - head, y - mStrokeWidth);
        arrowHead.lineTo(right - head, y + mStrokeWidth);
        arrowHead.close();
        canvas.drawPath(arrowHead, mPaint);
    }
}

package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that paints a line just below the baseline of each line of text, in the colour and
 * width of R.styleable.UnderlinedTextView. The subclasses paint their own mark in that place.
 */
public class UnderlinedTextView extends TextView {

    protected float mStrokeWidth;
    protected Paint mPaint;
    private Rect mRect;

    public UnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;

        // Read by index, as UnderlinedOval does: 0 is the colour, 1 the width.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView, defStyle, 0);
        int color = arr.getColor(0, Color.RED);
        mStrokeWidth = arr.getDimension(1, 5 * density);
        arr.recycle();
        mRect = new Rect();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
    }

    public UnderlinedTextView(Context context) {
        this(context, null);
    }

    public UnderlinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        for (int i = 0; i < getLineCount(); i++) {
            int baseline = getLineBounds(i, mRect);
            float left = getCompoundPaddingLeft() + layout.getLineLeft(i);
            float right = getCompoundPaddingLeft() + layout.getLineRight(i);
            drawMark(canvas, left, right, baseline + mStrokeWidth / 3);
        }
        super.onDraw(canvas);
    }

    /**
     * Paints the mark under one line of text, from left to right, with its top at top.
     */
    protected void drawMark(Canvas canvas, float left, float right, float top) {
        canvas.drawRect(left, top, right, top + mStrokeWidth, mPaint);
    }
}

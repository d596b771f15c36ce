/*
 * Draws a filled oval under each line of text in a TextView, as a rounded underline. init reads
 * the color and thickness from the UnderlinedTextView styled attributes, and the setters change
 * them and redraw the view. onDraw paints the ovals before the text, so the letters sit on top.
 */
package com.dalmetia.fitzroy31_40;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class UnderlinedOval extends TextView {

    private int mColor;
    private float mStrokeWidth;
    private float density;
    private Rect mRect;
    private Paint mPaint;
    private boolean line = true;

    public UnderlinedOval(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public UnderlinedOval(Context context) {
        this(context, null);
    }

    public UnderlinedOval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context ctx, AttributeSet attrs, int defStyle) {
        density = ctx.getResources().getDisplayMetrics().density;

        TypedArray arr = ctx.obtainStyledAttributes(attrs, R.styleable.UnderlinedTextView, defStyle, 0);
        mColor = arr.getColor(0, Color.RED);
        // Index 1 is a dimension in pixels. Without it the thickness is 5dp, for example 15px at
        // density 3.
        mStrokeWidth = arr.getDimension(1, 5 * density);
        arr.recycle();
        mRect = new Rect();


        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }

    public int getUnderLineColor() {
        return mColor;
    }

    public void setUnderLineColor(int color) {
        mColor = color;
        // onDraw paints with mPaint, not mColor, so both must change.
        mPaint.setColor(color);
        invalidate();
    }

    public float getUnderlineWidth() {
        return mStrokeWidth;
    }

    public void setUnderlineWidth(float width) {
        mStrokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("onDraw ",": "+line);
        if(line) {

            // Empty text still has one line, with no character to measure; it paints nothing.
            int lineCount = length() > 0 ? getLineCount() : 0;
            int baseline;
            int offset = 5;
            Layout layout = getLayout();

            // draw an oval just below the baseline of each line, spanning the line's text
            for (int i = 0; i < lineCount; i++) {
                baseline = getLineBounds(i, mRect);
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float ls = layout.getPrimaryHorizontal(lineStart);
                // The first character's advance stands in for the last character's width, so le is
                // the last character's left edge plus dist.
                float dist = layout.getPrimaryHorizontal(lineStart + 1) - ls;
                float le = layout.getPrimaryHorizontal(lineEnd - 1) + dist;



                // offset/3 is integer division (5/3 = 1), so the oval extends 1px past the text on
                // each side.
                int x = (int) (ls-offset/3);
                int y = (int) (baseline + mStrokeWidth/3);
                int roundx = (int)(le+offset/3);
                // With a stroke width of 15, the oval runs from baseline+5 to baseline+25 (25.5
                // truncated), so it is about 20px tall.
                int roundy = (int)(baseline + mStrokeWidth*1.7);

                canvas.drawOval(new RectF(x, y, roundx, roundy), mPaint);
            }
        }
        // This runs after the ovals are drawn, so the text covers them.
        super.onDraw(canvas);
    }


}

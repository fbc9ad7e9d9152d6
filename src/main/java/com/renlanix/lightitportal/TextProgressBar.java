/*
 * Draws a text label ("HP" by default) centred over an Android ProgressBar. Each constructor sets
 * up one shared Paint at size 100 in black. onDraw paints the bar first and then the label on top
 * of it. The setters change the label or its colour and ask for a redraw.
 */
package com.renlanix.lightitportal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
    private String text = "HP";
    private Paint textPaint = new Paint();

    public TextProgressBar(Context context) {
        super(context);
        textPaint.setTextSize(100f);
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(100f);
        textPaint.setColor(Color.BLACK);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextSize(100f);
        textPaint.setColor(Color.BLACK);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the text centred over the bar
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // getTextBounds measures from the baseline origin, so subtracting the box centre centres
        // the glyphs. For example, width 400 with bounds centerX 60 gives x = 140, and height 200
        // with bounds top -70 and bottom 0 (centerY -35) gives baseline y = 135.
        int x = (getWidth() / 2) - bounds.centerX();
        int y = (getHeight() / 2) - bounds.centerY();

        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * text must not be null, because onDraw calls text.length() on it during the next draw.
     */
    public synchronized void setText(String text) {
        this.text = text;
        drawableStateChanged();
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        drawableStateChanged();
        invalidate();
    }
}

package com.renlanix.lightitportal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A poll option: the text over a bar filled to progress percent of the width.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * 0 to 100. Holders write it before the view is drawn, so onDraw reads it each time.
     */
    public int progress;

    private final Paint barPaint = new Paint();

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The theme's text highlight colour is translucent, so the text stays readable over it.
        barPaint.setColor(getHighlightColor());
        canvas.drawRect(0, 0, getWidth() * Math.max(0, Math.min(progress, 100)) / 100f, getHeight(), barPaint);
        super.onDraw(canvas);
    }
}

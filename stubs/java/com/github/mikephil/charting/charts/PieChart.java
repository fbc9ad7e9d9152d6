/*
 * Extends a plain View, whereas the library's PieChart descends from a chart class built on
 * ViewGroup.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart (no registry here serves the library): a small working pie view.
 * It draws the data set's slices clockwise from the rotation angle (degrees, 0 = three o'clock) in their
 * colours, each with its formatted value and label, a hole and a half-transparent ring whose radii are
 * percentages of the pie's radius; animateY grows the slices in. A finger turns the pie, and the gesture
 * listener hears the gesture's start, a tap and its end. Legend and description are not drawn.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private float phase = 1f;
    private OnChartGestureListener onChartGestureListener;
    private ChartGesture gesture = ChartGesture.NONE;
    private float downX, downY, grabAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public PieData getData() {
        return data;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = (angle % 360 + 360) % 360;
        invalidate();
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return onChartGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        onChartGestureListener = listener;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] sweeps = new float[entries.size()];
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = entries.get(i).getValue() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweeps[i], true, paint);
            angle += sweeps[i];
        }
        // the space between slices: a background-white spoke along each slice's edge
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(set.getSliceSpace() * density);
        angle = rotationAngle;
        for (int i = 0; i < sweeps.length && set.getSliceSpace() > 0; i++) {
            double a = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + radius * (float) Math.cos(a), cy + radius * (float) Math.sin(a), paint);
            angle += sweeps[i];
        }
        paint.setAlpha(100);
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);

        float textSize = set.getValueTextSize() * density;
        float textRadius = radius * (1 + holeRadius / 100f) / 2;
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        angle = rotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry entry = entries.get(i);
            double middle = Math.toRadians(angle + sweeps[i] / 2);
            float x = cx + textRadius * (float) Math.cos(middle), y = cy + textRadius * (float) Math.sin(middle);
            // With no formatter set, the raw float text is drawn, such as "12.5"; the library's
            // data set falls back to its default formatter instead.
            String value = set.getValueFormatter() == null ? String.valueOf(entry.getValue())
                    : set.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, viewPortHandler);
            paint.setTextSize(textSize);
            canvas.drawText(value, x, y, paint);
            if (entry.getLabel() != null) {
                paint.setTextSize(textSize * 0.8f);
                canvas.drawText(entry.getLabel(), x, y + textSize, paint);
            }
            angle += sweeps[i];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = ChartGesture.NONE;
                downX = event.getX();
                downY = event.getY();
                grabAngle = angle - rotationAngle;
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartGestureStart(event, gesture);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (gesture == ChartGesture.NONE && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    gesture = ChartGesture.ROTATE;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (gesture == ChartGesture.ROTATE) {
                    setRotationAngle(angle - grabAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap here only reports to the listener and clicks. The library's pie also
                // highlights the touched slice, and after a drag it keeps turning and slows down,
                // which this one never does.
                if (gesture == ChartGesture.NONE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    gesture = ChartGesture.SINGLE_TAP;
                    if (onChartGestureListener != null) {
                        onChartGestureListener.onChartSingleTapped(event);
                    }
                    performClick();
                }
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartGestureEnd(event, gesture);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

package com.github.mikephil.charting.listener;

/** Stand-in for MPAndroidChart's ChartTouchListener (no registry here serves the library): the gestures PieChart reports. */
public final class ChartTouchListener {
    private ChartTouchListener() {
    }

    public enum ChartGesture { NONE, SINGLE_TAP, ROTATE }
}

package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (no registry here serves the library). The app only passes it
 * through IValueFormatter, so it holds nothing.
 */
public class ViewPortHandler {
}

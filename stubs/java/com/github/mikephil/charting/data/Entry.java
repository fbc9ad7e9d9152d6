package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry (no registry here serves the library): one value of a chart. */
public class Entry {
    private final float value;

    public Entry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description (no registry here serves the library): its enable flag only; PieChart draws no description. */
public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

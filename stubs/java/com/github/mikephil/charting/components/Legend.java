package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend (no registry here serves the library): its enable flag only; PieChart draws no legend. */
public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

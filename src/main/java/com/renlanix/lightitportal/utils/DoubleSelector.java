package com.renlanix.lightitportal.utils;

/**
 * Guards against a second tap: isDoubleClick is true within INTERVAL ms of the last accepted tap,
 * and a tap it lets through is recorded as the last one. setLastClickTime records a tap made
 * elsewhere (System.currentTimeMillis time), so it blocks the next INTERVAL ms too.
 */
public class DoubleSelector {

    public static final long INTERVAL = 1000;

    protected long lastClickTime;

    public boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }
}

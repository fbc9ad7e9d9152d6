package com.renlanix.lightitportal.utils;

/**
 * A DoubleSelector that only checks: the caller records each accepted tap with setLastClickTime.
 */
public class DoubleSelectorInterval extends DoubleSelector {

    @Override
    public boolean isDoubleClick() {
        return System.currentTimeMillis() - lastClickTime < INTERVAL;
    }
}

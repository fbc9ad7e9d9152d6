package com.renlanix.lightitportal.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * dp in pixels at the screen's density, rounded: 180 dp is 540 px at density 3.
     */
    public static int convertDPIntoPX(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

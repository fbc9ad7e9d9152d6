package com.renlanix.lightitportal.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The same conversion as Utils.getPixelsFromDp, under the name EmployeesAdapter calls.
     */
    public static int convertDPIntoPX(Context context, int dp) {
        return Utils.getPixelsFromDp(context, dp);
    }
}

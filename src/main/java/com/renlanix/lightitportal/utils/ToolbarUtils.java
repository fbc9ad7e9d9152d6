package com.renlanix.lightitportal.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ToolbarUtils {

    /**
     * The view's own layout params with these margins set. They must be margin params, as those
     * of every layout the toolbar sits in are.
     */
    public static ViewGroup.LayoutParams getLayoutParamsMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * The system's status bar height in pixels, or 0 where the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

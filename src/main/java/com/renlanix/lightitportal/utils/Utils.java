package com.renlanix.lightitportal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Session values kept in SharedPreferences (token, own user id, device id and the next-page URLs
 * of the paged lists) and a few screen measures.
 */
public class Utils {

    private static final String PREFERENCES = "portal_preferences";
    private static final String TOKEN = "token";
    private static final String MY_ID = "my_id";
    private static final String DEVICE_ID = "device_id";
    private static final String NEXT_PAGE = "next_page";
    private static final String NEXT_PAGE_USERS = "next_page_users";
    private static final String REPORTS_ALL_NEXT_PAGE = "reports_all_next_page";
    private static final String REPORTS_MY_NEXT_PAGE = "reports_my_next_page";

    /**
     * Grid cells are about 180dp wide.
     */
    private static final int COLUMN_WIDTH_DP = 180;

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores a string; null removes the key.
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void saveToken(Context context, String token, long userId) {
        preferences(context).edit().putString(TOKEN, token).putLong(MY_ID, userId).apply();
    }

    /**
     * "" when nobody is logged in.
     */
    public static String getToken(Context context) {
        return preferences(context).getString(TOKEN, "");
    }

    public static long getMyId(Context context) {
        return preferences(context).getLong(MY_ID, 0);
    }

    public static void saveDeviceId(String deviceId, Context context) {
        putString(context, DEVICE_ID, deviceId);
    }

    /**
     * Logout: forgets the token, the own id, the device id and every next-page URL.
     */
    public static void deleteSharedPreferences(Context context) {
        preferences(context).edit().clear().apply();
    }

    /**
     * The next-page URLs are null when there is no further page.
     */
    public static String getNextPage(Context context) {
        return preferences(context).getString(NEXT_PAGE, null);
    }

    public static void setNextPage(Context context, String url) {
        putString(context, NEXT_PAGE, url);
    }

    public static String getNextPageUsers(Context context) {
        return preferences(context).getString(NEXT_PAGE_USERS, null);
    }

    public static void setNextPageUsers(Context context, String url) {
        putString(context, NEXT_PAGE_USERS, url);
    }

    public static String getReportsAllNextPage(Context context) {
        return preferences(context).getString(REPORTS_ALL_NEXT_PAGE, null);
    }

    public static void setReportsAllNextPage(Context context, String url) {
        putString(context, REPORTS_ALL_NEXT_PAGE, url);
    }

    public static String getReportsMyNextPage(Context context) {
        return preferences(context).getString(REPORTS_MY_NEXT_PAGE, null);
    }

    public static void setReportsMyNextPage(Context context, String url) {
        putString(context, REPORTS_MY_NEXT_PAGE, url);
    }

    /**
     * Columns of a grid that fills the screen width, at least one.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / COLUMN_WIDTH_DP));
    }

    public static int getPixelsFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Point getDisplaySize(DisplayMetrics metrics) {
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

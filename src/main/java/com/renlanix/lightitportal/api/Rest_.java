/*
 * Keeps one process-wide Rest_, created lazily on the first request from the application context,
 * so the static field never holds an Activity.
 */
package com.renlanix.lightitportal.api;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Rest_ extends Rest {

    private static Rest_ instance_;
    private Context context_;

    private Rest_(Context context) {
        super(context);
        context_ = context;
    }

    public static Rest_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is swapped out during construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Rest_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}

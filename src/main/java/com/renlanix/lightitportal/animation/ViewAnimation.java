package com.renlanix.lightitportal.animation;

import android.view.View;

/**
 * Scales a view out of or into sight.
 */
public class ViewAnimation {

    private static final long DURATION = 200;

    /**
     * The view ends INVISIBLE, keeping its place in the layout.
     */
    public static void hideView(View view) {
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.INVISIBLE));
    }

    /**
     * A hide still running is cancelled, so its end action cannot hide the view again.
     */
    public static void showView(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION);
    }
}

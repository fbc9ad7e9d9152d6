package com.renlanix.lightitportal.utils;

import androidx.annotation.DrawableRes;

import com.renlanix.lightitportal.R;

/**
 * The icon of a post by its message type. An advert, and any type not known here, gets the
 * advert icon.
 */
public class PostIcon {

    @DrawableRes
    public static int getIcon(String messageType) {
        if (messageType == null) {
            return R.drawable.ic_post_advert;
        }
        switch (messageType) {
            case "poll":
                return R.drawable.ic_post_poll;
            case "event":
                return R.drawable.ic_post_event;
            case "chart":
                return R.drawable.ic_post_chart;
            default:
                return R.drawable.ic_post_advert;
        }
    }
}

package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the mark-as-read request for one post.
 */
public class PostModelRequest {

    @SerializedName("is_read")
    private boolean isRead;

    public PostModelRequest(boolean isRead) {
        this.isRead = isRead;
    }
}

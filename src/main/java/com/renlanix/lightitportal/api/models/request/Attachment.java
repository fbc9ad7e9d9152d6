package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * One report attachment to send: a link and its type (presentation, video or document).
 */
public class Attachment {

    @SerializedName("link")
    private String link;

    @SerializedName("type")
    private String type;

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }
}

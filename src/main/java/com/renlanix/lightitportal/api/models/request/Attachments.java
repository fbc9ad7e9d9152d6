package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The full new attachment list of a report; it replaces the old one.
 */
public class Attachments {

    @SerializedName("attachments")
    private List<Attachment> attachments;

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}

package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.report.Attachment;

import java.util.List;

/**
 * Reply to an attachment edit: the report id and its new attachment list.
 */
public class EditAttachmentResponse {

    @SerializedName("id")
    private long id;

    @SerializedName("attachments")
    private List<Attachment> attachments;

    public long getId() {
        return id;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}

/*
 * Holds one attachment of a report, filled either by Gson from the JSON keys id, link, type and
 * created, or by AttachmentDao from a row of the ATTACHMENT table.
 */
package com.renlanix.lightitportal.database.models.report;

import com.google.gson.annotations.SerializedName;

/**
 * A link attached to a report: a presentation, video or document.
 */
public class Attachment {

    @SerializedName("id")
    Long id;
    @SerializedName("link")
    String link;
    @SerializedName("type")
    String type;
    @SerializedName("created")
    String created;
    /**
     * Links the attachment to its Report; AttachmentDao's per-report query selects rows whose
     * REPORT_ID equals that report's id.
     */
    Long reportId;
    String simpleDateCreated;

    public Attachment() {
    }

    /**
     * Argument order matches the columns AttachmentDao.readEntity reads: id, link, type, created,
     * reportId, simpleDateCreated.
     */
    public Attachment(Long id, String link, String type, String created, Long reportId,
            String simpleDateCreated) {
        this.id = id;
        this.link = link;
        this.type = type;
        this.created = created;
        this.reportId = reportId;
        this.simpleDateCreated = simpleDateCreated;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public String getSimpleDateCreated() {
        return simpleDateCreated;
    }

    public void setSimpleDateCreated(String simpleDateCreated) {
        this.simpleDateCreated = simpleDateCreated;
    }

}

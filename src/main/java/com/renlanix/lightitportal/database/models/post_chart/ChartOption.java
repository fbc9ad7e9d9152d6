/*
 * Holds one slice of a chart post: a percentage and the id, name and description of its reason.
 * Gson fills it from the JSON keys named in the annotations, and ChartOptionDao maps the same
 * fields to table columns.
 */
package com.renlanix.lightitportal.database.models.post_chart;

import com.google.gson.annotations.SerializedName;

/**
 * One slice of a chart post: a thanks reason and its percentage.
 */
public class ChartOption {

    @SerializedName("id")
    Long id;
    /**
     * Primitive float, so a JSON object without "percent" leaves it at 0. Because it can never be
     * null, its column is declared NOT NULL.
     */
    @SerializedName("percent")
    float percent;
    @SerializedName("reason_description")
    String reasonDescription;
    @SerializedName("reason_name")
    String reasonName;
    /**
     * Boxed Long, so a missing reason id stays null and is stored as SQL NULL.
     */
    @SerializedName("reason_id")
    Long reasonId;

    public ChartOption() {
    }

    /**
     * Parameter order follows the column order that ChartOptionDao.readEntity reads.
     */
    public ChartOption(Long id, float percent, String reasonDescription, String reasonName, Long reasonId) {
        this.id = id;
        this.percent = percent;
        this.reasonDescription = reasonDescription;
        this.reasonName = reasonName;
        this.reasonId = reasonId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

}

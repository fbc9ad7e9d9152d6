/*
 * Gson-filled holder for one vacation request, read only through getters that return each value
 * unconverted.
 */
package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

import java.util.List;

/**
 * A vacation request as the server returns it; the verify endpoint also fills the warnings.
 * Dates are "yyyy-MM-dd", the create and edit times ISO date-times.
 */
public class VacationResponse {

    @SerializedName("id")
    private long id;

    @SerializedName("applicant")
    private MessageAuthorModel applicant;

    /**
     * Taken as sent; nothing here derives it from the begin and end dates.
     */
    @SerializedName("vacation_length")
    private int vacationLength;

    @SerializedName("begin_date")
    private String beginDate;

    @SerializedName("end_date")
    private String endDate;

    /**
     * Raw strings; no date parsing happens in this class.
     */
    @SerializedName("create_dt")
    private String createDate;

    @SerializedName("edit_dt")
    private String editDate;

    /**
     * The status is kept as the server's raw string.
     */
    @SerializedName("status")
    private String status;

    /**
     * Filled from applicant_comment; the field and getter use a different name from the JSON key.
     */
    @SerializedName("applicant_comment")
    private String applicationComment;

    /**
     * The reviewer is a plain number here, while the applicant is a nested object; a missing value
     * reads as 0.
     */
    @SerializedName("reviewer")
    private int reviewer;

    @SerializedName("reviewer_comment")
    private String reviewerComment;

    /**
     * Held as text, not parsed to a boolean.
     */
    @SerializedName("is_attention")
    private String isAttention;

    /**
     * Null when the reply carries no warnings key.
     */
    @SerializedName("warnings")
    private List<String> warnings;

    public long getId() {
        return id;
    }

    public MessageAuthorModel getApplicant() {
        return applicant;
    }

    public int getVacationLength() {
        return vacationLength;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEditDate() {
        return editDate;
    }

    public String getStatus() {
        return status;
    }

    public String getApplicationComment() {
        return applicationComment;
    }

    public int getReviewer() {
        return reviewer;
    }

    public String getReviewerComment() {
        return reviewerComment;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public List<String> getWarnings() {
        return warnings;
    }
}

/*
 * Holds one vacation request: its applicant id, length, begin and end dates, created and edited
 * times, status, the applicant's and reviewer's comments, attention and warning text, and a temp
 * flag. It also keeps a to-one link to a MessageAuthorModel applicant. setApplicant keeps three
 * fields in step under a lock on the object: the linked object, applicantId and
 * applicant__resolvedKey. The DAO layer hands its session in through __setDaoSession. The plain
 * setters change single fields only.
 */
package com.renlanix.lightitportal.database.models;

import org.greenrobot.greendao.DaoException;

import java.util.Date;

/**
 * A vacation request of the user. A request being verified is kept as a temp row.
 */
public class Vacation {

    /**
     * Primitive long, so the id can never be null and defaults to 0 when the no-argument
     * constructor is used.
     */
    long id;
    long applicantId;
    int vacationLength;
    Date begin;
    Date end;
    Date created;
    Date edited;
    String status;
    String applicationComment;
    int reviewer;
    String reviewerComment;
    String isAttention;
    String warnings;
    boolean temp;
    /**
     * Cached related author object. The all-fields constructor never sets it, so it stays null
     * until setApplicant is called.
     */
    MessageAuthorModel applicant;

    /**
     * Set only through __setDaoSession. Being transient, Java serialization skips it, and so does
     * Gson by its default rules.
     */
    private transient DaoSession daoSession;
    /**
     * The applicantId value that the cached applicant was last matched to; setApplicant writes
     * both with the same number.
     */
    private transient Long applicant__resolvedKey;

    public Vacation() {
    }

    /**
     * Takes every stored column except the applicant object, which, like the session and resolved
     * key, stays null here.
     */
    public Vacation(long id, long applicantId, int vacationLength, Date begin, Date end, Date created,
            Date edited, String status, String applicationComment, int reviewer, String reviewerComment,
            String isAttention, String warnings, boolean temp) {
        this.id = id;
        this.applicantId = applicantId;
        this.vacationLength = vacationLength;
        this.begin = begin;
        this.end = end;
        this.created = created;
        this.edited = edited;
        this.status = status;
        this.applicationComment = applicationComment;
        this.reviewer = reviewer;
        this.reviewerComment = reviewerComment;
        this.isAttention = isAttention;
        this.warnings = warnings;
        this.temp = temp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getApplicantId() {
        return applicantId;
    }

    /**
     * Changes only the id. The cached applicant and applicant__resolvedKey keep their old values.
     */
    public void setApplicantId(long applicantId) {
        this.applicantId = applicantId;
    }

    public int getVacationLength() {
        return vacationLength;
    }

    public void setVacationLength(int vacationLength) {
        this.vacationLength = vacationLength;
    }

    public Date getBegin() {
        return begin;
    }

    public void setBegin(Date begin) {
        this.begin = begin;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getEdited() {
        return edited;
    }

    public void setEdited(Date edited) {
        this.edited = edited;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplicationComment() {
        return applicationComment;
    }

    public void setApplicationComment(String applicationComment) {
        this.applicationComment = applicationComment;
    }

    public int getReviewer() {
        return reviewer;
    }

    public void setReviewer(int reviewer) {
        this.reviewer = reviewer;
    }

    public String getReviewerComment() {
        return reviewerComment;
    }

    public void setReviewerComment(String reviewerComment) {
        this.reviewerComment = reviewerComment;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getWarnings() {
        return warnings;
    }

    public void setWarnings(String warnings) {
        this.warnings = warnings;
    }

    public boolean getTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    /**
     * A null applicant is rejected with DaoException because applicantId is a primitive long and
     * cannot express "no applicant". For an author whose getId() is 42, the id, the resolved key
     * and the cached object all end up referring to 42.
     */
    public void setApplicant(MessageAuthorModel applicant) {
        if (applicant == null) {
            throw new DaoException("To-one property 'applicantId' has not-null constraint; cannot set to-one to null");
        }
        // Holding the object's lock means another block that synchronizes on this instance sees
        // all three fields change together.
        synchronized (this) {
            this.applicant = applicant;
            applicantId = applicant.getId();
            applicant__resolvedKey = applicantId;
        }
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

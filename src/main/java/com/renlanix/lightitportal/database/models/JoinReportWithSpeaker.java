package com.renlanix.lightitportal.database.models;

/**
 * Links a report to a speaker; the speaker id is a colleague's or a guest speaker's.
 */
public class JoinReportWithSpeaker {

    Long id;
    long speakerId;
    long reportId;

    public JoinReportWithSpeaker() {
    }

    public JoinReportWithSpeaker(Long id, long speakerId, long reportId) {
        this.id = id;
        this.speakerId = speakerId;
        this.reportId = reportId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(long speakerId) {
        this.speakerId = speakerId;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

}

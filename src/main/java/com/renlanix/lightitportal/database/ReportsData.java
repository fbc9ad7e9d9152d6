/*
 * Bundles reports with their attachments and with two kinds of speakers: speakers as author models
 * and guest speakers as their own type. It also holds the join rows linking reports to speakers.
 * All five lists are plain fields that stay null until set.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.JoinReportWithSpeaker;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.database.models.report.Report;

import java.util.List;

/**
 * Reports with their attachments, speakers and speaker links, ready to be stored.
 */
public class ReportsData {

    private List<Report> reports;
    private List<Attachment> attachments;
    /**
     * Speakers reuse MessageAuthorModel, the same author type the other holders use for authors
     * and owners.
     */
    private List<MessageAuthorModel> speakers;
    /**
     * Guest speakers are a separate type and list from the speakers above, so code reading all
     * speakers must look at both.
     */
    private List<GuestSpeaker> guestSpeakers;
    /**
     * Join rows linking reports to speakers, stored as their own list rather than inside Report.
     */
    private List<JoinReportWithSpeaker> joinReportWithSpeakers;

    public List<Report> getReports() {
        return reports;
    }

    public void setReports(List<Report> reports) {
        this.reports = reports;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<MessageAuthorModel> getSpeakers() {
        return speakers;
    }

    public void setSpeakers(List<MessageAuthorModel> speakers) {
        this.speakers = speakers;
    }

    public List<GuestSpeaker> getGuestSpeakers() {
        return guestSpeakers;
    }

    public void setGuestSpeakers(List<GuestSpeaker> guestSpeakers) {
        this.guestSpeakers = guestSpeakers;
    }

    public List<JoinReportWithSpeaker> getJoinReportWithSpeakers() {
        return joinReportWithSpeakers;
    }

    public void setJoinReportWithSpeakers(List<JoinReportWithSpeaker> joinReportWithSpeakers) {
        this.joinReportWithSpeakers = joinReportWithSpeakers;
    }
}

/*
 * Holds a meetup report, filled either by Gson from JSON or by ReportDao from a REPORT row, plus
 * three related lists. The attachment, speaker and guest-speaker lists are not columns. The plain
 * getters load them on first use through the DaoSession that ReportDao injects with
 * __setDaoSession, then keep the result. The getOriginal methods return the field as it stands and
 * never touch the database. A list already set by Gson or by setAttachments is returned by the
 * plain getter as is, with no query.
 */
package com.renlanix.lightitportal.database.models.report;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.DaoSession;
import com.renlanix.lightitportal.database.models.GuestSpeaker;
import com.renlanix.lightitportal.database.models.GuestSpeakerDao;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModelDao;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * A meetup report: topic, status, dates, attachments and speakers. Parsed by Gson; the
 * getOriginal methods give the parsed lists, the others the stored ones.
 */
public class Report {

    @SerializedName("id")
    Long id;
    @SerializedName("topic")
    String topic;
    @SerializedName("status")
    String status;
    int statusInt;
    @SerializedName("meetup")
    Long meetup;
    @SerializedName("comment")
    String comment;
    @SerializedName("created")
    String created;
    String simpleDateCreated;
    Long createdInMillisec;
    @SerializedName("modified")
    String modified;
    String simpleDateModified;
    Long modifiedInMillisec;
    @SerializedName("availability_date")
    String availabilityDate;
    String simpleDateAvailability;
    Long availabilityInMillisec;
    @SerializedName("meetup_date")
    String meetupDate;
    Long meetupInMillisec;
    String simpleDateMeetup;
    /**
     * Stored as 0 or 1 in the NOT NULL IS_SEARCHED column.
     */
    boolean isSearched;
    /**
     * Filled by Gson from the attachments array, or left null until getAttachments queries
     * AttachmentDao.
     */
    @SerializedName("attachments")
    List<Attachment> attachments;
    @SerializedName("speakers")
    List<MessageAuthorModel> speakers;
    @SerializedName("guest_speakers")
    List<GuestSpeaker> guestSpeakers;

    /**
     * transient keeps Gson from serializing or parsing the session; within this class it is set
     * only through __setDaoSession.
     */
    private transient DaoSession daoSession;

    public Report() {
    }

    /**
     * Parameter order follows the REPORT column order read by ReportDao.readEntity. The three
     * lists are not parameters, so an entity built here starts with them null.
     */
    public Report(Long id, String topic, String status, int statusInt, Long meetup, String comment,
            String created, String simpleDateCreated, Long createdInMillisec, String modified,
            String simpleDateModified, Long modifiedInMillisec, String availabilityDate,
            String simpleDateAvailability, Long availabilityInMillisec, String meetupDate,
            Long meetupInMillisec, String simpleDateMeetup, boolean isSearched) {
        this.id = id;
        this.topic = topic;
        this.status = status;
        this.statusInt = statusInt;
        this.meetup = meetup;
        this.comment = comment;
        this.created = created;
        this.simpleDateCreated = simpleDateCreated;
        this.createdInMillisec = createdInMillisec;
        this.modified = modified;
        this.simpleDateModified = simpleDateModified;
        this.modifiedInMillisec = modifiedInMillisec;
        this.availabilityDate = availabilityDate;
        this.simpleDateAvailability = simpleDateAvailability;
        this.availabilityInMillisec = availabilityInMillisec;
        this.meetupDate = meetupDate;
        this.meetupInMillisec = meetupInMillisec;
        this.simpleDateMeetup = simpleDateMeetup;
        this.isSearched = isSearched;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusInt() {
        return statusInt;
    }

    public void setStatusInt(int statusInt) {
        this.statusInt = statusInt;
    }

    public Long getMeetup() {
        return meetup;
    }

    public void setMeetup(Long meetup) {
        this.meetup = meetup;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSimpleDateCreated() {
        return simpleDateCreated;
    }

    public void setSimpleDateCreated(String simpleDateCreated) {
        this.simpleDateCreated = simpleDateCreated;
    }

    public Long getCreatedInMillisec() {
        return createdInMillisec;
    }

    public void setCreatedInMillisec(Long createdInMillisec) {
        this.createdInMillisec = createdInMillisec;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getSimpleDateModified() {
        return simpleDateModified;
    }

    public void setSimpleDateModified(String simpleDateModified) {
        this.simpleDateModified = simpleDateModified;
    }

    public Long getModifiedInMillisec() {
        return modifiedInMillisec;
    }

    public void setModifiedInMillisec(Long modifiedInMillisec) {
        this.modifiedInMillisec = modifiedInMillisec;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    public String getSimpleDateAvailability() {
        return simpleDateAvailability;
    }

    public void setSimpleDateAvailability(String simpleDateAvailability) {
        this.simpleDateAvailability = simpleDateAvailability;
    }

    public Long getAvailabilityInMillisec() {
        return availabilityInMillisec;
    }

    public void setAvailabilityInMillisec(Long availabilityInMillisec) {
        this.availabilityInMillisec = availabilityInMillisec;
    }

    public String getMeetupDate() {
        return meetupDate;
    }

    public void setMeetupDate(String meetupDate) {
        this.meetupDate = meetupDate;
    }

    public Long getMeetupInMillisec() {
        return meetupInMillisec;
    }

    public void setMeetupInMillisec(Long meetupInMillisec) {
        this.meetupInMillisec = meetupInMillisec;
    }

    public String getSimpleDateMeetup() {
        return simpleDateMeetup;
    }

    public void setSimpleDateMeetup(String simpleDateMeetup) {
        this.simpleDateMeetup = simpleDateMeetup;
    }

    public boolean getIsSearched() {
        return isSearched;
    }

    public void setIsSearched(boolean isSearched) {
        this.isSearched = isSearched;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<Attachment> getAttachments() {
        // A non-null list, whether parsed by Gson or cached from an earlier call, is returned with
        // no database work.
        if (attachments == null) {
            final DaoSession daoSession = this.daoSession;
            // An entity that ReportDao has not loaded or attached has no session, so a null list
            // cannot be resolved and this throws DaoException.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttachmentDao targetDao = daoSession.getAttachmentDao();
            // The query runs outside the lock, so two threads may both query; the check inside the
            // lock keeps only the first result, and both return that list.
            List<Attachment> attachmentsNew = targetDao._queryReport_Attachments(id);
            synchronized (this) {
                if (attachments == null) {
                    attachments = attachmentsNew;
                }
            }
        }
        return attachments;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAttachments() {
        // After this, the next getAttachments call queries the database again, as long as the
        // entity still has its session.
        attachments = null;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<Attachment> getOriginalAttachments() {
        // Unlike getAttachments, this never queries or throws; it returns null if nothing was
        // parsed, set or loaded.
        return attachments;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<MessageAuthorModel> getSpeakers() {
        if (speakers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAuthorModelDao targetDao = daoSession.getMessageAuthorModelDao();
            // Loads this report's speakers by its id through MessageAuthorModelDao, with the same
            // caching and locking as getAttachments.
            List<MessageAuthorModel> speakersNew = targetDao._queryReport_Speakers(id);
            synchronized (this) {
                if (speakers == null) {
                    speakers = speakersNew;
                }
            }
        }
        return speakers;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<MessageAuthorModel> getOriginalSpeakers() {
        return speakers;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<GuestSpeaker> getGuestSpeakers() {
        if (guestSpeakers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GuestSpeakerDao targetDao = daoSession.getGuestSpeakerDao();
            // The same lazy pattern, loading guest speakers by the report id through
            // GuestSpeakerDao.
            List<GuestSpeaker> guestSpeakersNew = targetDao._queryReport_GuestSpeakers(id);
            synchronized (this) {
                if (guestSpeakers == null) {
                    guestSpeakers = guestSpeakersNew;
                }
            }
        }
        return guestSpeakers;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<GuestSpeaker> getOriginalGuestSpeakers() {
        return guestSpeakers;
    }

    public synchronized void setAttachments(List<Attachment> attachments) {
        // getAttachments queries only when the field is null, so the list set here is what it
        // returns from now on; this call writes nothing to the database.
        this.attachments = attachments;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // ReportDao calls this from attachEntity so the lazy getters can reach the other DAOs.
        this.daoSession = daoSession;
    }

}

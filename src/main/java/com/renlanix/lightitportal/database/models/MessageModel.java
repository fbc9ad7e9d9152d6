/*
 * Holds one message both as the Gson target for the API's JSON and as a row of MESSAGE_MODEL,
 * which MessageModelDao reads and writes through the 14-argument constructor and the getters and
 * setters. Author, extra data and poll options are relations. Each has a getter that resolves it
 * from the database through the DaoSession the DAO attaches, and an "original" getter that returns
 * the field untouched. Until __setDaoSession has run, the resolving getters throw DaoException. An
 * object straight from Gson should therefore be read through the original getters.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * The message of a post: text, type ("advert", "event", "poll", "chart"), dates, author, extra
 * data and poll options. The millisecond and display fields are filled by DBUtils.
 */
public class MessageModel {

    /**
     * Nullable key. When it is null, MessageModelDao leaves _id unbound on insert, so SQLite picks
     * the row id, which is then written back here.
     */
    @SerializedName("id")
    Long id;
    @SerializedName("message_type")
    String messageType;
    @SerializedName("title")
    String title;
    @SerializedName("text")
    String text;
    @SerializedName("create_dt")
    String createdDate;
    /**
     * Has no SerializedName, so it is not filled from "create_dt". It stays 0 until set, and 0 is
     * then what goes into its NOT NULL column.
     */
    long createdDateMillisec;
    @SerializedName("edit_dt")
    String editDate;
    long editedDateMillisec;
    String simpleTimeCreated;
    String simpleDateCreated;
    @SerializedName("is_actual")
    boolean actual;
    @SerializedName("comments_count")
    int commentsCount;
    /**
     * Key of the author relation. It is boxed, so a message can be stored with no author, since
     * the AUTHOR_ID column is nullable.
     */
    Long authorId;
    /**
     * Primitive, so it defaults to 0 and EXTRA_DATA_ID is NOT NULL. When nothing has set it,
     * getExtraData looks up key 0.
     */
    long extraDataId;
    /**
     * Filled by Gson from the nested "author" object. The first getAuthor call may replace it with
     * the database row.
     */
    @SerializedName("author")
    MessageAuthorModel author;
    @SerializedName("extra_data")
    MessageExtraData extraData;
    @SerializedName("options")
    List<PollModel> pollModelList;

    /**
     * The transient modifier keeps Gson from reading or writing these three fields, and none of
     * them is a table column.
     */
    private transient DaoSession daoSession;
    /**
     * Key the cached author was loaded for. Null means it has never been resolved.
     */
    private transient Long author__resolvedKey;
    private transient Long extraData__resolvedKey;

    public MessageModel() {
    }

    /**
     * Parameter order matches the column order MessageModelDao.readEntity reads. The author,
     * extraData and pollModelList fields are left null here and resolved on demand.
     */
    public MessageModel(Long id, String messageType, String title, String text, String createdDate,
            long createdDateMillisec, String editDate, long editedDateMillisec, String simpleTimeCreated,
            String simpleDateCreated, boolean actual, int commentsCount, Long authorId, long extraDataId) {
        this.id = id;
        this.messageType = messageType;
        this.title = title;
        this.text = text;
        this.createdDate = createdDate;
        this.createdDateMillisec = createdDateMillisec;
        this.editDate = editDate;
        this.editedDateMillisec = editedDateMillisec;
        this.simpleTimeCreated = simpleTimeCreated;
        this.simpleDateCreated = simpleDateCreated;
        this.actual = actual;
        this.commentsCount = commentsCount;
        this.authorId = authorId;
        this.extraDataId = extraDataId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public long getCreatedDateMillisec() {
        return createdDateMillisec;
    }

    public void setCreatedDateMillisec(long createdDateMillisec) {
        this.createdDateMillisec = createdDateMillisec;
    }

    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }

    public long getEditedDateMillisec() {
        return editedDateMillisec;
    }

    public void setEditedDateMillisec(long editedDateMillisec) {
        this.editedDateMillisec = editedDateMillisec;
    }

    public String getSimpleTimeCreated() {
        return simpleTimeCreated;
    }

    public void setSimpleTimeCreated(String simpleTimeCreated) {
        this.simpleTimeCreated = simpleTimeCreated;
    }

    public String getSimpleDateCreated() {
        return simpleDateCreated;
    }

    public void setSimpleDateCreated(String simpleDateCreated) {
        this.simpleDateCreated = simpleDateCreated;
    }

    public boolean isActual() {
        return actual;
    }

    public void setActual(boolean actual) {
        this.actual = actual;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public long getExtraDataId() {
        return extraDataId;
    }

    public void setExtraDataId(long extraDataId) {
        this.extraDataId = extraDataId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageAuthorModel getAuthor() {
        // The lookup reruns whenever authorId differs from the key last loaded, e.g. after
        // setAuthorId(5) following a load for 3. On the first call the resolved key is null, so
        // the lookup always runs. It overwrites any author Gson placed in the field, possibly with
        // null if that author row was never stored.
        Long __key = this.authorId;
        if (author__resolvedKey == null || !author__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAuthorModelDao targetDao = daoSession.getMessageAuthorModelDao();
            // The load runs outside the lock. Only the two assignments are synchronized, so author
            // and its resolved key change together.
            MessageAuthorModel authorNew = targetDao.load(__key);
            synchronized (this) {
                author = authorNew;
                author__resolvedKey = __key;
            }
        }
        return author;
    }

    /** The author as parsed or set, without a database lookup. */
    public MessageAuthorModel getOriginalAuthor() {
        return author;
    }

    /** To-one relationship, resolved on first access. */
    public MessageExtraData getExtraData() {
        // Same scheme as getAuthor, keyed by the primitive extraDataId, which is boxed for the
        // equals check against the cached key.
        long __key = this.extraDataId;
        if (extraData__resolvedKey == null || !extraData__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageExtraDataDao targetDao = daoSession.getMessageExtraDataDao();
            MessageExtraData extraDataNew = targetDao.load(__key);
            synchronized (this) {
                extraData = extraDataNew;
                extraData__resolvedKey = __key;
            }
        }
        return extraData;
    }

    /** The extraData as parsed or set, without a database lookup. */
    public MessageExtraData getOriginalExtraData() {
        return extraData;
    }

    /** To-many relationship, resolved on first access and cached in this entity. */
    public List<PollModel> getPollModelList() {
        // Only a null list triggers a query. A list from Gson or setPollModelList, including an
        // empty one, is returned without touching the database or needing a session.
        if (pollModelList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PollModelDao targetDao = daoSession.getPollModelDao();
            List<PollModel> pollModelListNew = targetDao._queryMessageModel_PollModelList(id);
            synchronized (this) {
                // Checked again under the lock, so a list stored by another thread while the query
                // ran is kept rather than replaced.
                if (pollModelList == null) {
                    pollModelList = pollModelListNew;
                }
            }
        }
        return pollModelList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPollModelList() {
        // After this, getPollModelList needs an attached session, unlike getOriginalPollModelList,
        // which will return null.
        pollModelList = null;
    }

    /** The list as parsed or set, without a database lookup. */
    public List<PollModel> getOriginalPollModelList() {
        return pollModelList;
    }

    /** Replaces the cached poll options, e.g. after a vote. */
    public synchronized void setPollModelList(List<PollModel> pollModelList) {
        this.pollModelList = pollModelList;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // MessageModelDao.attachEntity calls this. Without it, all three resolving getters throw
        // DaoException.
        this.daoSession = daoSession;
    }

}

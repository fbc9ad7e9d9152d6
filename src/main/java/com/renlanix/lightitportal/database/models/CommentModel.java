/*
 * Holds one comment as parsed from JSON or as a row of the COMMENT_MODEL table, which
 * CommentModelDao reads and writes through the constructor and the setters. In JSON the author
 * arrives as a nested object, but the table keeps only authorId. getAuthor turns that id back into
 * a MessageAuthorModel through the DAO session that CommentModelDao hands over on attach. Until a
 * session is set, only the plain fields and getOriginalAuthor can be used.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

/**
 * A comment on a message. Parsed by Gson; the author id and time in milliseconds are filled by
 * DBUtils.
 */
public class CommentModel {

    @SerializedName("id")
    Long id;
    @SerializedName("message")
    long messageId;
    @SerializedName("text")
    String text;
    @SerializedName("create_dt")
    String createdDate;
    /**
     * It has no SerializedName, so Gson fills it only from a JSON key spelled like the field. The
     * table stores it in CREATED_DATE_MILLISEC.
     */
    long createdDateMillisec;
    long authorId;
    @SerializedName("author")
    MessageAuthorModel author;

    /**
     * Transient, so Gson skips it. It stays null until the entity is attached, and while it is
     * null getAuthor throws.
     */
    private transient DaoSession daoSession;
    /**
     * The authorId value the cached author was loaded for; null means nothing has been loaded yet.
     */
    private transient Long author__resolvedKey;

    public CommentModel() {
    }

    public CommentModel(Long id, long messageId, String text, String createdDate, long createdDateMillisec,
            long authorId) {
        this.id = id;
        this.messageId = messageId;
        this.text = text;
        this.createdDate = createdDate;
        this.createdDateMillisec = createdDateMillisec;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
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

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageAuthorModel getAuthor() {
        long __key = this.authorId;
        // Reloads when nothing is loaded yet or authorId has changed: with a resolved key of 5 and
        // setAuthorId(7), the next call loads author 7. The first call also replaces any author
        // parsed from JSON.
        if (author__resolvedKey == null || !author__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAuthorModelDao targetDao = daoSession.getMessageAuthorModelDao();
            MessageAuthorModel authorNew = targetDao.load(__key);
            // Only the assignment is locked, which keeps author and its key paired. The load
            // itself runs unlocked, so two threads may both query.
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

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

/**
 * One post of the user's feed (a user_message): its message, read and favourite flags and the
 * option the user voted for. Parsed by Gson; {@link #getOriginalMessage()} gives the parsed message,
 * {@link #getMessage()} the stored one.
 */
public class PostModel {

    @SerializedName("id")
    Long id;
    long messageId;
    @SerializedName("is_favorite")
    boolean favorite;
    @SerializedName("is_read")
    boolean read;
    @SerializedName("my_vote")
    String myVote;
    @SerializedName("message")
    MessageModel message;

    private transient DaoSession daoSession;
    private transient Long message__resolvedKey;

    public PostModel() {
    }

    public PostModel(Long id, long messageId, boolean favorite, boolean read, String myVote) {
        this.id = id;
        this.messageId = messageId;
        this.favorite = favorite;
        this.read = read;
        this.myVote = myVote;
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

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMyVote() {
        return myVote;
    }

    public void setMyVote(String myVote) {
        this.myVote = myVote;
    }

    /** To-one relationship, resolved on first access. */
    public MessageModel getMessage() {
        long __key = this.messageId;
        if (message__resolvedKey == null || !message__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageModelDao targetDao = daoSession.getMessageModelDao();
            MessageModel messageNew = targetDao.load(__key);
            synchronized (this) {
                message = messageNew;
                message__resolvedKey = __key;
            }
        }
        return message;
    }

    /** The message as parsed or set, without a database lookup. */
    public MessageModel getOriginalMessage() {
        return message;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

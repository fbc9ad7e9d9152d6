/*
 * Holds one vote as parsed from JSON or stored in the DETAIL_VOTE table: an option id plus a
 * voter. In JSON the voter comes as a nested object, but only authorId is stored. getAuthorModel
 * reloads the voter from that id through the session that DetailVoteDao sets on attach.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

/**
 * One vote for a poll option: the option id and the voter.
 */
public class DetailVote {

    @SerializedName("id")
    Long id;
    @SerializedName("option")
    long option;
    /**
     * It has no SerializedName, so Gson fills it only from a key named authorId; otherwise it
     * stays 0 until set.
     */
    long authorId;
    @SerializedName("author")
    MessageAuthorModel authorModel;

    private transient DaoSession daoSession;
    /**
     * The authorId the cached voter was loaded for; null until the first load.
     */
    private transient Long authorModel__resolvedKey;

    public DetailVote() {
    }

    public DetailVote(Long id, long option, long authorId) {
        this.id = id;
        this.option = option;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOption() {
        return option;
    }

    public void setOption(long option) {
        this.option = option;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageAuthorModel getAuthorModel() {
        long __key = this.authorId;
        // A changed authorId, say from 3 to 8, forces a fresh load. The first call also discards
        // any voter parsed from JSON.
        if (authorModel__resolvedKey == null || !authorModel__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAuthorModelDao targetDao = daoSession.getMessageAuthorModelDao();
            MessageAuthorModel authorModelNew = targetDao.load(__key);
            synchronized (this) {
                authorModel = authorModelNew;
                authorModel__resolvedKey = __key;
            }
        }
        return authorModel;
    }

    /** The authorModel as parsed or set, without a database lookup. */
    public MessageAuthorModel getOriginalAuthor() {
        return authorModel;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

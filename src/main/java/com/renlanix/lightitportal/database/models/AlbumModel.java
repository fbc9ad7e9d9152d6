/*
 * Represents an album row for greenDAO: eight stored columns filled through the full constructor,
 * plus author, cover and a lazily loaded tempCover object. getTempCover loads the photo by
 * tempCoverId through the DaoSession that AlbumModelDao.attachEntity injects, and caches it until
 * the id changes. setTempCover keeps the object, the id and the cache key in step. The author and
 * cover objects, and loadedBefore, are plain fields with no column, so they do not survive a round
 * trip through the table.
 */
package com.renlanix.lightitportal.database.models;

import org.greenrobot.greendao.DaoException;

/**
 * A photo album, built from AlbumResponseModel by DBUtils. The author and cover are kept as set;
 * the temp cover (the picture shown for the album) is also a stored relation.
 */
public class AlbumModel {

    Long id;
    String title;
    boolean isPublic;
    long createdDateMillisec;
    long editDateMillisec;
    /**
     * authorId and coverId are stored columns, but nothing in this class loads the matching author
     * or cover objects from them.
     */
    Long authorId;
    Long coverId;
    Long tempCoverId;
    /**
     * Holds the cached result of getTempCover, and getOriginalTempCover reads it directly with no
     * lookup.
     */
    AlbumPhotoModel tempCover;

    MessageAuthorModel author;
    AlbumPhotoModel cover;
    /**
     * loadedBefore is not a column in AlbumModelDao, so it is false on every album that readEntity
     * builds from the database.
     */
    boolean loadedBefore;

    /**
     * Injected by AlbumModelDao.attachEntity, and transient so it stays out of serialization.
     * While it is null, getTempCover throws DaoException whenever it needs to load.
     */
    private transient DaoSession daoSession;
    /**
     * The id for which tempCover was last resolved. Null means nothing has been resolved yet, so
     * the first getTempCover call always queries.
     */
    private transient Long tempCover__resolvedKey;

    public AlbumModel() {
    }

    public AlbumModel(Long id, String title, boolean isPublic, long createdDateMillisec,
            long editDateMillisec, Long authorId, Long coverId, Long tempCoverId) {
        this.id = id;
        this.title = title;
        this.isPublic = isPublic;
        this.createdDateMillisec = createdDateMillisec;
        this.editDateMillisec = editDateMillisec;
        this.authorId = authorId;
        this.coverId = coverId;
        this.tempCoverId = tempCoverId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public long getCreatedDateMillisec() {
        return createdDateMillisec;
    }

    public void setCreatedDateMillisec(long createdDateMillisec) {
        this.createdDateMillisec = createdDateMillisec;
    }

    public long getEditDateMillisec() {
        return editDateMillisec;
    }

    public void setEditDateMillisec(long editDateMillisec) {
        this.editDateMillisec = editDateMillisec;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getCoverId() {
        return coverId;
    }

    public void setCoverId(Long coverId) {
        this.coverId = coverId;
    }

    public Long getTempCoverId() {
        return tempCoverId;
    }

    public void setTempCoverId(Long tempCoverId) {
        this.tempCoverId = tempCoverId;
    }

    /** To-one relationship, resolved on first access. */
    public AlbumPhotoModel getTempCover() {
        Long __key = this.tempCoverId;
        // Reloads when nothing has been resolved or tempCoverId has changed since. For example,
        // after resolving for 5, a call to setTempCoverId(9) makes the next call load photo 9.
        if (tempCover__resolvedKey == null || !tempCover__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlbumPhotoModelDao targetDao = daoSession.getAlbumPhotoModelDao();
            AlbumPhotoModel tempCoverNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are assigned together
            // under it.
            synchronized (this) {
                tempCover = tempCoverNew;
                tempCover__resolvedKey = __key;
            }
        }
        return tempCover;
    }

    public void setTempCover(AlbumPhotoModel tempCover) {
        synchronized (this) {
            this.tempCover = tempCover;
            // Keeps the id column in step with the object. For a non-null photo the resolved key
            // then matches, so the next getTempCover returns it without a query. For null the id
            // and key are both cleared, so the next call queries again.
            tempCoverId = tempCover == null ? null : tempCover.getId();
            tempCover__resolvedKey = tempCoverId;
        }
    }

    /** The tempCover as parsed or set, without a database lookup. */
    public AlbumPhotoModel getOriginalTempCover() {
        return tempCover;
    }

    public void setAuthor(MessageAuthorModel author) {
        this.author = author;
    }

    /**
     * Returns whatever setAuthor stored; unlike getTempCover, it never queries by authorId.
     */
    public MessageAuthorModel getOriginalAuthor() {
        return author;
    }

    /**
     * Returns the cover field as it is, with no query made by coverId.
     */
    public AlbumPhotoModel getOriginalCover() {
        return cover;
    }

    public void setLoadedBefore(boolean loadedBefore) {
        this.loadedBefore = loadedBefore;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

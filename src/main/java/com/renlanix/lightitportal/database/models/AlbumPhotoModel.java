/*
 * Serves both as a Gson-parsed server photo record and as a greenDAO row of ALBUM_PHOTO_MODEL.
 * Most stored fields carry SerializedName keys, but uri and ownerId do not, so their values come
 * from setters or database reads rather than from the owner object that Gson nests. getOwner loads
 * the owner by ownerId through the DaoSession set by AlbumPhotoModelDao.attachEntity and caches it
 * per key, while getOriginalOwner returns the field untouched.
 */
package com.renlanix.lightitportal.database.models;

import com.google.gson.annotations.SerializedName;
import org.greenrobot.greendao.DaoException;

/**
 * A photo or video of an album. Server items are parsed by Gson; a local upload in progress has a
 * uri and gets a row id of its own.
 */
public class AlbumPhotoModel {

    /**
     * Boxed so that a photo without an id can be inserted and given one by
     * AlbumPhotoModelDao.updateKeyAfterInsert.
     */
    @SerializedName("id")
    Long id;
    /**
     * Primitive, so a response with no album key leaves it at 0. Its column is NOT NULL.
     */
    @SerializedName("album")
    long albumId;
    String uri;
    @SerializedName("file")
    String file;
    @SerializedName("thumbnail")
    String thumbnail;
    @SerializedName("preview")
    String preview;
    @SerializedName("content_type")
    String contentType;
    /**
     * Has no column source in the parsed response. It must be set for getOwner to find the owner,
     * since the owner object itself has no column.
     */
    Long ownerId;
    /**
     * Filled from the nested owner object by Gson, and also used as getOwner's cache. A load by
     * ownerId overwrites the parsed value.
     */
    @SerializedName("owner")
    MessageAuthorModel owner;

    /**
     * Being transient keeps the session out of Gson parsing and output.
     */
    private transient DaoSession daoSession;
    /**
     * Null until the first lookup, so the first getOwner call always queries, even when owner was
     * parsed.
     */
    private transient Long owner__resolvedKey;

    public AlbumPhotoModel() {
    }

    public AlbumPhotoModel(Long id, long albumId, String uri, String file, String thumbnail,
            String preview, String contentType, Long ownerId) {
        this.id = id;
        this.albumId = albumId;
        this.uri = uri;
        this.file = file;
        this.thumbnail = thumbnail;
        this.preview = preview;
        this.contentType = contentType;
        this.ownerId = ownerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    /** To-one relationship, resolved on first access. */
    public MessageAuthorModel getOwner() {
        Long __key = this.ownerId;
        // Reloads when nothing has been resolved yet or ownerId differs from the key last loaded.
        // For example, after resolving owner 3, a call to setOwnerId(4) makes the next call query
        // for 4.
        if (owner__resolvedKey == null || !owner__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageAuthorModelDao targetDao = daoSession.getMessageAuthorModelDao();
            MessageAuthorModel ownerNew = targetDao.load(__key);
            // The object and its key are written together under the lock, while the load itself
            // runs outside it.
            synchronized (this) {
                owner = ownerNew;
                owner__resolvedKey = __key;
            }
        }
        return owner;
    }

    /** The owner as parsed or set, without a database lookup. */
    public MessageAuthorModel getOriginalOwner() {
        return owner;
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

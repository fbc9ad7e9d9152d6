/*
 * Holds one uploaded photo and its owner as single objects, not lists, unlike the other holders in
 * this package.
 */
package com.renlanix.lightitportal.database;

import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

/**
 * An uploaded photo and its owner, ready to be stored.
 */
public class UploadData {

    /**
     * Both fields are null until their setters run, and nothing here ties the owner to the photo's
     * ownerId.
     */
    private AlbumPhotoModel albumPhotoModel;
    private MessageAuthorModel messageAuthorModel;

    public AlbumPhotoModel getAlbumPhotoModel() {
        return albumPhotoModel;
    }

    public void setAlbumPhotoModel(AlbumPhotoModel albumPhotoModel) {
        this.albumPhotoModel = albumPhotoModel;
    }

    public MessageAuthorModel getMessageAuthorModel() {
        return messageAuthorModel;
    }

    public void setMessageAuthorModel(MessageAuthorModel messageAuthorModel) {
        this.messageAuthorModel = messageAuthorModel;
    }
}

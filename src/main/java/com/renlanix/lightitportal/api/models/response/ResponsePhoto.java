/*
 * Gson-filled, read-only holder for one stored file; each field keeps the value and form the
 * server sent.
 */
package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

/**
 * One uploaded album file with its URLs, album and owner.
 */
public class ResponsePhoto {

    /**
     * Each URL field is null when the reply omits it.
     */
    @SerializedName("file")
    private String file;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("preview")
    private String preview;

    /**
     * Kept as the raw content_type string; nothing here checks it.
     */
    @SerializedName("content_type")
    private String contentType;

    /**
     * The album comes as a bare id, while the owner is a nested object.
     */
    @SerializedName("album")
    private long albumId;

    @SerializedName("owner")
    private MessageAuthorModel owner;

    public String getFile() {
        return file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPreview() {
        return preview;
    }

    public String getContentType() {
        return contentType;
    }

    public long getAlbumId() {
        return albumId;
    }

    public MessageAuthorModel getOwner() {
        return owner;
    }
}

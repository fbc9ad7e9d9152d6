/*
 * Gson-filled holder for one album from the server, read through plain getters with no conversion.
 */
package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.MessageAuthorModel;

/**
 * One album as the server lists it. cover is the id of the cover photo (0 when none); temp_cover
 * is that photo itself.
 */
public class AlbumResponseModel {

    @SerializedName("id")
    private long id;

    /**
     * The author arrives as a nested object, parsed into MessageAuthorModel.
     */
    @SerializedName("author")
    private MessageAuthorModel author;

    @SerializedName("title")
    private String title;

    @SerializedName("is_public")
    private boolean is_public;

    /**
     * Both times stay as the raw strings the server sent; nothing here parses them.
     */
    @SerializedName("create_dt")
    private String create_dt;

    @SerializedName("edit_dt")
    private String edit_dt;

    /**
     * A reply without cover leaves this at 0, the same as no cover.
     */
    @SerializedName("cover")
    private long cover;

    /**
     * Null when the reply has no temp_cover object.
     */
    @SerializedName("temp_cover")
    private AlbumPhotoModel temp_cover;

    public long getId() {
        return id;
    }

    public MessageAuthorModel getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public boolean is_public() {
        return is_public;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public String getEdit_dt() {
        return edit_dt;
    }

    public long getCover() {
        return cover;
    }

    public AlbumPhotoModel getTemp_cover() {
        return temp_cover;
    }
}

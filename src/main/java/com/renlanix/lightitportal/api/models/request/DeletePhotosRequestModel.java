package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Ids of the album photos to delete.
 */
public class DeletePhotosRequestModel {

    @SerializedName("ids")
    private long[] ids;

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}

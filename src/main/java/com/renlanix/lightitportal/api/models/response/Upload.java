package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to a photo upload: the files the server stored.
 */
public class Upload {

    @SerializedName("uploaded")
    private List<ResponsePhoto> uploaded;

    public List<ResponsePhoto> getUploaded() {
        return uploaded;
    }
}

package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.UserModel;

/**
 * Login reply: the auth token and the logged-in user.
 */
public class UserResponseModel {

    @SerializedName("key")
    private String key;

    @SerializedName("user")
    private UserModel user;

    public String getKey() {
        return key;
    }

    public UserModel getUser() {
        return user;
    }
}

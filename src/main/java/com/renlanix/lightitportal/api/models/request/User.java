/*
 * Login request body; Gson writes both fields under the keys email and password.
 */
package com.renlanix.lightitportal.api.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Login credentials.
 */
public class User {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }
}

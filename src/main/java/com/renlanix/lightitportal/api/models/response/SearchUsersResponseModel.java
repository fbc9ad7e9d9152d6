package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.UserModel;

import java.util.List;

/**
 * One page of a users search. next is the absolute URL of the next page, or null on the last.
 */
public class SearchUsersResponseModel {

    @SerializedName("next")
    private String next;

    @SerializedName("results")
    private List<UserModel> results;

    public String getNext() {
        return next;
    }

    public List<UserModel> getResults() {
        return results;
    }
}

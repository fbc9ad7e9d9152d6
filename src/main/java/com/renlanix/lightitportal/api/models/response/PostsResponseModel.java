package com.renlanix.lightitportal.api.models.response;

import com.google.gson.annotations.SerializedName;
import com.renlanix.lightitportal.database.models.PostModel;

import java.util.List;

/**
 * One page of posts. The next page URL is absolute, or null on the last page.
 */
public class PostsResponseModel {

    @SerializedName("next")
    private String nextPageUrl;

    @SerializedName("results")
    private List<PostModel> posts;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<PostModel> getPosts() {
        return posts;
    }
}

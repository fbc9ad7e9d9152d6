/*
 * Writes one debug log line for each posts reply from the server: the HTTP code, then either a
 * note that the body is missing or the number of posts and the next-page URL.
 */
package com.renlanix.lightitportal.utils;

import android.util.Log;

import com.renlanix.lightitportal.api.models.response.PostsResponseModel;

import retrofit2.Response;

/**
 * Debug logging of server replies.
 */
public class UtilsLog {

    private static final String TAG = "DataLoaderService";

    public static void printPostResponse(Response<PostsResponseModel> response) {
        PostsResponseModel body = response.body();
        // A null post list is logged as 0 posts, so a body without posts still produces a line.
        Log.d(TAG, "posts response code " + response.code()
                + (body == null ? ", no body"
                        : ", posts " + (body.getPosts() == null ? 0 : body.getPosts().size()) + ", next " + body.getNextPageUrl()));
    }
}

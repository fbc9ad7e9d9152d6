/*
 * Handles a full posts load that replaces the stored posts. A 401 reaching onSuccess fires
 * unauthorized. A non-null body is written on a worker thread after the stored posts are cleared,
 * followed by post_loading_success with true. A null body or an error response shows a short
 * generic toast, and a failure a long connection toast; each fires post_loading_success with
 * false.
 */
package com.renlanix.lightitportal.services;

import android.widget.Toast;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.models.response.PostsResponseModel;
import com.renlanix.lightitportal.database.DatabaseHelper;

import retrofit2.Call;
import retrofit2.Response;

class PostsLoadCallback extends ResponseCallback<PostsResponseModel> {

    PostsLoadCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        // 401 is checked before the body, so an unauthorized reply never touches the stored posts.
        if (response.code() == 401) {
            dataLoaderService.sendEvent(
                    "unauthorized",
                    true,
                    null
            );
        } else if (response.body() != null) {
            new Thread(() -> {
                // Clearing, writing and the event run in this order on one worker, so the old
                // posts are gone before the new ones are written and the event follows both.
                DatabaseHelper.getInstance().clearPosts();
                dataLoaderService.writePostsToDB(response);
                dataLoaderService.sendEvent(
                        "post_loading_success",
                        true,
                        null
                );
            }).start();
        } else {
            Toast.makeText(dataLoaderService
                            .getApplicationContext(),
                    dataLoaderService.getString(R.string.error_something_went_wrong),
                    Toast.LENGTH_SHORT).show();
            dataLoaderService.sendEvent(
                    "post_loading_success",
                    false,
                    null
            );
        }

    }

    @Override
    public void onError(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
            Toast.makeText(dataLoaderService
                            .getApplicationContext(),
                    dataLoaderService.getString(R.string.error_something_went_wrong),
                    Toast.LENGTH_SHORT).show();
            dataLoaderService.sendEvent(
                    "post_loading_success",
                    false,
                    null
            );
    }
    @Override
    public void onFailure(Call<PostsResponseModel> call, Throwable t) {
        dataLoaderService.sendEvent(
                "post_loading_success",
                false,
                null
        );
        Toast.makeText(dataLoaderService.getApplication(),
                dataLoaderService.getString(R.string.connection_problem),
                Toast.LENGTH_LONG).show();
    }
}

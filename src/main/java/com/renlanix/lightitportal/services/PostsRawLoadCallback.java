/*
 * Handles a posts reply as a plain Retrofit Callback, doing its own status handling in onResponse.
 * It logs the response, fires unauthorized on 401, and otherwise writes a non-null body on a
 * worker thread before firing post_loading_success with true. A null body or a failure shows a
 * toast and fires it with false; stored posts are not cleared first.
 */
package com.renlanix.lightitportal.services;

import android.widget.Toast;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.models.response.PostsResponseModel;
import com.renlanix.lightitportal.utils.UtilsLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PostsRawLoadCallback implements Callback<PostsResponseModel> {

    PostsRawLoadCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onResponse(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        UtilsLog.printPostResponse(response);

        // Retrofit leaves body() null for non-2xx responses, so any other error code falls to the
        // last branch.
        if (response.code() == 401) {
            dataLoaderService.sendEvent(
                    "unauthorized",
                    true,
                    null
            );
        } else if (response.body() != null) {
            new Thread(() -> {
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
    public void onFailure(Call<PostsResponseModel> call, Throwable t) {
        dataLoaderService.sendEvent(
                "post_loading_success",
                false,
                null
        );
        // A transport failure gets the long connection toast, while a bodiless response gets the
        // short generic one.
        Toast.makeText(dataLoaderService.getApplication(),
                dataLoaderService.getString(R.string.connection_problem),
                Toast.LENGTH_LONG).show();
    }
}

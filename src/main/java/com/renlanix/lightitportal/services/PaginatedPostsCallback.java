/*
 * Handles the reply for the next page of posts. Every reply clears the PaginationHelper loading
 * flag so another page can be requested. A non-null successful body is written to the database on
 * a worker thread before post_loading_success fires with true. A null body, an error response or a
 * failure shows a toast and fires it with false. Stored posts are not cleared first, unlike the
 * full-load and update handlers.
 */
package com.renlanix.lightitportal.services;

import android.widget.Toast;

import com.renlanix.lightitportal.PaginationHelper;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.models.response.PostsResponseModel;
import com.renlanix.lightitportal.utils.UtilsLog;

import retrofit2.Call;
import retrofit2.Response;

class PaginatedPostsCallback extends ResponseCallback<PostsResponseModel> {
    PaginatedPostsCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onResponse(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        // The flag is cleared after the base handling of every HTTP response, whatever its code,
        // and by onFailure.
        super.onResponse(call, response);
        PaginationHelper.Companion.getInstance().setNextPageLoading(false);
    }

    @Override
    public void onSuccess(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        UtilsLog.printPostResponse(response);

        if (response.body() != null) {
            new Thread(() -> {
                dataLoaderService.writePostsToDB(response);
                dataLoaderService.sendEvent(
                        "post_loading_success",
                        true,
                        null
                );
            }).start();
        } else {
            // A null body gets a short generic message, while errors and failures get the long
            // connection message.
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
        // onResponse does not run for a transport failure, so the flag is reset here directly.
        PaginationHelper.Companion.getInstance().setNextPageLoading(false);
        dataLoaderService.sendEvent(
                "post_loading_success",
                false,
                null
        );

        Toast.makeText(dataLoaderService.getApplication(),
                dataLoaderService.getString(R.string.connection_problem),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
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

/*
 * Handles a refresh of the posts list. On success with a body, a worker thread clears the stored
 * posts, writes the new ones and fires post_updating_success with true. A null body, an error
 * response or a failure fires it with false and shows a toast through the service's helpers. The
 * separate event name lets listeners tell a refresh from a load or a page.
 */
package com.renlanix.lightitportal.services;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.models.response.PostsResponseModel;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.utils.UtilsLog;

import retrofit2.Call;
import retrofit2.Response;

class PostsUpdateCallback extends ResponseCallback<PostsResponseModel> {

    PostsUpdateCallback(DataLoaderService dataLoaderService) {
        this.dataLoaderService = dataLoaderService;
    }

    final DataLoaderService dataLoaderService;

    @Override
    public void onSuccess(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        UtilsLog.printPostResponse(response);

        if (response.body() != null) {
            new Thread(() -> {
                // Clearing first makes the refresh replace, rather than add to, the stored posts;
                // the event is sent only after both steps.
                DatabaseHelper.getInstance().clearPosts();
                dataLoaderService.writePostsToDB(response);
                dataLoaderService.sendEvent("post_updating_success", true, null);
            }).start();
        } else {
            // A null body gets a short generic message, while errors and failures use the long
            // connection message.
            dataLoaderService.showShortToast(
                    dataLoaderService.getString(R.string.error_something_went_wrong));
            dataLoaderService.sendEvent(
                    "post_updating_success",
                    false,
                    null
            );
        }
    }

    @Override
    public void onError(Call<PostsResponseModel> call, Response<PostsResponseModel> response) {
        dataLoaderService.sendEvent(
                "post_updating_success",
                false,
                null
        );
        dataLoaderService.showLongToast(
                dataLoaderService.getString(R.string.connection_problem));
    }

    @Override
    public void onFailure(Call<PostsResponseModel> call, Throwable t) {
        dataLoaderService.sendEvent(
                "post_updating_success",
                false,
                null
        );
        dataLoaderService.showLongToast(
                dataLoaderService.getString(R.string.connection_problem));
    }
}

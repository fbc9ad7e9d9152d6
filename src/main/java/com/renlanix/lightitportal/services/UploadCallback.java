/*
 * Handles the reply for one photo in DataLoaderService's one-by-one upload loop, sharing the
 * service's path list and photoIndex cursor. A successful reply stores the photo and its author,
 * deletes the temporary photo entry, fires photos_uploaded, fires all_photos_uploaded once the
 * cursor reaches the end of the list, and calls upload() for the next photo. A null body fires
 * all_photos_uploaded with false and does not call upload() again. A transport failure steps the
 * cursor back and retries after 30 seconds.
 */
package com.renlanix.lightitportal.services;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.api.models.response.Upload;
import com.renlanix.lightitportal.database.DBUtils;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.UploadData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UploadCallback implements Callback<Upload> {
    UploadCallback(DataLoaderService dataLoaderService, long albumId) {
        this.dataLoaderService = dataLoaderService;
        this.albumId = albumId;
    }

    final DataLoaderService dataLoaderService;
    final long albumId;

    @Override
    public void onResponse(Call<Upload> call, Response<Upload> response) {
        if (response.body() != null) {
            // These database writes run on the callback's own thread, not on a worker as in the
            // other callbacks.
            UploadData data = DBUtils.prepareUpload(response.body());
            DatabaseHelper.getInstance().addPhoto(data.getAlbumPhotoModel());
            DatabaseHelper.getInstance().addAuthor(data.getMessageAuthorModel());
            // photoIndex has already moved past the photo just sent, so photoIndex - 1 is its index.
            // With three paths, the first success runs with photoIndex == 1 and deletes path 0.
            DatabaseHelper.getInstance().deleteTempPhoto(dataLoaderService.path.get(dataLoaderService.photoIndex - 1));
            Log.d("DataLoaderService", "photo number " + dataLoaderService.photoIndex + " uploaded successfully");

            final Intent intent = new Intent();
            intent.putExtra("album_id", albumId);
            dataLoaderService.sendEvent("photos_uploaded", true, null);

        // photoIndex equals path.size() only after the last photo. With three paths, that is when
        // photoIndex == 3.
        if (dataLoaderService.photoIndex == dataLoaderService.path.size()){
                dataLoaderService.sendEvent("all_photos_uploaded", true, null);
            }

            // upload() is called after every successful reply, including the last, and this
            // callback leaves photoIndex unchanged.
            dataLoaderService.upload();
        } else {
            // This branch neither retries nor continues, so any photos after the current one stay
            // unsent.
            Toast.makeText(dataLoaderService.getApplicationContext(),
                    dataLoaderService.getString(R.string.error_something_went_wrong),
                    Toast.LENGTH_SHORT).show();
            dataLoaderService.sendEvent("all_photos_uploaded", false, null);
        }
    }

    @Override
    public void onFailure(Call<Upload> call, Throwable t) {
        Log.d("DataLoaderService", "Uploading error: " + t.getMessage());
        // photoIndex already points past the failed photo here, which is why the delayed retry
        // decrements it before calling upload().
        Log.d("DataLoaderService", "photo number " + dataLoaderService.photoIndex + " isn't uploaded");

        Toast.makeText(dataLoaderService.getApplicationContext(),
                dataLoaderService.getString(R.string.uploading_error),
                Toast.LENGTH_LONG).show();

        // Step back to the failed photo and retry it after 30 seconds
        new Handler().postDelayed(() -> {
            dataLoaderService.photoIndex--;

            dataLoaderService.upload();

        }, 30000);
    }
}

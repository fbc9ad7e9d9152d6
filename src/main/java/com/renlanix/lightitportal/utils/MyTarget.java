package com.renlanix.lightitportal.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Saves one downloaded album photo to the gallery and reports the outcome to the activity. The
 * target is released (deleteTarget) before the outcome is counted, since the count checks that
 * nothing is pending.
 */
public class MyTarget implements Target {

    private final MainActivity activity;
    private final AlbumPhotoModel photo;

    public MyTarget(MainActivity activity, AlbumPhotoModel photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "photo_" + photo.getId(), null);
        activity.deleteTarget(photo, this);
        if (saved != null) {
            activity.successDownload();
        } else {
            activity.failedDownload(photo);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        activity.deleteTarget(photo, this);
        activity.failedDownload(photo);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}

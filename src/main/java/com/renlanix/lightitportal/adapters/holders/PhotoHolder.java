/*
 * Holds the views of one photo cell: the upload progress bar is found at construction, while the
 * photo and play button are looked up on first request and then reused from their fields.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;

public class PhotoHolder extends RecyclerView.ViewHolder {


    private View view;
    private ProgressBar mUploadingProgressBar;
    private ImageView photo;
    private ImageView playButton;

    public PhotoHolder(View itemView) {
        super(itemView);
        view = itemView;
        mUploadingProgressBar = (ProgressBar) view.findViewById(R.id.circular_progress_bar);
    }

    public ImageView getPlayButton() {
        // A lookup that returns null is not cached, so it is tried again on the next call.
        if (playButton == null) {
            playButton = (ImageView) view.findViewById(R.id.play_video_button_small);
        }
        return playButton;
    }

    public ImageView getPhotoImageView() {

        if (photo == null) {
            photo = (ImageView) view.findViewById(R.id.image_view_photo);
        }
        return photo;
    }

    public ProgressBar getUploadingProgressBar() {
        return mUploadingProgressBar;
    }
}

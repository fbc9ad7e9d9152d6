/*
 * Shows a single picture in a round image view for a vote-results row. bindPicture sets an
 * already-decoded Bitmap directly, and the getter exposes the view so callers can work on it.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoteResultsHolder extends RecyclerView.ViewHolder {

    private CircleImageView imageView;

    public VoteResultsHolder(View itemView) {
        super(itemView);
        imageView = (CircleImageView) itemView.findViewById(R.id.image_view_result_picture);
    }

    public void bindPicture(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public ImageView getImageView() {
        return imageView;
    }
}

/*
 * Row in the horizontal speaker strip that shows one person's round avatar. bind hands the image
 * view, its context, the person's thumbnail and photo, a null and true to ImageUtils, which does
 * the loading.
 */
package com.renlanix.lightitportal.adapters.holders.report;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.report.Person;
import com.renlanix.lightitportal.utils.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpeakerHolder extends RecyclerView.ViewHolder {

    private CircleImageView mCircleImageView;

    public SpeakerHolder(View itemView) {
        super(itemView);

        mCircleImageView = itemView.findViewById(R.id.circle_image_speaker);
    }

    public void bind(Person person) {
        ImageUtils.Companion.loadImageInto(mCircleImageView, itemView.getContext(), person.getThumbnail(), person.getPhoto(), null, true);
    }

    public CircleImageView getCircleImageView() {
        return mCircleImageView;
    }

}

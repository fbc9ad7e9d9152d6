/*
 * Shows the icon for one report attachment. onBind asks UtilsImage for a drawable matching the
 * attachment's type string and puts it in the image view, using the context captured from the row
 * view at construction.
 */
package com.renlanix.lightitportal.adapters.holders.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.report.Attachment;
import com.renlanix.lightitportal.utils.UtilsImage;

public class AttachmentHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private ImageView mImageViewAttachmentIcon;

    public AttachmentHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mImageViewAttachmentIcon = itemView.findViewById(R.id.attachment_icon);
    }

    public void onBind(Attachment attachment) {
        Drawable icon = UtilsImage.getAttachmentIcon(mContext, attachment.getType());
        // With no icon for the type, the view keeps whatever drawable it already had, which in a
        // recycled row is the previous attachment's icon.
        if (icon == null) {
            return;
        }
        mImageViewAttachmentIcon.setImageDrawable(icon);
    }

    public ImageView getImageViewAttachmentIcon() {
        return mImageViewAttachmentIcon;
    }
}

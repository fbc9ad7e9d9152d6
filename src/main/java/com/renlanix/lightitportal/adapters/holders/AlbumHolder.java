/*
 * Caches the album cell's three views once per holder and fills in the name and the public marker
 * from an AlbumModel; the cover image view is only exposed through a getter, so whoever holds the
 * holder loads the picture.
 */
package com.renlanix.lightitportal.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.database.models.AlbumModel;

public class AlbumHolder extends RecyclerView.ViewHolder {
    private ImageView mAlbumImage;
    private ImageView mPublicIcon;
    private TextView mAlbumName;


    public AlbumHolder(View itemView) {
        super(itemView);
        mAlbumImage = (ImageView) itemView.findViewById(R.id.image_view_album);
        mPublicIcon = (ImageView) itemView.findViewById(R.id.image_view_public_icon);
        mAlbumName = (TextView) itemView.findViewById(R.id.text_view_album_name);
    }

    public void bindAlbum(AlbumModel album){
        // GONE rather than INVISIBLE, so a private album leaves no empty gap where the icon would
        // sit.
        mPublicIcon.setVisibility(album.getIsPublic() ? View.VISIBLE : View.GONE);
        mAlbumName.setText(album.getTitle());
    }

    public ImageView getAlbumImageView() {
        return mAlbumImage;
    }


}

/*
 * Shows albums as list rows, each with its cover thumbnail or a camera placeholder when no cover
 * exists. A tap, debounced to one every 500 ms, tells the hosting MainActivity to reset the photo
 * position, load the album's photos and open the album screen, so the context passed in must be a
 * MainActivity.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.AlbumHolder;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.utils.ImageUtils;

import java.util.List;

public class AlbumAdapter extends BaseRecyclerViewAdapter<AlbumModel, AlbumHolder> {
    private static final long CLICK_TIME_INTERVAL = 500;
    /**
     * One timestamp shared by all rows, starting at construction time, so a tap within 500 ms of
     * creation or of any accepted tap on any row is ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();

    private Context mContext;
    private int px;

    public AlbumAdapter(final Context context, final List<AlbumModel> mAlbumModel) {
        this.setData(mAlbumModel);
        this.mContext = context;
        // Target thumbnail size: 180 dp converted to pixels, e.g. 360 px on a screen with density
        // 2.0.
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_album_item, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        AlbumModel model = getData().get(position);
        AlbumPhotoModel photoModel = model.getTempCover();
        holder.bindAlbum(model);

        if (photoModel == null) {
            holder.getAlbumImageView().setImageResource(R.drawable.cam);
        } else {
            // Loads the cover thumbnail at the 180 dp size; the null argument leaves the second
            // image source empty.
            ImageUtils.Companion.loadImageInto(holder.getAlbumImageView(), mContext, photoModel.getThumbnail(), null, px, true);
        }

        holder.itemView.setOnClickListener(view -> {
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClickTime < CLICK_TIME_INTERVAL) {
                return;
            }
            mLastClickTime = currentTime;

            ((MainActivity) mContext).resetPhotoPosition();
            ((MainActivity) mContext).getPhotos(model.getId());
            ((MainActivity) mContext).navigateToOpenAlbum();
        });
    }
}

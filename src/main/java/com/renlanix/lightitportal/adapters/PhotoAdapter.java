/*
 * Shows album photos and videos as a grid of thumbnails in a RecyclerView. Videos get a play
 * button, and items that only have a local file get a progress bar. An accepted tap tells the
 * photo list fragment to adjust its scroll position, records the position on the activity and
 * navigates to the full-screen view, with at most one tap accepted per 500 ms. The context passed
 * in must be MainActivity, because click handling casts it.
 */
package com.renlanix.lightitportal.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter;
import com.renlanix.lightitportal.adapters.holders.PhotoHolder;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.fragments.FragmentPhotos;
import com.renlanix.lightitportal.utils.ImageUtils;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseRecyclerViewAdapter<AlbumPhotoModel, PhotoHolder> {

  /**
   * Minimum gap in milliseconds between two accepted taps.
   */
  private static final long CLICK_TIME_INTERVAL = 500;

  /**
   * Starts at construction time, so taps in the first 500 ms after the adapter is created are
   * ignored too.
   */
  private long mLastClickTime = System.currentTimeMillis();

  private Context mContext;

  private int px;

  public PhotoAdapter(Context context, List<AlbumPhotoModel> data) {
    this.mContext = context;
    setData(data);
    // 180 dp converted to pixels for the image loader; at a density of 2.0 this gives 360 px.
    px =
        (int)
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 180, mContext.getResources().getDisplayMetrics());
  }

  @NonNull
  @Override
  public PhotoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View view =
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.fragment_photos_item, viewGroup, false);
    return new PhotoHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PhotoHolder viewHolder, int position) {
    AlbumPhotoModel photoModel = getData().get(position);

    // Content types containing "video" show the play button over the thumbnail; those containing
    // "image" hide it.
    if (photoModel.getContentType().contains("video")) {
      viewHolder.getPlayButton().setVisibility(View.VISIBLE);
    } else if (photoModel.getContentType().contains("image")) {
      viewHolder.getPlayButton().setVisibility(View.GONE);
    }

    getThumbnail(photoModel, viewHolder);

    viewHolder.itemView.setOnClickListener(
        v -> {
          long currentClickTime = System.currentTimeMillis();
          // Rejects a tap within 500 ms of the last accepted one; with an accepted tap at 1000 ms,
          // a tap at 1300 ms stops here while one at 1600 ms goes through.
          if (currentClickTime - mLastClickTime < CLICK_TIME_INTERVAL) return;
          // The current fragment of the nav host is looked up so that only the photo list is told
          // to adjust its scroll position.
          Fragment fragment =
              ((MainActivity) mContext)
                  .getNavHost().getChildFragmentManager()
                  .findFragmentById(R.id.fragment);
          if (fragment instanceof FragmentPhotos) ((FragmentPhotos) fragment)
              .setNeedChangeScrollPosition(true);
          // The timestamp moves only after a tap passes the guard. The listener captures position
          // from bind time, not the holder's current position.
          mLastClickTime = currentClickTime;
          ((MainActivity) mContext).setPhotoPosition(position);
          ((MainActivity) mContext).navigateToFullAlbumPhoto(photoModel.getAlbumId(), position);
        });
  }

  private void getThumbnail(AlbumPhotoModel photoModel, PhotoHolder holder) {
    // A server thumbnail wins. Otherwise the local file path is shown with the progress bar on and
    // the play button hidden. With neither, nothing is loaded.
    if (photoModel.getThumbnail() != null) {
      holder.getUploadingProgressBar().setVisibility(View.GONE);
      ImageUtils.Companion.loadImageInto(
          holder.getPhotoImageView(),
          mContext,
          photoModel.getThumbnail(),
          null,
          px,
          true);
    } else if (photoModel.getUri() != null) {
      holder.getUploadingProgressBar().setVisibility(View.VISIBLE);
      holder.getPlayButton().setVisibility(View.GONE);
      ImageUtils.Companion.loadImageInto(
          holder.getPhotoImageView(),
          mContext,
          Uri.fromFile(new File(photoModel.getUri())),
          px,
          true);
    }
  }
}

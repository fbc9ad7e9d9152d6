/*
 * Backs a ViewPager that pages through an album's photos and videos full screen. instantiateItem
 * inflates one page per model, chooses the image or video branch from the content type, and loads
 * the picture into it through ImageUtils at a size derived from the display. Videos get a play
 * button that hands the file URI to an external player. The context must be a MainActivity,
 * because the constructor reads the display through its window manager.
 */
package com.renlanix.lightitportal.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.utils.IImageLoad;
import com.renlanix.lightitportal.utils.ImageUtils;
import com.renlanix.lightitportal.utils.Utils;

import java.io.File;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    public final static String TAG = "FragmentFullPhoto";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    private Context mContext;
    private List<AlbumPhotoModel> mAlbumPhotoModels;
    private LayoutInflater inflater;

    /**
     * Image size used for every load: the side of a square with the screen's area, e.g. a 1080 x
     * 1920 display gives ceil(sqrt(2073600)) = 1440.
     */
    private int size;

    private int placeHolderColor;
    /**
     * A plain dark gray rectangle built in the constructor and passed to every image load.
     */
    private GradientDrawable gradientDrawable;

    /**
     * The view and progress bar fields point at the views of the most recently instantiated page
     * and are overwritten on each instantiateItem.
     */
    private ImageView imageView;
    private ImageView mPhotoView;
    private ImageView mPlayButton;
    private ProgressBar mProgressBarVideo;
    private ProgressBar mProgressBar;

    /**
     * Menu items are only touched when non-null; their visibility is then set from the page being
     * instantiated.
     */
    private MenuItem menuItemDelete;
    private MenuItem menuItemSave;

    public CustomPagerAdapter(Context context, List<AlbumPhotoModel> modelList) {

        this.placeHolderColor = Color.rgb(20, 20, 20);

        this.mContext = context;
        this.mAlbumPhotoModels = modelList;

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        ((MainActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        Point mPoint = Utils.getDisplaySize(mDisplayMetrics);

        this.size = (int) Math.ceil(Math.sqrt(mPoint.x * mPoint.y));

        this.inflater = LayoutInflater.from(mContext);

        this.gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(placeHolderColor);

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View mView = inflater.inflate(R.layout.photo_full_size, container, false);

        AlbumPhotoModel model = mAlbumPhotoModels.get(position);

        if(menuItemSave != null) {
            // The save action is shown only when the content type contains "image".
            menuItemSave.setVisible(model.getContentType().contains(IMAGE));
        }

        // The type is matched by substring, so for example "video/mp4" takes this branch; a type
        // containing neither "video" nor "image" gives a page with nothing loaded.
        if (model.getContentType().contains(VIDEO)) {

            imageView = mView.findViewById(R.id.image_view_video);
            mPlayButton = mView.findViewById(R.id.play_video_button);
            mPlayButton.setVisibility(View.VISIBLE);
            mProgressBarVideo = mView.findViewById(R.id.circular_progress_bar_for_video);

            loadVideoImage(imageView, model, mProgressBarVideo);

            mPlayButton.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(model.getFile()), "video/*");
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    Toast.makeText(mContext,
                            mContext.getText(R.string.can_not_run_video), Toast.LENGTH_SHORT).show();

                }
            });

        } else if (model.getContentType().contains(IMAGE)) {

            mPhotoView = mView.findViewById(R.id.image_view_full_size_photo);
            mProgressBar = mView.findViewById(R.id.progress_image);

            loadPhoto(mPhotoView, model, mProgressBar);
        }

        // The page view itself is the key object returned to the ViewPager, which is why
        // isViewFromObject compares it with the view and destroyItem removes it directly.
        container.addView(mView, 0);


        if(menuItemDelete != null) {
            // The delete action is shown only when the owner's id equals the current user's id
            // from Utils.getMyId.
            menuItemDelete.setVisible(model.getOwner().getId() == Utils.getMyId(mContext));
        }

        return mView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mAlbumPhotoModels.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

//---------------------------------- Loading Photos and Videos ------------------------------------

    private void loadVideoImage(ImageView mImageView, AlbumPhotoModel model, ProgressBar progressBar) {
        // With a thumbnail, the progress bar is hidden at once and the thumbnail is loaded;
        // otherwise a local file path in getUri is loaded with the spinner shown and the play
        // button hidden; with neither, nothing is loaded.
        if (model.getThumbnail() != null) {
            progressBar.setVisibility(View.GONE);

            ImageUtils.Companion.loadBigImageInto(mImageView, mContext, gradientDrawable, null, model.getThumbnail(), size, true, null);

        } else if (model.getUri() != null) {
            progressBar.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);

            ImageUtils.Companion.loadBigImageInto(mImageView, mContext, gradientDrawable, Uri.fromFile(new File(model.getUri())), size, true);
        }
    }

    private void loadPhoto(ImageView photoView, AlbumPhotoModel model, ProgressBar progressBar) {
        // With a thumbnail, the spinner stays visible until the load reports success or error, and
        // both the thumbnail and the preview are passed to the loader.
        if (model.getThumbnail() != null) {
            progressBar.setVisibility(View.VISIBLE);

            ImageUtils.Companion.loadBigImageInto(photoView, mContext, gradientDrawable, model.getThumbnail(), model.getPreview(), size, true, new IImageLoad() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });

        } else {
            // Without a thumbnail the image is read from the local file path in getUri, with no
            // spinner.
            progressBar.setVisibility(View.GONE);

            ImageUtils.Companion.loadBigImageInto(photoView, mContext, gradientDrawable, Uri.fromFile(new File(model.getUri())), size, true);
        }
    }
}

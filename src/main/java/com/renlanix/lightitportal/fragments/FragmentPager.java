/*
 * Shows one album's photos full screen in a looping pager, with delete and save actions for the
 * photo on screen. onCreate reads the album id and start index, then loads the album, its photos
 * and the current user from DatabaseHelper; onCreateView needs that list to build the adapter.
 * Each page change reports the selected index to MainActivity, which updateUI later reads back to
 * reposition the pager after a reload. onResume turns the toolbar and status bar black, and onStop
 * restores the primary colour.
 */
package com.renlanix.lightitportal.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.renlanix.lightitportal.LoopViewPager;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.CustomPagerAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.utils.Utils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ConstantConditions")
public class FragmentPager extends BaseFragment {
    public static final String FRAGMENT_PAGER = "fragment_pager";
    public static final String FRAGMENT_PAGER_POSITION = "fragment_pager_position";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    public static final String TAG = "FragmentPager";

    private int position;
    private long mAlbumId;
    private List<AlbumPhotoModel> mAlbumPhotoModels;
    private LoopViewPager mViewPager;
    private CustomPagerAdapter customPagerAdapter;
    private Window window;
    private AlbumModel albumModel;

    private UserModel me;
    private ImageView closeImageView;
    private MenuItem menuItemDelete;
    private MenuItem menuItemSave;
    private ImageView trashImageView;
    private ImageView saveImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;

        // Arguments win over saved state. With neither, an empty Bundle gives position 0 and album
        // id 0.
        if (getArguments() != null) {
            bundle = getArguments();
        } else if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = new Bundle();
        }

        position = bundle.getInt(FRAGMENT_PAGER_POSITION);
        mAlbumId = bundle.getLong("album_id");
        window = getActivity().getWindow();

        // The album is kept for its public flag, which selects the photo query, and for the title
        // set in onResume.
        albumModel = DatabaseHelper.getInstance().getAlbum(mAlbumId);

        mAlbumPhotoModels = DatabaseHelper.getInstance().getPhotos(mAlbumId, albumModel.getIsPublic());

        me = DatabaseHelper.getInstance().getUser(Utils.getMyId(getActivity()));

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_album_photo, container, false);
        setTopMarginForToolBar();

        mViewPager = view.findViewById(R.id.view_pager);

        customPagerAdapter = new CustomPagerAdapter(getActivity(), mAlbumPhotoModels);

        mViewPager.setAdapter(customPagerAdapter);

        mViewPager.setCurrentItem(position);

        // Each selection updates three things: the download button state, from whether this
        // photo's id is in MainActivity's downloading set; the menu icons; and MainActivity's
        // stored photo position, which updateUI and the grid screen read back.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(TAG, "onPageScrolled i: " + i);
                Log.d(TAG, "onPageScrolled v: " + v);
                Log.d(TAG, "onPageScrolled i1: " + i1);
            }


            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "onPageSelected i: " + i);

                /*
                 * Check whether we downloading this photo
                 */
                ((MainActivity) getActivity()).setDownloadingPhotoStateForButton(((MainActivity) getActivity()).getAlbumPhotoModelsSet().contains(mAlbumPhotoModels.get(i).getId()));

                showHideIcons(i);

                ((MainActivity) getActivity()).setPhotoPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d(TAG, "onPageScrollStateChanged: i " + i);
            }
        });
        return view;
    }

    /**
     * Reloads the photos from the database and rebuilds the adapter. The pager is then moved to
     * the index MainActivity last recorded rather than to the local position field, and the icons
     * are refreshed for the photo now shown.
     */
    public void updateUI() {
        final AlbumModel album = DatabaseHelper.getInstance().getAlbum(mAlbumId);

        mAlbumPhotoModels = DatabaseHelper.getInstance().getPhotos(mAlbumId
                , album.getIsPublic());
        // Nothing is left to show once the last photo is gone: back to the album's grid.
        if (mAlbumPhotoModels.isEmpty()) {
            getActivity().onBackPressed();
            return;
        }

        customPagerAdapter = new CustomPagerAdapter(getActivity(), mAlbumPhotoModels);
        mViewPager.setAdapter(customPagerAdapter);
        mViewPager.setCurrentItem(((MainActivity) getActivity()).getPhotoPosition());

        customPagerAdapter = new CustomPagerAdapter(getActivity(), mAlbumPhotoModels);

        customPagerAdapter.notifyDataSetChanged();

        showHideIcons(mViewPager.getCurrentItem());
    }

    /**
     * Undoes what onResume changed: the action bar is shown again and the toolbar and status bar
     * go back to the primary colour. The status bar call is guarded because it only exists from
     * Lollipop on.
     */
    @Override
    public void onStop() {
        ((MainActivity) getActivity()).getSupportActionBar().show();

        ((MainActivity) getActivity()).getMyToolBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }

        super.onStop();
    }

    /**
     * Stores the album id and start index under the same keys that onCreate reads. They are used
     * only when the fragment is rebuilt without arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Log.d(TAG, "onSaveInstanceState");
        bundle.putLong("album_id", mAlbumId);
        bundle.putInt(FRAGMENT_PAGER_POSITION, position);
        super.onSaveInstanceState(bundle);
    }

    /**
     * The delete and save items are kept in fields so later page changes can toggle them, and the
     * download item is also handed to MainActivity. The call at the end sets their first state
     * from the photo already displayed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).showOverflowMenu(false);
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.delete_save_photo, menu);

        menuItemDelete = menu.findItem(R.id.menu_delete_photo);
        menuItemSave = menu.findItem(R.id.menu_download_photo);

        ((MainActivity) getActivity()).setDownloadingMenuItem(menu.findItem(R.id.menu_download_photo));

        showHideIcons(mViewPager.getCurrentItem());
    }

    /**
     * A photo with no owner hides both actions. Otherwise delete shows for staff or for the
     * photo's owner, and save shows unless the content type contains "video". For example, a
     * non-staff user's own "image/jpeg" shows both, and "video/mp4" hides save. The null checks
     * cover page changes that arrive before the menu exists.
     */
    private void showHideIcons(int i) {
        final AlbumPhotoModel albumPhotoModel = mAlbumPhotoModels.get(i);

        if (albumPhotoModel.getOwnerId() == null) {
            if (menuItemDelete != null)
                menuItemDelete.setVisible(false);
            if (menuItemSave != null)
                menuItemSave.setVisible(false);
        } else {
            if (menuItemDelete != null)
                menuItemDelete.setVisible(
                        me.getStaff() | (albumPhotoModel.getOwnerId() == Utils.getMyId(getActivity()))
                );

            if (menuItemSave != null)
                menuItemSave.setVisible(
                        !albumPhotoModel.getContentType().contains(VIDEO)
                );
        }
    }

    /**
     * Switches to a black toolbar and status bar for viewing, and shows the album title.
     */
    @Override
    public void onResume() {
        super.onResume();

        (((MainActivity) getActivity())).getMyToolBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 0, 0)));

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.rgb(0, 0, 0));
        }

        ((MainActivity) getActivity()).setNavIcon(false);

        ((MainActivity) getActivity()).setActionBarTitle(albumModel.getTitle());
        Log.d(TAG, "Position " + position);
    }

    /**
     * Indexes the list that updateUI last installed, so the index matches what the pager shows.
     */
    public AlbumPhotoModel getPhotoModel() {
        return mAlbumPhotoModels.get(mViewPager.getCurrentItem());
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }

}

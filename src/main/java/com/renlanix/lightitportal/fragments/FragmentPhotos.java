/*
 * Shows an album's photos as a grid whose column count comes from Utils. The
 * AndroidAnnotations-generated subclass injects the views and calls onFullFill once they exist.
 * onFullFill takes the photo list from an activity-scoped PhotosListVM, querying the database only
 * when that model has no data or holds another album, and then renders each emitted list through
 * updateUI. onResume uses the one-shot flags and MainActivity's stored photo position to decide
 * where the grid scrolls.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.PhotoAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.view_models.PhotosListVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ConstantConditions")
@EFragment(R.layout.fragment_photos)
public class FragmentPhotos extends BaseListFragment {
    public static final String TAG = "FragmentPhotos";

    private PhotoAdapter mPhotoAdapter;
    /**
     * Set when the fragment is rebuilt from saved state. It stops the next onResume from scrolling
     * to the top, then is cleared.
     */
    boolean isRotate = false;

    /**
     * Lets the next onResume adjust the scroll once. The setter re-arms it.
     */
    boolean needChangeScrollPosition = true;
    @ViewById(R.id.recycler_photo)
    RecyclerView recyclerView;
    @ViewById(R.id.no_photo)
    TextView noPhotos;
    private long mAlbumId;
    private UserModel mUser;
    private AlbumModel mAlbumModel;
    private int photoPosition;
    private int orientation;

    private PhotosListVM photosListVM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Here saved state wins over arguments. If neither is present, the album id stays 0.
        if (savedInstanceState != null) {
            mAlbumId = savedInstanceState.getLong("album_id");
            isRotate = true;
            needChangeScrollPosition = true;
        } else {
            if (getArguments() != null) {
                mAlbumId = getArguments().getLong("album_id");
            }
        }

        mUser = DatabaseHelper.getInstance().getUser(Utils.getMyId(getActivity()));

        mAlbumModel = DatabaseHelper.getInstance().getAlbum(mAlbumId);

        orientation = getActivity().getResources().getConfiguration().orientation;
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @AfterViews
    public void onFullFill() {
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Utils.calculateNoOfColumns(getActivity()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);

        // The model is scoped to the activity, so its list outlives this fragment. Returning to
        // album 5 while the model holds album 5 skips the query, while opening album 7 reloads.
        photosListVM = ViewModelProviders.of(getActivity())
                .get(PhotosListVM.class);

        if ((photosListVM.getData().getValue() == null | (photosListVM.getAlbumId() != mAlbumId))) {
            photosListVM.setData(DatabaseHelper.getInstance().getPhotos(mAlbumId, mAlbumModel.getIsPublic()));
        }

        // The album id is recorded after the check so that the comparison above sees the previous
        // album.
        photosListVM.setAlbumId(mAlbumId);
        photosListVM.setAlbumModel(mAlbumModel);

        // The observer is bound to this view's lifecycle, so a recreated view does not add a second.
        photosListVM.getData()
                .observe(getViewLifecycleOwner(), albumPhotoModels -> updateUI(albumPhotoModels));

        setTopMarginForToolBar();
    }

    /**
     * The first call creates the adapter, and later calls swap its data and redraw. An empty list
     * still reaches the adapter while the "no photos" text shows.
     */
    public void updateUI(List<AlbumPhotoModel> albumPhotoModels) {

        final boolean isEmpty = albumPhotoModels.isEmpty();

        noPhotos.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (mPhotoAdapter == null) {
            mPhotoAdapter = new PhotoAdapter(getActivity(), albumPhotoModels);

            recyclerView.setAdapter(mPhotoAdapter);
        } else {
            mPhotoAdapter.setAdapterData(albumPhotoModels);
            mPhotoAdapter.notifyDataSetChanged();

        }
        // The adapter field outlives a recreated view, so a new RecyclerView with no adapter is
        // given the existing one here.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(mPhotoAdapter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("album_id", mAlbumId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).setActionBarTitle(mAlbumModel.getTitle());

        // The photos menu appears only for public albums or staff users.
        if (mAlbumModel.getIsPublic() | mUser.getStaff())
            getActivity().getMenuInflater()
                    .inflate(R.menu.photos, menu);


        ((MainActivity) getActivity()).showOverflowMenu(false);
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }

    public AlbumModel getAlbumModel() {
        return mAlbumModel;
    }

    @Override
    public void onResume() {

        super.onResume();

        ((MainActivity) getActivity()).setNavIcon(false);

        // With a stored position of 12 and the flag set, the grid scrolls to 12. With position 0,
        // the first visible item at 8 and no rotation, it scrolls back to 0. Right after a
        // rotation it stays where it is.
        if (((MainActivity) getActivity()).getPhotoPosition() != 0 && needChangeScrollPosition) {

            photoPosition = ((MainActivity) getActivity()).getPhotoPosition();
            recyclerView.scrollToPosition(photoPosition);

        } else {

            if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0 && !isRotate && needChangeScrollPosition) {

                recyclerView.scrollToPosition(0);
            }
        }

        // Both flags are consumed, so later resumes keep the user's scroll unless
        // setNeedChangeScrollPosition(true) re-arms it.
        if (needChangeScrollPosition)
            needChangeScrollPosition = false;

        if (isRotate)
            isRotate = false;

    }

    public void setNeedChangeScrollPosition(boolean needChangeScrollPosition) {
        this.needChangeScrollPosition = needChangeScrollPosition;
    }
}

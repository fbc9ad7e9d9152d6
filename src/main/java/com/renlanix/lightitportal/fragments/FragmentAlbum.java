/*
 * Shows photo albums in a grid with pull-to-refresh. onFullFill takes an AlbumsVM shared with the
 * activity and fills it from the database only when it holds nothing. It then observes the view
 * model's album list, which feeds updateUI, and its fetching flag, which feeds setUpRefresh. A
 * pull only calls MainActivity.getAlbums; this fragment redraws only when the view model's data
 * changes. scrollToTop either scrolls at once or, when the list is not available, sets a flag that
 * onResume consumes and that survives recreation through the saved state.
 */
package com.renlanix.lightitportal.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.AlbumAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.AlbumModel;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.Utils;
import com.renlanix.lightitportal.view_models.AlbumsVM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Root Fragment class for Photo Album implementation.
 */
@EFragment(R.layout.fragment_album)
public class FragmentAlbum extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewById(R.id.swipe_refresh_albums) SwipeRefreshLayout           mSwipeRefreshLayout;
    @ViewById(R.id.grid_view_album)      RecyclerView      recyclerViewAlbums;
    /**
     * Bundle key for the pending scroll flag.
     */
    private static final String SCROLL_TO_TOP = "scroll_to_top";
    public static final String TAG = "FragmentAlbum";

    // create AlbumAdapter variable for later use
    private AlbumAdapter albumAdapter;
    private AlbumsVM albumsVM;
    /**
     * Set when a scroll to the top was requested while the list was unavailable; onResume applies
     * it once and clears it.
     */
    boolean scrollToTop = false;

    /**
     * Method handling Fragment lifecycle.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // assign value for later in use
            scrollToTop = savedInstanceState.getBoolean(SCROLL_TO_TOP);
        }

        setHasOptionsMenu(true);
    }

    /**
     * Called after view is available in {@link BaseListFragment}
     */
    @AfterViews @Nullable
    public void onFullFill() {

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The three spinner colors come from BaseListFragment getters.
        mSwipeRefreshLayout.setColorSchemeResources(getFirstColor(), getSecondColor(), getThirdColor());


        // set the number of grid columns to fit the screen width
        ((GridLayoutManager) recyclerViewAlbums.getLayoutManager()).setSpanCount(Utils.calculateNoOfColumns(getActivity()));
        // adjust top margin for the app bar
        setTopMarginForToolBar();

        // Scoping the view model to the activity keeps its data across recreations of this
        // fragment's view, so the database is read only while the held value is null.
        albumsVM = ViewModelProviders.of(getActivity()).get(AlbumsVM.class);
        if (albumsVM.getData().getValue() == null) {
            albumsVM.setData(DatabaseHelper.getInstance().getAlbums());
        }

        // The observer is tied to this view's lifecycle, so a recreated view does not add a second.
        albumsVM.getData().observe(getViewLifecycleOwner(), albumModels -> FragmentAlbum.this.updateUI(albumModels));

        // The current flag is applied at once rather than waiting for the first change, so the
        // spinner state is right from the start.
        setUpRefresh(albumsVM.isDataFetching().getValue());
        albumsVM.isDataFetching().observe(getViewLifecycleOwner(), isFetching -> FragmentAlbum.this.setUpRefresh(isFetching));
    }

    /**
     * The pull gesture is disabled while a fetch is running, so no second pull can start until it
     * ends.
     */
    private void setUpRefresh(boolean isRefreshing) {
        mSwipeRefreshLayout.setRefreshing(isRefreshing);
        mSwipeRefreshLayout.setEnabled(!isRefreshing);
    }

    /**
     * Method updating UI for album recycler view
     */
    public void updateUI(List<AlbumModel> albums) {
        // The first delivery creates the adapter; later ones swap the list into the same adapter
        // and redraw it.
        if (albumAdapter == null) {
            // creating AlbumAdapter for RecyclerView
            albumAdapter = new AlbumAdapter(getActivity(), albums);
            // setting adapter for RecyclerView
            recyclerViewAlbums.setAdapter(albumAdapter);
        } else {
            albumAdapter.setAdapterData(albums);
            albumAdapter.notifyDataSetChanged();
        }

        // After the view is recreated, albumAdapter survives but the newly bound grid has no
        // adapter, because the else branch above only swaps data. This reattaches it.
        if (recyclerViewAlbums.getAdapter() == null) {
            recyclerViewAlbums.setAdapter(albumAdapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.light_it_life));
        ((MainActivity) getActivity()).showOverflowMenu(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A scroll requested while the view was gone is applied here and cleared so it happens
        // only once.
        if (scrollToTop) {
            recyclerViewAlbums.getLayoutManager().scrollToPosition(0);
            scrollToTop = false;
        }

        // let know activity to show navigation drawer icon
        ((MainActivity) getActivity()).setNavIcon(true);
        ((MainActivity) getActivity()).collapsingToolbarHideable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SCROLL_TO_TOP, scrollToTop);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        ((MainActivity) getActivity()).getAlbums();
    }

    @Override
    public void scrollToTop() {
        // After onDestroyView the grid field is null, so the scroll is deferred to onResume
        // through the flag.
        if (recyclerViewAlbums != null && recyclerViewAlbums.getLayoutManager() != null) {
            recyclerViewAlbums.getLayoutManager().scrollToPosition(0);
        } else {
            scrollToTop = true;
        }
    }

    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }
}

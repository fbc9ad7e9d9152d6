/*
 * Shows the post feed, or only favourites when the activity's filter params contain "favorite", in
 * a RecyclerView with pull-to-refresh and endless paging. onFullFill sets the toolbar margin,
 * applies the stored refresh state and adds a scroll listener that asks MainActivity for the next
 * page near the end. It then fills the list from the database through updateUI, which outside
 * callers can also call with new data. updateUI creates PostAdapter once and later only swaps its
 * data. Through isPostsEmpty it shows the empty-state text and may request another page when the
 * posts do not fill the screen. Refresh, favourite and scroll flags survive recreation through the
 * saved-state bundle.
 */
package com.renlanix.lightitportal.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.RecyclerItemTouchHelperCallback;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.adapters.OnStarPressListener;
import com.renlanix.lightitportal.adapters.PostAdapter;
import com.renlanix.lightitportal.database.DatabaseHelper;
import com.renlanix.lightitportal.database.models.PostModel;
import com.renlanix.lightitportal.fragments.base.BaseListFragment;
import com.renlanix.lightitportal.utils.ToolbarUtils;
import com.renlanix.lightitportal.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.fragment_post_list)
public class FragmentPostList extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private long mLastClickTime;
    public static final String FRAGMENT_POST_LIST = "fragment_post_list";
    public static final String TAG = "FragmentPostList";

    /**
     * Static, so it is shared by all instances; true from onStart until onPause.
     */
    public static boolean isActive = false;

    @ViewById(R.id.textViewNoFavourite)
    TextView mTextViewNoFavourite;

    @ViewById(R.id.recyclerViewForPosts)
    RecyclerView mRecyclerView;

    @ViewById(R.id.swipeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private ItemTouchHelper mItemTouchHelper;

    private PostAdapter mPostAdapter;
    private boolean isFavouriteChecked;

    /**
     * Minimum gap in milliseconds between two accepted post taps in fragmentManager.
     */
    private static final long CLICK_TIME_INTERVAL = 500;


    private boolean loading = true;
    /**
     * Layout-manager snapshots written by both the scroll listener and isPostsEmpty.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    public FragmentPostList() {
        // Starting the clock at creation means post taps within 500 ms of construction are
        // ignored.
        mLastClickTime = System.currentTimeMillis();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by onSaveInstanceState; missing keys read as false.
        if (savedInstanceState != null) {
            setRefreshing(savedInstanceState.getBoolean("isRefreshing"));
            setRefreshEnabled(savedInstanceState.getBoolean("is_refresh_enabled"));
            isFavouriteChecked = savedInstanceState.getBoolean("is_favourite_checked");
            setScrollToTop(savedInstanceState.getBoolean("scroll_to_top"));
        }
        ((MainActivity) getActivity()).showOverflowMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Nullable
    @AfterViews
    public void onFullFill() {
        Toolbar toolbar = ((MainActivity) getActivity()).getMyToolBar();
        // Pushes the toolbar down by the status bar height.
        toolbar.setLayoutParams(ToolbarUtils.getLayoutParamsMargin(toolbar, 0, ToolbarUtils.getStatusBarHeight(getActivity()), 0, 0));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(getFirstColor(), getSecondColor(), getThirdColor());
        mSwipeRefreshLayout.setRefreshing(isRefreshing());
        mSwipeRefreshLayout.setEnabled(isRefreshEnable());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Example: 8 visible children, first visible position 42 and 50 items give 50
                    // >= 50, so the next page is requested unless Utils.getNextPage reports none.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)

                    {
                        if (Utils.getNextPage(getActivity()) == null)
                            return;
                        ((MainActivity) getActivity()).getNextPagePosts();
                    }
                }

            }
        });
        updateUI(DatabaseHelper.getInstance().getPosts(), getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The refresh and favourite flags are saved only while the layout exists; scroll_to_top is
        // saved always.
        if (mSwipeRefreshLayout != null) {
            outState.putBoolean("isRefreshing", mSwipeRefreshLayout.isRefreshing());
            outState.putBoolean("is_refresh_enabled", mSwipeRefreshLayout.isEnabled());
            outState.putBoolean("is_favourite_checked", isFavouriteChecked);
        }
        outState.putBoolean("scroll_to_top", getScrollToTop());

        super.onSaveInstanceState(outState);
    }

    /**
     * In favourite mode the posts argument is replaced by the stored favourites, and the
     * no-favourite text shows only when there are none. This happens only if the text view is
     * bound; otherwise the given list is used.
     */
    public void updateUI(List<PostModel> posts, Context context) {
        if (((MainActivity) getActivity()).getParamsSet().contains("favorite")
                && mTextViewNoFavourite != null) {
            posts = DatabaseHelper.getInstance().getOnlyFavourite();
            mTextViewNoFavourite.setText(R.string.no_favourite);
            mTextViewNoFavourite.setVisibility(((MainActivity) getActivity()).getParamsSet().contains("favorite")
                    && posts.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (mTextViewNoFavourite != null)
            mTextViewNoFavourite.setVisibility(View.GONE);


        if (mPostAdapter == null) {
            mPostAdapter = new PostAdapter(context, posts);
            mPostAdapter.setOnStarPressListener(new OnStarPressListener() {
                @Override
                public void onStarPress(long postId, boolean favourite) {
                    setFavourite(postId, favourite);
                }

                @Override
                public void onStartFragmentPost(PostModel postModel) {
                    fragmentManager(postModel);
                }

            });
            // If the views are not bound yet, the new adapter is kept and attached by the adapter
            // check below on a later call.
            if (mRecyclerView == null)
                return;
            mRecyclerView.setAdapter(mPostAdapter);
        } else {
            mPostAdapter.setAdapterData(posts);
            mPostAdapter.notifyDataSetChanged();
        }
        if (mRecyclerView == null)
            return;
        if (mRecyclerView.getAdapter() == null)
            mRecyclerView.setAdapter(mPostAdapter);
        isPostsEmpty();

        // Swiping on rows is enabled only when the current user is in the database.
        if (DatabaseHelper.getInstance().getUser(Utils.getMyId(getActivity())) != null)
            makeRecyclerViewSwipeable();
    }

    /**
     * Builds a swipe callback from the adapter and the current user, then attaches it to the list
     * through ItemTouchHelper.
     */
    public void makeRecyclerViewSwipeable() {
        RecyclerItemTouchHelperCallback callback =
                new RecyclerItemTouchHelperCallback(mPostAdapter, DatabaseHelper.getInstance().getUser(Utils.getMyId(getActivity())));
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Uses the no_messages text for an empty list outside favourite mode; favourite mode keeps the
     * text set in updateUI. The text shows only while the list is empty and the main progress bar
     * is hidden. The paging check then repeats the scroll listener's: 5 posts all on screen give 5
     * + 0 >= 5 and request a page. An empty list gives 0 + (-1) >= 0, which is false, so nothing
     * is requested.
     */
    public void isPostsEmpty() {
        if ((mPostAdapter.getAdapterData().size() < 1) & !((MainActivity) getActivity()).getParamsSet().contains("favorite"))
            mTextViewNoFavourite.setText(R.string.no_messages);
        if (mTextViewNoFavourite != null)
            mTextViewNoFavourite.setVisibility(mPostAdapter.getAdapterData().isEmpty()
                    & !((MainActivity) getActivity()).isMainProgressBarVisible() ?
                    View.VISIBLE : View.GONE);

        if (mRecyclerView == null)
            return;
        visibleItemCount = mRecyclerView.getLayoutManager().getChildCount();
        totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
        pastVisiblesItems = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)

        {
            if (Utils.getNextPage(getActivity()) == null)
                return;
            ((MainActivity) getActivity()).getNextPagePosts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a scroll request that scrollToTop deferred because the list was not ready.
        if (getScrollToTop()) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
            setScrollToTop(false);
        }
        ((MainActivity) getActivity()).loadBarAdd();
        ((MainActivity) getActivity()).isPostsLoading();
        ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.app_name));
        ((MainActivity) getActivity()).setNavIcon(true);
        ((MainActivity) getActivity()).collapsingToolbarHideable();
    }

    @Override
    public void onPause() {
        // Cleared before the base class pauses.
        isActive = false;
        ((MainActivity) getActivity()).collapsingToolbarUnhideable();
        super.onPause();
    }

    public void setFavourite(long postId, boolean favourite) {
        ((MainActivity) getActivity()).setFavourite(postId, favourite);
    }

    /**
     * Taps within 500 ms of the last accepted one are ignored.
     */
    public void fragmentManager(PostModel postModel) {
        if (System.currentTimeMillis() - mLastClickTime < CLICK_TIME_INTERVAL)
            return;
        mLastClickTime = System.currentTimeMillis();


    }


    @NotNull
    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * No effect while the layout is unbound.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void onRefresh() {
        // Loads filtered posts when any filter params are set and the full feed otherwise;
        // birthdays of the week are fetched in both cases.
        if (!((MainActivity) getActivity()).isParamsEmpty())
            ((MainActivity) getActivity()).getFiltered();
        else
            ((MainActivity) getActivity()).getPosts();

        ((MainActivity) getActivity()).getBirthdaysOfWeek();
        // The spinner stops and pull-to-refresh stays disabled until setRefreshEnabled(true) is
        // called.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(false);
    }


    public void setFavouriteChecked(boolean isFavouriteChecked) {
        this.isFavouriteChecked = isFavouriteChecked;
    }

    public PostAdapter getPostAdapter() {
        return mPostAdapter;
    }

    @Override
    public void scrollToTop() {
        // Without a ready list, the request is stored as a flag and applied in onResume.
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            setScrollToTop(true);
            return;
        }
        mRecyclerView.getLayoutManager().scrollToPosition(0);
    }
}

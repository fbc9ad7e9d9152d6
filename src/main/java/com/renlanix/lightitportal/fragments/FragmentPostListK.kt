/*
 * Shows posts in a RecyclerView fed by an activity-scoped PostsListVM, with pull-to-refresh, swipe
 * gestures, starring and page-by-page loading. The ViewModels are fetched in initScrollListener
 * once the views exist. List changes then flow through the observer into postsAdapter and on to
 * the empty-text and bottom-reached checks. Refreshing, filtering, favourites and next-page
 * loading are handed to MainActivity, so the fragment must be hosted by that activity. The
 * isRefreshing, scrollToTop, isInitialStart and favourite flags go through the Bundle so they
 * survive recreation.
 */
package com.renlanix.lightitportal.fragments

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renlanix.lightitportal.PaginationHelper
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.RecyclerItemTouchHelperCallback
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.OnStarPressListener
import com.renlanix.lightitportal.adapters.PostAdapter
import com.renlanix.lightitportal.adapters.PostClickListener
import com.renlanix.lightitportal.api.OnResultListener
import com.renlanix.lightitportal.api.ServerInteractor
import com.renlanix.lightitportal.api.models.response.thanks.ThanksStatisticRequest
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.PostModel
import com.renlanix.lightitportal.fragments.base.BaseListFragment
import com.renlanix.lightitportal.utils.Utils
import com.renlanix.lightitportal.view_models.PostSelectedVM
import com.renlanix.lightitportal.view_models.PostsListVM
import kotlinx.android.synthetic.main.fragment_post_list.*
import kotlinx.android.synthetic.main.fragment_post_list.view.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.androidannotations.annotations.AfterInject
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment

@EFragment(R.layout.fragment_post_list)
open class FragmentPostListK : BaseListFragment(), SwipeRefreshLayout.OnRefreshListener, PostClickListener {

    companion object {
        const val TAG = "fragment_post_list"
    }

    /**
     * Both are lateinit and assigned only in initScrollListener, so touching them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var postsListVM: PostsListVM
    private lateinit var postViewModel: PostSelectedVM
    /**
     * These three counts are overwritten by countItemsOfLayoutManager right before each
     * bottom-reached check and are not meaningful between checks.
     */
    var visibleItemCount = 0
    var totalItemCount = 0
    var pastVisibleItems = 0
    var postsAdapter = PostAdapter()

    /**
     * Kept in step with MainActivity in onCreateOptionsMenu and carried across recreation by
     * saveData and restoreData.
     */
    private var isFavouriteChecked = false


    /**
     * Publishes the tapped post through the activity-scoped PostSelectedVM, so anything observing
     * that model reacts to the selection.
     */
    override fun postClicked(post: PostModel) {
        postViewModel.select(post)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restoring first matters because the isInitialStart check below must see the saved value.
        // The value defaults to true when the key is absent.
        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        }

        // Runs only on the first start. The flag is cleared afterwards, so a recreated fragment
        // neither refetches thanks nor shows the no-internet dialog again.
        if (isInitialStart) {
            if (isOnline(context!!))
                fetchThanks()
            else (activity as MainActivity).showNoInternetDialog()
            isInitialStart = false
        }

        (activity as MainActivity).showOverflowMenu(true)
    }


    private fun openPost(post: PostModel) {
    }


    override fun onResume() {
        super.onResume()
        showList()
        // scrollToTop is set by scrollToTop() when the list could not scroll at that moment. The
        // pending request is carried out here once and then cleared.
        if (scrollToTop) {
            requireView().recyclerViewForPosts.layoutManager?.scrollToPosition(0)
            scrollToTop = false

        }

        (activity as MainActivity).apply {
            loadBarAdd()
            isPostsLoading()
            // Posted to the view's queue so the title is set after the current layout pass rather
            // than immediately.
            view!!.post { setActionBarTitle(this@FragmentPostListK.getString(R.string.app_name)) }
            setNavIcon(true)
            collapsingToolbarHideable()
        }

    }


    /**
     * Rebinds everything on each resume. It restores the spinner state from the flags, gives the
     * adapter the cached thanks-left count if a statistic exists, reattaches the adapter and
     * refreshes the empty-state text.
     */
    fun showList() {
        setTopMarginForToolBar()

        requireView().swipeRefresh.setOnRefreshListener(this)
        requireView().swipeRefresh.setColorSchemeResources(firstColor, secondColor, thirdColor)
        requireView().swipeRefresh.isRefreshing = isRefreshing
        // isRefreshEnable is kept current by the isRefreshEnabled observer and is reapplied here
        // because the view may be new.
        requireView().swipeRefresh.isEnabled = isRefreshEnable

        postsAdapter.setContext(context)
        DatabaseHelper.getInstance().thankStatistic?.let { postsAdapter.setThanksLeft(it.thanksLeft) }

        requireView().recyclerViewForPosts.adapter = postsAdapter
        makeRecyclerViewSwipeable()
        displayText(postsAdapter.adapterData)

    }

    /**
     * The message is shown only while the "favorite" filter is in paramsSet and the list is empty.
     * For example, with the filter on and 0 posts it shows no_favourite. Otherwise it is hidden.
     */
    fun displayText(posts: List<PostModel?>) {
        if ((activity as MainActivity).paramsSet.contains("favorite")) {
            requireView().textViewNoFavourite.setText(R.string.no_favourite)
            requireView().textViewNoFavourite.visibility =
                if ((activity as MainActivity).paramsSet.contains(
                        "favorite"
                    ) && posts.isEmpty()
                )
                    View.VISIBLE else
                    View.GONE
        } else requireView().textViewNoFavourite.visibility = View.GONE

    }

    /**
     * Works from the adapter's current data, not from the posts argument, then redraws and reruns
     * the empty and bottom checks.
     */
    fun updateUI(posts: List<PostModel?>, context: Context) {
        displayText(postsAdapter.adapterData)
        DatabaseHelper.getInstance().thankStatistic?.let { postsAdapter.setThanksLeft(it.thanksLeft) }
        postsAdapter.notifyDataSetChanged()
        isPostsEmpty()
        makeRecyclerViewSwipeable()
    }

    fun isPostsEmpty() {
        // With fewer than two items and no favourite filter, the text becomes no_messages. It only
        // becomes visible when the list is empty and the main progress bar is hidden. So with 1
        // item the text changes but stays GONE, and with 0 items and no spinner it shows.
        if (postsAdapter.adapterData.size < 2 && !(activity as MainActivity).paramsSet.contains("favorite"))
            requireView().textViewNoFavourite.setText(R.string.no_messages)

        requireView().textViewNoFavourite.visibility =
            if (postsAdapter.adapterData.isEmpty() && !(activity as MainActivity).isMainProgressBarVisible) View.VISIBLE
            else
                View.GONE

        // Checking here lets a list too short to fill the screen request the next page without any
        // scrolling.
        checkBottomReached()
    }

    private fun checkBottomReached() {
        countItemsOfLayoutManager(recyclerViewForPosts.layoutManager as LinearLayoutManager)
        // Example: 8 children visible, first visible position 12, 20 items in total. Since 8 + 12
        // >= 20, the next page is requested, but only if Utils reports a next page and
        // PaginationHelper is not already loading one.
        if (visibleItemCount + pastVisibleItems >= totalItemCount && Utils.getNextPage(activity) != null
            && !PaginationHelper.instance.isNextPageLoading
        ) {
            (activity as MainActivity).getNextPagePosts()
        }
    }

    /**
     * Runs after AndroidAnnotations injection, before views exist, so it only wires adapter
     * callbacks that need no view.
     */
    @AfterInject
    fun initPostClickListener() {


        postsAdapter.setOnStarPressListener(object : OnStarPressListener {
            override fun onStartFragmentPost(postModel: PostModel?) {

                postModel?.let { openPost(it) }
            }

            // Star presses go straight to MainActivity, which owns the favourite change.
            override fun onStarPress(postId: Long, isFavourite: Boolean) {
                setFavourite(postId, isFavourite)
            }


        })

    }

    /**
     * Runs after the layout is inflated, so requireView and viewLifecycleOwner are usable here.
     */
    @AfterViews
    fun initScrollListener() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewForPosts).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only downward scrolls (dy > 0) can reach the bottom, so upward scrolls skip
                    // the check.
                    if (dy > 0) {
                        checkBottomReached()
                    }
                }
            })


        postsAdapter.setPostClickListener(this)

        activity?.let {
            postViewModel = ViewModelProviders.of(it).get(PostSelectedVM::class.java)
            postsListVM = ViewModelProviders.of(it).get(PostsListVM::class.java)
            // Seeds from the database only when the activity-scoped data is still empty, so a
            // recreated fragment keeps the list the ViewModel already holds.
            if (postsListVM.getData().value == null) {
                postsListVM.setData(DatabaseHelper.getInstance().posts)
            }
            // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
            // Null lists are ignored.
            postsListVM.getData().observe(viewLifecycleOwner,
                object : Observer<List<PostModel>> {
                    override fun onChanged(posts: List<PostModel>?) {
                        posts?.let {
                            postsAdapter.setAdapterData(it as MutableList)
                            postsAdapter.notifyDataSetChanged()
                            displayText(it)
                            isPostsEmpty()
                        }

                    }
                })
            postsListVM.isRefreshEnabled().observe(viewLifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(enabled: Boolean?) {
                        // A null value posted to isRefreshEnabled makes the !! throw.
                        isRefreshEnable = enabled!!
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled =
                            enabled
                    }
                })
        }
    }


    private fun countItemsOfLayoutManager(layoutManager: LinearLayoutManager) {
        visibleItemCount = layoutManager.childCount
        totalItemCount = layoutManager.itemCount
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
        // visible, which lowers the sum in checkBottomReached.
        pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
    }

    override fun getTAG() = FragmentPostListK.TAG

    /**
     * Flags are written before super so they land in the same Bundle the framework saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        saveData(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Re-reads the saved flag, defaulting to true when the key is missing.
        if (savedInstanceState != null) isInitialStart = savedInstanceState.getBoolean("is_initial_start", true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        isFavouriteChecked = (activity as MainActivity).isFavouriteChecked
    }

    private fun setFavourite(postId: Long, isFavourite: Boolean) {
        (activity as MainActivity).setFavourite(postId, isFavourite)
    }


    /**
     * Scrolls at once when the list and its layout manager exist. Otherwise it leaves scrollToTop
     * set for onResume to carry out.
     */
    override fun scrollToTop() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerViewForPosts) != null &&
            requireView().findViewById<RecyclerView>(R.id.recyclerViewForPosts).layoutManager != null
        ) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewForPosts).layoutManager?.scrollToPosition(0)

        } else scrollToTop = true
    }

    /**
     * Fetches thanks only when online. It reloads either the filtered or the full list depending
     * on MainActivity's params, then refreshes birthdays. The spinner is stopped and swiping
     * disabled until the isRefreshEnabled observer turns it back on.
     */
    override fun onRefresh() {
        if (isOnline(context!!)) fetchThanks() else (activity as MainActivity).showNoInternetDialog()
        if (!(activity as MainActivity).isParamsEmpty) (activity as MainActivity).getFiltered()
        else (activity as MainActivity).getPosts()
        (activity as MainActivity).getBirthdaysOfWeek()
        swipeRefresh.isRefreshing = false
        swipeRefresh.isEnabled = false
    }


    fun setFavouriteChecked(isFavouriteChecked: Boolean) {
        this.isFavouriteChecked = isFavouriteChecked
    }


    fun makeRecyclerViewSwipeable() {
        // The swipe callback receives both the adapter and the current user, looked up in the
        // database by Utils.getMyId.
        val user = DatabaseHelper.getInstance().getUser(Utils.getMyId(context))

        val itemTouchHelperCallback: ItemTouchHelper.Callback =
            RecyclerItemTouchHelperCallback(postsAdapter, user)
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerViewForPosts))
    }


    // Blocks until the thanks statistic request has been sent
    fun fetchThanks() {

        // runBlocking holds the calling thread until job has finished making the call. The result
        // arrives later through the listener, not before this returns.
        runBlocking {
            val job =  GlobalScope.launch {

        // onResult ignores its argument and reads thanksLeft from the statistic held by
        // DatabaseHelper. Only adapter position 1 is redrawn.
        ServerInteractor(context!!).fetchThanks(object : OnResultListener<ThanksStatisticRequest> {
            override fun onResult(result: ThanksStatisticRequest) {

                postsAdapter.setThanksLeft(DatabaseHelper.getInstance().thankStatistic.thanksLeft)
                postsAdapter.notifyItemChanged(1)
            }

            override fun onError(error: String) {

                // Errors from the request are shown to the user as a long toast.
                showLongToast(error)
            }
        })}
            job.join()
        }
    }

    fun showLongToast(message: String) {
        // Skipped when the fragment has no activity, so a late callback after detaching does not
        // build a toast.
        activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    /**
     * Gives code outside the fragment access to the same adapter instance the list is bound to.
     */
    fun getAdapter(): PostAdapter {
        return postsAdapter
    }

    /**
     * Keys must match saveData. Missing keys read as false, except is_initial_start, which
     * defaults to true.
     */
    private fun restoreData(savedInstanceState: Bundle) {
        isRefreshing = savedInstanceState.getBoolean("isRefreshing")
        isFavouriteChecked = savedInstanceState.getBoolean("is_favourite_checked")
        scrollToTop = savedInstanceState.getBoolean("scroll_to_top")
        isInitialStart = savedInstanceState.getBoolean("is_initial_start", true)

    }

    private fun saveData(outState: Bundle) {
        outState.putBoolean("isRefreshing", isRefreshing)
        outState.putBoolean("is_favourite_checked", isFavouriteChecked)
        outState.putBoolean("scroll_to_top", scrollToTop)
        outState.putBoolean("is_initial_start", isInitialStart)

    }

}

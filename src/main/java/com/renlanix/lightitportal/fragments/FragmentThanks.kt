/*
 * Shows the thanks of the current period as a grid, reading both the list and its statistic from
 * the local database. On the first creation it asks the server for the statistics, or shows a
 * dialog when offline, and redraws once they arrive. The first-start flag is kept across
 * recreation through the saved state under "is_initial_start". The grid is built from
 * onViewCreated and redrawn from the fetch callback.
 */
package com.renlanix.lightitportal.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.activities.BaseActivity
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.CustomSpanSizeLookup
import com.renlanix.lightitportal.adapters.ThankAdapter
import com.renlanix.lightitportal.api.OnResultListener
import com.renlanix.lightitportal.api.ServerInteractor
import com.renlanix.lightitportal.api.models.response.thanks.ThanksStatisticRequest
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.database.models.ThankStatisticModel
import com.renlanix.lightitportal.fragments.base.BaseListFragment
import com.renlanix.lightitportal.utils.Utils
import kotlinx.android.synthetic.main.fragment_thanks.view.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.androidannotations.annotations.EFragment

@EFragment(R.layout.fragment_thanks)
open class FragmentThanks : BaseListFragment() {
    /**
     * Computed once in onCreate, then used in showList as both the grid's span count and the span
     * lookup's column count.
     */
    private var columns = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true when the key is absent, so a bundle without it still counts as a first
        // start.
        if (savedInstanceState != null) isInitialStart =
            savedInstanceState.getBoolean("is_initial_start", true)

        if (isInitialStart) {
            if (isOnline(context!!)) {
                fetchStatistic()

            } else (activity as MainActivity).showNoInternetDialog()

            // Cleared even when offline, so a recreated fragment does not fetch again or show the
            // dialog again.
            isInitialStart = false
        }

        columns = Utils.calculateNoOfColumns(context)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posted: a deep link creates this screen inside MainActivity.onCreate, before its toolbar
        // views that showList uses are bound.
        view.post { showList() }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Rebuilds the adapter from scratch on each call, so calling it again after new data arrives
     * replaces the whole list.
     */
    fun showList() {
        setTitle(getString(R.string.thanks))
        setTopMarginForToolBar()

        val dbHelper = DatabaseHelper.getInstance()

        val thankList = dbHelper.currentPeriodThanks
        val statistic: ThankStatisticModel? = dbHelper.thankStatistic

        // With no statistic stored, both views keep whatever visibility they already have.
        if (statistic != null) {
            if (statistic.isReceivedThanksExists) {
                view!!.containerNoThanks.visibility = View.GONE
                view!!.rvThanks.visibility = View.VISIBLE
            } else {
                view!!.containerNoThanks.visibility = View.VISIBLE
                view!!.rvThanks.visibility = View.GONE
            }
        }

        val adapterThanks = ThankAdapter()

        // Taps on a single thank do nothing; only the no-argument callback navigates to the full
        // list.
        adapterThanks.setIOnItemClickListener(object : IOnItemClickListener<ThankModel> {
            override fun onClick(item: ThankModel) {
            }

            override fun onClick() {
                (activity as MainActivity).navigateToAllThanks()
            }
        })

        adapterThanks.setAdapterData(thankList)

        view!!.rvThanks.adapter = adapterThanks
        (view!!.rvThanks.layoutManager as GridLayoutManager).spanCount = columns

        // The lookup needs the same column count as the layout manager so that its span sizes fit
        // the grid.
        val spanLookup = CustomSpanSizeLookup()
        spanLookup.setColumns(columns)

        (view!!.rvThanks.layoutManager as GridLayoutManager).spanSizeLookup = spanLookup
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setNavIcon(false)
        (activity as MainActivity).collapsingToolbarUnhideable()
    }

    /**
     * Reads the flag here as well as in onCreate, with the same key and default, so both stages
     * agree.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) isInitialStart =
            savedInstanceState.getBoolean("is_initial_start", true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_initial_start", isInitialStart)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        (activity as MainActivity).showOverflowMenu(false)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getTAG(): String = Companion.TAG

    private fun fetchStatistic() {
        // runBlocking holds the calling thread until the launched job finishes, which is once
        // fetchThanks returns; the listener may fire later.
        runBlocking {
            val job = launch {
                ServerInteractor(context!!).fetchThanks(object :
                    OnResultListener<ThanksStatisticRequest> {
                    override fun onResult(result: ThanksStatisticRequest) {
                        // The view is gone when the user left before the statistics arrived.
                        if (view != null) showList()
                    }

                    override fun onError(error: String) {
                        // No activity to show it in when the user left before the failure arrived.
                        (activity as BaseActivity?)?.showLongToast(error)
                    }
                })
            }
            job.join()
        }
    }

    companion object {
        const val TAG = "FragmentThanks"
    }
}

/*
 * Shows the thanks stored in the local database grouped by month, and refreshes them from the
 * server when the fragment is first created. onCreate decides whether to fetch, using an
 * "is_initial_start" flag that is saved and restored with the instance state, so recreating the
 * fragment does not fetch again. When the fetch succeeds, its callback replaces the stored thanks
 * and calls setUpList. setUpList turns the rows into ThanksPeriod entries, one for each month, and
 * marks where a new year begins. It then hands them to the adapter that afterViewsLoaded attached.
 */
package com.renlanix.lightitportal.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater

import androidx.recyclerview.widget.RecyclerView

import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.activities.BaseActivity
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.AllThanksRowAdapter
import com.renlanix.lightitportal.api.OnResultListener
import com.renlanix.lightitportal.api.ServerInteractor
import com.renlanix.lightitportal.api.models.ThanksPeriod
import com.renlanix.lightitportal.api.models.response.thanks.ThankModelResponse
import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.fragments.base.BaseListFragment
import com.renlanix.lightitportal.utils.TimeUtils

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment

@EFragment(R.layout.fragment_all_my_thanks)
open class FragmentAllThanks : BaseListFragment() {

    companion object {
        const val TAG: String = "FragmentAllThanks"
    }

    private val adapter = AllThanksRowAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored bundle carries the flag written in onSaveInstanceState, so a recreated
        // fragment skips the fetch below. A missing key defaults to true.
        if (savedInstanceState != null) {
            isInitialStart = savedInstanceState.getBoolean("is_initial_start", true)
        }

        if (isInitialStart) {
            if (isOnline(context!!)) {
                fetchAllMyThanks()
            } else {
                (activity as MainActivity).showNoInternetDialog()
            }
            // Runs in both the online and the offline branch.
            DatabaseHelper.getInstance().flipThanks()
            // onSaveInstanceState persists this cleared value, which keeps later recreations from
            // fetching.
            isInitialStart = false
        }

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setNavIcon(false)
    }

    @AfterViews
    fun afterViewsLoaded() {
        setTitle(getString(R.string.all_thanks))
        // The same adapter instance is filled here and again by the fetch callback through
        // setUpList.
        view!!.findViewById<RecyclerView>(R.id.rvAllThanks).adapter = adapter
        setUpList()
    }

    fun setUpList() {
        val listWithPeriod = DatabaseHelper.getInstance().thanksWithPeriod
        // Group thanks by month, keeping the order in which months appear
        val mapWithPeriod = LinkedHashMap<Long, MutableList<ThankModel>>()
        for (thank in listWithPeriod) {
            // A missing key counts as empty, so the first thank of a month creates that month's
            // list and later thanks of the same month are appended to it.
            if (mapWithPeriod[thank.month].isNullOrEmpty()) {
                mapWithPeriod[thank.month] = arrayListOf(thank)
            } else {
                mapWithPeriod[thank.month]?.add(thank)
            }
        }

        val adapterList: MutableList<ThanksPeriod> = mutableListOf()
        for ((key, value) in mapWithPeriod) {
            val period = ThanksPeriod()
            period.thanksPeriod = value
            period.period = key
            adapterList.add(period)
            // The current period has already been appended, so index size - 2 is the previous
            // entry. Example with two months of one year followed by one month of the next year:
            // the first entry shows its year because the list size is 1. The second entry does
            // not. The third does, because its predecessor's year differs.
            if (adapterList.size == 1 || !TimeUtils.isTheSameYear(adapterList[adapterList.size - 2].period, period.period)) {
                period.isShowYear = true
            }
        }

        adapter.setAdapterData(adapterList)
        // The whole list is replaced, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * runBlocking returns only after the launched job finishes.
     */
    private fun fetchAllMyThanks() = runBlocking {
        val job = launch {
            ServerInteractor(context!!).fetchAllMyThanks(object : OnResultListener<List<ThankModelResponse>> {
                override fun onResult(result: List<ThankModelResponse>) {
                    val listThanks = ArrayList<ThankModel>()
                    for (thanks in result) {
                        listThanks.add(thanks.thankModel)
                    }
                    // Stored thanks are cleared before the server's list is written, so setUpList
                    // rebuilds the list from the server result alone.
                    DatabaseHelper.getInstance().deleteThanksWithPeriod()
                    DatabaseHelper.getInstance().writeThanks(listThanks)
                    setUpList()
                }

                override fun onError(error: String) {
                    (activity as BaseActivity).showLongToast(error)
                }
            })
        }
        job.join()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        (activity as MainActivity).showOverflowMenu(false)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            isInitialStart = savedInstanceState.getBoolean("is_initial_start", true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written under the same key that onCreate and onViewStateRestored read.
        outState.putBoolean("is_initial_start", isInitialStart)
        super.onSaveInstanceState(outState)
    }

    override fun getTAG(): String = FragmentAllThanks.TAG
}

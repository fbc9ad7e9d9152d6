/*
 * Binds a list of ThanksPeriod items into rows inflated from view_all_thanks_row_item, one
 * AllThanksRowVH per row. The adapter keeps no state of its own, and onBindViewHolder passes the
 * item at the row's position to the holder's bind, which fills the row.
 */
package com.renlanix.lightitportal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter
import com.renlanix.lightitportal.adapters.holders.AllThanksRowVH
import com.renlanix.lightitportal.api.models.ThanksPeriod

class AllThanksRowAdapter : BaseRecyclerViewAdapter<ThanksPeriod, AllThanksRowVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllThanksRowVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.view_all_thanks_row_item,
                parent,
                false
            )
        return AllThanksRowVH(
            view
        )
    }

    override fun onBindViewHolder(holder: AllThanksRowVH, position: Int) {
        holder.bind(adapterData[position])
    }
}

/*
 * Binds a period row whose thanks fill a nested flippable adapter and whose divider names the
 * period.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.AllThanksFlippableAdapter
import com.renlanix.lightitportal.api.models.ThanksPeriod
import com.renlanix.lightitportal.utils.TimeUtils

class AllThanksRowVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var flippableAdapter = AllThanksFlippableAdapter()

    fun bind(period: ThanksPeriod) {
        // The holder's one adapter gets the new list and is then set on the inner RecyclerView
        // again, so that list shows this period.
        flippableAdapter.setAdapterData(period.thanksPeriod)
        itemView.findViewById<RecyclerView>(R.id.rvAllThanksRow).adapter = flippableAdapter

        // Year then month when isShowYear is set, otherwise the month alone.
        val title = if (period.isShowYear) "${TimeUtils.getYearFrom(period.period)} ${TimeUtils.getMonthFrom(period.period)}"
        else {
            TimeUtils.getMonthFrom(period.period)
        }
        itemView.findViewById<TextView>(R.id.devider_text).text = title
    }

}

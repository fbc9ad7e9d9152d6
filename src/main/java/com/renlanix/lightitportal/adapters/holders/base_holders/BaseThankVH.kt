/*
 * Gives thank row holders shared helpers for reason text and count-based view visibility.
 */
package com.renlanix.lightitportal.adapters.holders.base_holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.database.models.ThankModel

open class BaseThankVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    protected fun getReason(thank: ThankModel): String {
        val name = if (thank.nameReason != null) thank.nameReason else thank.ownReason
        return name
    }

    /**
     * Counts of 1 or below give INVISIBLE, which still reserves layout space.
     */
    protected fun getVisibility(count: Int): Int =
        if (count > 1) View.VISIBLE else View.INVISIBLE
}

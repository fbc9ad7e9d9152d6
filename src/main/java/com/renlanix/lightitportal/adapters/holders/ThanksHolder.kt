/*
 * Binds the header that tells how many thanks are left, formatting thanks_left with the number and
 * a Russian word ending that UtilsTextThanks picks for that number.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.utils.UtilsTextThanks

class ThanksHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(thanksLeft: Int) {
        val endingRU = UtilsTextThanks.thanksWordEndingRU(itemView.context, thanksLeft)
        val thanksLeftText = itemView.context.resources.getString(R.string.thanks_left, thanksLeft, endingRU)
        itemView.findViewById<TextView>(R.id.tvThanksLeft).text = thanksLeftText
    }
}

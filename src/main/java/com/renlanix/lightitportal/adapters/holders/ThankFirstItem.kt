/*
 * Binds the leading item, showing the no-thanks container only when the list is empty; GONE,
 * unlike INVISIBLE, frees its space otherwise.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R

class ThankFirstItem(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(isEmpty: Boolean) {
        if (isEmpty) itemView.findViewById<RelativeLayout>(R.id.containerNoThanks).visibility = View.VISIBLE
        else itemView.findViewById<RelativeLayout>(R.id.containerNoThanks).visibility = View.GONE
    }

}

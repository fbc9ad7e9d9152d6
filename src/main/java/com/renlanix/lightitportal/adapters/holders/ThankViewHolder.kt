/*
 * Binds a static thank cell: the reason text, an icon loaded from reasonIcon, and a count whose
 * badge visibility comes from the base getVisibility.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.holders.base_holders.BaseThankVH
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.utils.ImageUtils

class ThankViewHolder(itemView: View) : BaseThankVH(itemView) {

    fun bind(thanks: ThankModel) {
        itemView.findViewById<TextView>(R.id.textViewReason).text = getReason(thanks)
        ImageUtils.loadImageInto(itemView.findViewById<ImageView>(R.id.thanksIcon), itemView.context, null, thanks.reasonIcon, null, false)
        itemView.findViewById<TextView>(R.id.tvCounter).text = thanks.count.toString()
        // The counter text is set whatever the count; only the container's visibility depends on
        // it.
        itemView.findViewById<FrameLayout>(R.id.containerCounter).visibility = getVisibility(thanks.count)
    }

}

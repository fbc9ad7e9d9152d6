/*
 * Binds a ThankReason to a list row: loads its icon into ivIcon, shows its name and paints the row
 * background according to the selection state. Subclasses can override bind to add to this.
 */
package com.renlanix.lightitportal.adapters.holders.base_holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.database.models.ThankReason
import com.renlanix.lightitportal.utils.ImageUtils

open class BaseThankReasonVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(reason: ThankReason) {
        ImageUtils.loadImageInto(itemView.findViewById<ImageView>(R.id.ivIcon), itemView.context, null, reason.icon, null, false)
        itemView.findViewById<TextView>(R.id.textViewReason).text = reason.name
        itemView.setBackgroundColor(getBackground(reason))
    }

    /**
     * Selected reasons get thank_select_color and all others colorWhite, so rebinding after a
     * selection toggle repaints the row.
     */
    private fun getBackground(reason: ThankReason): Int =
        if (reason.isSelected)
            itemView.context.resources.getColor(R.color.thank_select_color)
        else
            itemView.context.resources.getColor(R.color.colorWhite)
}

/*
 * Binds one thank cell that flips between an icon face and a reason-text face. bind fills the
 * reason and counter text, then flipView uses the model's isFlipped and count to pick the face and
 * decide whether the counter badge shows.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.holders.base_holders.BaseThankVH
import com.renlanix.lightitportal.database.models.ThankModel

class AllThanksFlippableVH(itemView: View) : BaseThankVH(itemView) {

    fun bind(thank: ThankModel) {
        itemView.findViewById<TextView>(R.id.textViewReason).text = getReason(thank)
        itemView.findViewById<TextView>(R.id.tvCounter).text = thank.count.toString()
        flipView(thank)
    }

    /**
     * Hidden views are set INVISIBLE, so both faces keep their space. The counter shows only on
     * the icon face when there is more than one thank: count 3 unflipped shows it, while count 3
     * flipped or count 1 hides it.
     */
    fun flipView(thank: ThankModel) {
        if (thank.isFlipped) {
            itemView.findViewById<ImageView>(R.id.thanksIcon).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.textViewReason).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.thanksIcon).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.textViewReason).visibility = View.INVISIBLE
        }
        if (thank.count > 1 && !thank.isFlipped)
            itemView.findViewById<FrameLayout>(R.id.containerCounter).visibility = View.VISIBLE
        else
            itemView.findViewById<FrameLayout>(R.id.containerCounter).visibility = View.INVISIBLE
    }
}

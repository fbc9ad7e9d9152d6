/*
 * Binds a ChartTopUser row with name and thanks count; loading the avatar is left to callers, who
 * reach its view through avatar.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser
import de.hdodenhof.circleimageview.CircleImageView

class ChartUsersVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looks the view up again on every read.
     */
    val avatar: ImageView
        get() = itemView.findViewById<CircleImageView>(R.id.ivAvatar)

    fun bind(user: ChartTopUser) {
        // Last name first, first name on the next line.
        val name = "${user.lastName}\n${user.firstName}"
        itemView.findViewById<TextView>(R.id.tvName).text = name
        itemView.findViewById<TextView>(R.id.tvThanksAmount).text =
            user.thanksCount.toString()
    }
}

/*
 * Shows chart top users in a list, where each row binds the user, loads the avatar from a
 * thumbnail URL and a full photo URL, and opens that user's profile on tap. The context captured
 * when a holder is created is reused for image loading and navigation. It must be a MainActivity,
 * or the click casts fail.
 */
package com.renlanix.lightitportal.adapters.opened_post

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter
import com.renlanix.lightitportal.adapters.holders.opened_post.ChartUsersVH
import com.renlanix.lightitportal.database.models.post_chart.ChartTopUser
import com.renlanix.lightitportal.utils.ImageUtils

class ChartUsersAdapter : BaseRecyclerViewAdapter<ChartTopUser, ChartUsersVH>() {
    private lateinit var mContext: Context
    private val imageSize: Int = 80
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChartUsersVH {
        // RecyclerView creates a holder before binding any row, so this lateinit field is set by
        // the time onBindViewHolder reads it.
        mContext = parent.context
        return ChartUsersVH(LayoutInflater.from(parent.context).inflate(R.layout.rv_item_chart_user, parent, false))
    }

    override fun onBindViewHolder(holder: ChartUsersVH, position: Int) {
        val item = data[position]
        holder.bind(item)
        ImageUtils.loadImageInto(
            holder.avatar, mContext, item.getPhotoThumbnailUrl(), item.getPhotoUrl(),
            imageSize, true
        )
        holder.itemView.findViewById<ConstraintLayout>(R.id.containerChartTopUser).setOnClickListener {
            (mContext as MainActivity).getUserById(item.getId())
            (mContext as MainActivity).fragmentManagerForEmployeeProfile(0, item.getId(), false)
        }
    }

}

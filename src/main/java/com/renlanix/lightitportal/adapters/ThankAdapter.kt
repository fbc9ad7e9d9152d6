/*
 * Shows a list of ThankModel items behind one extra header row at adapter position 0. getItemCount
 * adds ADDITIONAL_ITEM to the data size, and getItemViewType marks position 0 as FIRST_ITEM.
 * Binding then shifts each later position back by one to index the data. Clicks on the header's
 * card go to the listener passed to setIOnItemClickListener, which must be set before the header
 * is bound.
 */
package com.renlanix.lightitportal.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter
import com.renlanix.lightitportal.adapters.holders.ThankFirstItem
import com.renlanix.lightitportal.adapters.holders.ThankViewHolder
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.fragments.IOnItemClickListener

class ThankAdapter : BaseRecyclerViewAdapter<ThankModel, RecyclerView.ViewHolder>() {

    private lateinit var onItemClickListener: IOnItemClickListener<ThankModel>

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The viewType is passed back through getItemViewType, so viewType 0 (FIRST_ITEM) maps to
        // the header holder and 1 (THANK_ITEM) maps to a ThankViewHolder.
        if (getItemViewType(viewType) == FIRST_ITEM) {
            holder = ThankFirstItem(
                LayoutInflater.from(viewGroup.context)
                    .inflate(
                        R.layout.view_first_item_thank,
                        viewGroup,
                        false
                    )
            )
        } else {
            holder = ThankViewHolder(
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.view_thanks_item, viewGroup, false)
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header takes position 0, so adapter position 2 reads data index 1.
        if (getItemViewType(position) == FIRST_ITEM) {
            (holder as ThankFirstItem).itemView.findViewById<CardView>(R.id.containerAllThanks)
                .setOnClickListener { onItemClickListener.onClick() }
            holder.bind(data.isEmpty())
        } else {
            (holder as ThankViewHolder).bind(data[position - ADDITIONAL_ITEM])
        }
    }

    /**
     * With 3 thanks this returns 4, and with none it still returns 1, so the header always shows.
     */
    override fun getItemCount(): Int = adapterData.size + ADDITIONAL_ITEM

    fun setIOnItemClickListener(listener: IOnItemClickListener<ThankModel>) {
        onItemClickListener = listener
    }

    override fun getItemViewType(position: Int): Int = if (position == FIRST_ITEM) FIRST_ITEM else THANK_ITEM

    companion object {
        const val FIRST_ITEM = 0
        const val THANK_ITEM = 1
        const val ADDITIONAL_ITEM = 1
    }
}

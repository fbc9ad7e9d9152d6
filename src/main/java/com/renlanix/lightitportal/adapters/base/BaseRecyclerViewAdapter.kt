/*
 * Generic RecyclerView adapter base that holds the item list, whose size is the item count;
 * subclasses can replace the list or refresh one item.
 */
package com.renlanix.lightitportal.adapters.base

import androidx.recyclerview.widget.RecyclerView
import com.renlanix.lightitportal.R

abstract class BaseRecyclerViewAdapter<E, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val photoPlaceHolder = R.drawable.cam
    val photoError = R.drawable.cam

    protected var data: MutableList<E> = arrayListOf()

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Keeps the caller's list itself and calls no notify method.
     */
    open fun setAdapterData(data: MutableList<E>) {
        this.data = data
    }

    val adapterData: MutableList<E> get() = data

    /**
     * The item is found by equals, so it must already be in the list.
     */
    fun updateItem(item: E) {
        val indexOf = data.indexOf(item)
        data[indexOf] = item
        notifyItemChanged(indexOf)
    }

}

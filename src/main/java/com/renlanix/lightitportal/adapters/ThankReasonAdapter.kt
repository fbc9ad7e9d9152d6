/*
 * Shows a single-choice list of thank reasons whose last row is an editable own-reason field.
 * Selecting a row, by a click or by the first touch on that field, clears any earlier selection.
 * It then refreshes the changed rows through updateItem and reports the chosen reason to the
 * IOnItemClickListener. The listener and the IObjectDelivery receiver are lateinit, so
 * setIOnItemClickListener must run before holders are created and setObjectDelivery before the
 * last row is bound. Each binding of that row hands its input field to the receiver.
 */
package com.renlanix.lightitportal.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.renlanix.lightitportal.IObjectDelivery
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.base.BaseRecyclerViewAdapter
import com.renlanix.lightitportal.adapters.holders.ThankReasonMyOptionVH
import com.renlanix.lightitportal.adapters.holders.ThankReasonVH
import com.renlanix.lightitportal.adapters.holders.base_holders.BaseThankReasonVH
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse
import com.renlanix.lightitportal.fragments.IOnItemClickListener

class ThankReasonAdapter : BaseRecyclerViewAdapter<ThankReasonResponse, BaseThankReasonVH>() {

    /**
     * Assigned only when the last item is bound; an item click clears its focus once it is
     * assigned.
     */
    private lateinit var etReason: TextInputEditText

    private var onKeyboardHide: View.OnClickListener? = null
    private lateinit var onClickListener: IOnItemClickListener<ThankReasonResponse>
    private lateinit var objectDelivery: IObjectDelivery<View>

    // view type 0 is the own-reason input, 1 is a regular reason
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseThankReasonVH =
        if (viewType == 0) ThankReasonMyOptionVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_thank_my_reason_item, parent, false)
        ).apply { setIOnItemClickListener(onClickListener) } else ThankReasonVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_thank_reason_item, parent, false)
        )

    // the last item holds the own-reason input
    override fun getItemViewType(position: Int): Int =
        if (position == adapterData.size - 1) 0 else 1

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: BaseThankReasonVH, position: Int) {
        holder.bind(adapterData[position])
        // The lambda captures the position at bind time. Clearing the input's focus first moves
        // the cursor off the own-reason field when a regular row is picked.
        holder.itemView.setOnClickListener {
            if (::etReason.isInitialized) etReason.clearFocus()
            select(position)
        }
        if (getItemViewType(position) == 0) {
            etReason = (holder as ThankReasonMyOptionVH).itemView
                .findViewById(R.id.edit_text_new_thank)
            objectDelivery.deliver(etReason)
            // The last reason is marked as the own one on every bind; in a one-item list that
            // single item is the own reason.
            adapterData[position].isOwnReason = true

            // Returning false leaves the touch to the field, so it still takes focus and shows its
            // cursor. Only an ACTION_DOWN on an unselected row selects it, so a drag or a later
            // tap does not run the selection again.
            holder.itemView.findViewById<TextInputEditText>(R.id.edit_text_new_thank)
                .setOnTouchListener { _: View?, motionEvent: MotionEvent ->
                    if (!adapterData[position].isSelected) {
                        if (motionEvent.action == MotionEvent.ACTION_DOWN) select(position)
                    }
                    false
                }
            // This replaces the click listener set above, so tapping the own-reason row selects it
            // without clearing the field's focus.
            holder.itemView.setOnClickListener {
                select(position)
            }
        }
    }

    /**
     * Tapping the row that is already selected returns early, so the listener is not called twice
     * for the same choice. For example, with row 1 selected, select(3) unselects and refreshes row
     * 1, then marks row 3, refreshes it and reports it.
     */
    private fun select(position: Int) {
        if (adapterData[position].isSelected) return
        removeSelection()
        adapterData[position].isSelected = true
        updateItem(adapterData[position])
        onClickListener.onClick(adapterData[position])
    }

    /**
     * Every item is scanned instead of tracking the previous index, so any number of stale
     * selections is cleared, and only items that change are refreshed.
     */
    private fun removeSelection() {
        adapterData.forEach {
            if (it.isSelected) {
                it.isSelected = false
                updateItem(it)
            }
        }
    }


    fun setIOnItemClickListener(listener: IOnItemClickListener<ThankReasonResponse>) {
        onClickListener = listener
    }

    fun setHideKeyboardListener(listener: View.OnClickListener) {
        onKeyboardHide = listener
    }

    fun setObjectDelivery(listener: IObjectDelivery<View>) {
        objectDelivery = listener
    }
}

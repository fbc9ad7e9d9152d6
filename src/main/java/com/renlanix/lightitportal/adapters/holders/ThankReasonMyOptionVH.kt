/*
 * Binds the reason row with an editable own-reason field. Each bind fills the field from the
 * reason and attaches a fresh watcher that copies edits back into reason.ownReason and reports the
 * reason to the listener. setIOnItemClickListener must run before the user types, because the
 * watcher reads the lateinit listener.
 */
package com.renlanix.lightitportal.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.adapters.holders.base_holders.BaseThankReasonVH
import com.renlanix.lightitportal.api.models.response.thanks.ThankReasonResponse
import com.renlanix.lightitportal.database.models.ThankReason
import com.renlanix.lightitportal.fragments.IOnItemClickListener

class ThankReasonMyOptionVH(itemView: View) : BaseThankReasonVH(itemView) {

    private lateinit var onClickListener: IOnItemClickListener<ThankReasonResponse>
    private var textWatcher: TextWatcher? = null

    override fun bind(reason: ThankReason) {
        super.bind(reason)
        // The previous bind's watcher is removed and the text is set before the new watcher is
        // attached, so only this reason's watcher stays on the field.
        itemView.findViewById<TextInputEditText>(R.id.edit_text_new_thank).removeTextChangedListener(textWatcher)
        itemView.findViewById<TextInputEditText>(R.id.edit_text_new_thank).setText(reason.ownReason)
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only a real change is reported: ownReason "ab" edited to "abc" stores "abc" and
                // calls the listener once, while text equal to ownReason does nothing.
                if (reason.ownReason != s.toString()) {
                    reason.ownReason = s.toString()
                    // The reason must be a ThankReasonResponse at run time, or this cast throws.
                    onClickListener.onClick(reason as ThankReasonResponse)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        itemView.findViewById<TextInputEditText>(R.id.edit_text_new_thank).addTextChangedListener(textWatcher)


    }

    fun setIOnItemClickListener(listener: IOnItemClickListener<ThankReasonResponse>) {
        this.onClickListener = listener
    }

    companion object {
        const val THANK_REASON_MY_OPTION = 0
    }
}

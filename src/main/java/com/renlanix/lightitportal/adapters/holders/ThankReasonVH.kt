/*
 * Reason holder that uses only the base binding, with constant 1 against the own-option holder's
 * 0.
 */
package com.renlanix.lightitportal.adapters.holders

import android.view.View
import com.renlanix.lightitportal.adapters.holders.base_holders.BaseThankReasonVH

class ThankReasonVH(itemView: View) : BaseThankReasonVH(itemView) {

    companion object {
        const val THANK_REASON = 1
    }
}

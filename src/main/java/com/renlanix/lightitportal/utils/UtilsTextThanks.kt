/*
 * Picks one of three word endings for a thanks count from the thank_ending string array, based on
 * the count's last digits.
 */
package com.renlanix.lightitportal.utils

import android.content.Context
import com.renlanix.lightitportal.R

class UtilsTextThanks {

    companion object {
        /**
         * Example: 121 becomes 21 and then 1, giving endings[0]. 112 becomes 12, giving
         * endings[2]. 0, 5 and negative counts also give endings[2].
         */
        fun thanksWordEndingRU(context: Context, thanks: Int): String {
            var count = thanks
            val endings = context.resources.getStringArray(R.array.thank_ending)
            if (count > 100) {
                count %= 100
            }
            if (count > 20) {
                count %= 10
            }
            return when (count) {
                1 -> endings[0]
                2, 3, 4 -> endings[1]
                else -> endings[2]
            }
        }
    }
}

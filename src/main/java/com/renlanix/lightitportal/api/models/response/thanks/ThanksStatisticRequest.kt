/*
 * Gson model of thanks statistics: thanks left, the total received this month, the received thank
 * entries and a flag saying whether any exist.
 */
package com.renlanix.lightitportal.api.models.response.thanks

import com.google.gson.annotations.SerializedName

class ThanksStatisticRequest {
    @SerializedName("thanks_left")
    var thanksLeft: Int = 0
        /**
         * Private setters keep these values read-only to callers. Gson still fills them by
         * reflection.
         */
        private set

    @SerializedName("total_received_month_thanks_num")
    var totalReceivedMonthThanks: Int = 0
        private set

    @SerializedName("received_thanks")
    val receivedThanks : MutableList<ThankModelResponse> = mutableListOf()

    @SerializedName("is_received_thanks_exists")
    var isReceivedThanksExists: Boolean = false
        private set
}

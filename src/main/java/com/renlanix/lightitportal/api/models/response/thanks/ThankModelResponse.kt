/*
 * Gson response model for one thank entry. The thankModel getter turns it into a ThankModel by
 * copying the ids, the count and the reason texts. Only the month string is converted to a Long,
 * through TimeUtils.
 */
package com.renlanix.lightitportal.api.models.response.thanks

import com.google.gson.annotations.SerializedName
import com.renlanix.lightitportal.database.models.ThankModel
import com.renlanix.lightitportal.utils.TimeUtils

class ThankModelResponse{
    @SerializedName("count")
    var count : Int = 0

    @SerializedName("id")
    var id : Long = 0

    @SerializedName("reason_id")
    var reasonId : Long = 0

    @SerializedName("receiver")
    var receiverId : Long = 0

    @SerializedName("sender")
    var senderId : Long = 0

    @SerializedName("created")
    var created: String = ""

    @SerializedName("modified")
    var modified: String = ""

    @SerializedName("year")
    var year: String = ""

    @SerializedName("month")
    var month: String = ""

    @SerializedName("own_reason")
    var ownReason : String = ""

    @SerializedName("reason_name")
    var nameReason : String = ""

    @SerializedName("reason_icon")
    var reasonIcon : String = ""

    /**
     * Builds a new ThankModel on every access, so changes made to a returned instance never reach
     * this response.
     */
    val thankModel : ThankModel get() {
        val thankModel = ThankModel()
        thankModel.reasonId = reasonId
        thankModel.senderId = senderId
        thankModel.receiverId = receiverId
        thankModel.count = count
        thankModel.ownReason = ownReason
        thankModel.nameReason = nameReason
        thankModel.reasonIcon = reasonIcon
        // Only the month is parsed; the other dates get the default value
        thankModel.created = MONTH_DEFAULT
        thankModel.modified = MONTH_DEFAULT
        thankModel.year = MONTH_DEFAULT
        // An empty month gives MONTH_DEFAULT without calling TimeUtils. Any other string, for
        // example a month value sent by the server, is passed to TimeUtils.getMillisecondsFrom.
        thankModel.month = if (month == "") MONTH_DEFAULT else TimeUtils.getMillisecondsFrom(month)

        return thankModel
    }

    companion object{
        /**
         * The value 1 is written into every date field the getter does not take from the response.
         */
        const val MONTH_DEFAULT : Long = 1
    }
}

/*
 * Open Gson base class that holds a count and a reason id, and is extended by ReceivedThanks.
 */
package com.renlanix.lightitportal.database

import com.google.gson.annotations.SerializedName

open class BaseThankModel {
    @SerializedName("count")
    var count: Int = 0

    @SerializedName("reason_id")
    private var reasonId: Long = 0
}

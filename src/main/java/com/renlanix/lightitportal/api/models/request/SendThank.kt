/*
 * Request body for sending a thank. Gson writes the receiver id, an optional reason id and the
 * custom reason text.
 */
package com.renlanix.lightitportal.api.models.request

import com.google.gson.annotations.SerializedName

data class SendThank(
        val receiverId : Long
){
    @SerializedName("receiver")
    var receiver : Long = receiverId
    @SerializedName("reason")
    var reason: Long? = null
    @SerializedName("own_reason")
    lateinit var ownReason : String
}

/*
 * Response item for a received thank. It adds a reason icon and a custom reason text, both empty
 * by default, to the count and reason id it inherits.
 */
package com.renlanix.lightitportal.api.models.response

import com.google.gson.annotations.SerializedName
import com.renlanix.lightitportal.database.BaseThankModel

class ReceivedThanks : BaseThankModel() {

    @SerializedName("reason__icon")
    var reasonIcon: String = ""

    @SerializedName("own_reason")
    var ownReason: String = ""

}

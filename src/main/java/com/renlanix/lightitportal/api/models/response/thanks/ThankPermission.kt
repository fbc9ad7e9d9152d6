/*
 * Gson response that says whether a thank may be sent. It stays false if the field is missing.
 */
package com.renlanix.lightitportal.api.models.response.thanks

import com.google.gson.annotations.SerializedName

class ThankPermission {

    @SerializedName("is_thank_allowed")
    var isThankAllowed : Boolean = false

}

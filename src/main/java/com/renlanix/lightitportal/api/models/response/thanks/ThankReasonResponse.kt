/*
 * Adds java.io.Serializable to ThankReason's fields and declares no members of its own.
 */
package com.renlanix.lightitportal.api.models.response.thanks

import com.renlanix.lightitportal.database.models.ThankReason
import java.io.Serializable

class ThankReasonResponse : ThankReason(), Serializable{
}

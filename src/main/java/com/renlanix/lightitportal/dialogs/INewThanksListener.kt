/*
 * Callback that receives the UserModel whose thanks action was pressed.
 */
package com.renlanix.lightitportal.dialogs

import com.renlanix.lightitportal.database.models.UserModel

interface INewThanksListener {

    fun onThanksPress(user: UserModel)
}

/*
 * Holds user rows for a birthdays list using the shared list state.
 */
package com.renlanix.lightitportal.view_models

import com.renlanix.lightitportal.database.models.UserModel
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class BirthdaysListVM : BaseListViewModel<UserModel>()

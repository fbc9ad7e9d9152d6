/*
 * Holds user rows for an employees list via the shared list state.
 */
package com.renlanix.lightitportal.view_models

import com.renlanix.lightitportal.database.models.UserModel
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class EmployeesVM : BaseListViewModel<UserModel>()

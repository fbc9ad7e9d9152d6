/*
 * Holds post rows for a feed list through the shared list state.
 */
package com.renlanix.lightitportal.view_models

import com.renlanix.lightitportal.database.models.PostModel
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class PostsListVM : BaseListViewModel<PostModel>()

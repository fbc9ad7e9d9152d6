/*
 * Exposes album rows to screens through the shared list view-model state.
 */
package com.renlanix.lightitportal.view_models

import com.renlanix.lightitportal.database.models.AlbumModel
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class AlbumsVM : BaseListViewModel<AlbumModel>()

/*
 * Loads the photos of one album from the database into the shared list data.
 */
package com.renlanix.lightitportal.view_models

import com.renlanix.lightitportal.database.DatabaseHelper
import com.renlanix.lightitportal.database.models.AlbumModel
import com.renlanix.lightitportal.database.models.AlbumPhotoModel
import com.renlanix.lightitportal.view_models.base.BaseListViewModel

class PhotosListVM : BaseListViewModel<AlbumPhotoModel>() {

    var albumId = 0L
    lateinit var albumModel: AlbumModel

    /**
     * albumModel must be assigned first, and setData needs the main thread.
     */
    fun updateData() {
        setData(DatabaseHelper.getInstance().getPhotos(albumId, albumModel.isPublic))
    }
}

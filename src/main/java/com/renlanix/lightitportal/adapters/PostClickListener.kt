/*
 * Callback interface that receives the PostModel a user clicked.
 */
package com.renlanix.lightitportal.adapters

import com.renlanix.lightitportal.database.models.PostModel

interface PostClickListener {

    fun postClicked(post: PostModel)
}

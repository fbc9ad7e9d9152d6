/*
 * Reports a post's star toggle with its new favourite state, or a request to open a post.
 */
package com.renlanix.lightitportal.adapters;

import com.renlanix.lightitportal.database.models.PostModel;

public interface OnStarPressListener {
    void onStarPress(long id, boolean isFavorite);
    void onStartFragmentPost(PostModel model);
}

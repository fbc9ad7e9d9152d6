/*
 * Maps a favourite flag to a filled or outlined star drawable, with one pair for general use and a
 * white pair for the toolbar.
 */
package com.renlanix.lightitportal.utils

import com.renlanix.lightitportal.R

class PostIconK {
    companion object {
        fun getFavouriteIcon(isFavourite: Boolean): Int {
            return if (isFavourite) R.drawable.ic_favourite else R.drawable.ic_favourite_false
        }

        fun getFavouriteIconToolbar(isFavourite: Boolean): Int {
            return if (isFavourite) R.drawable.ic_white_star_50dp else R.drawable.ic_white_star_border_50dp
        }
    }
}

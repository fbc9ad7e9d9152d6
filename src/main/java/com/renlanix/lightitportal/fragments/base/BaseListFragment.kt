/*
 * Adds list state to BaseFragment: three color resources, refresh and scroll-to-top flags with
 * matching key constants, and a scrollToTop hook that does nothing unless a subclass overrides it.
 */
package com.renlanix.lightitportal.fragments.base

import androidx.annotation.ColorRes
import com.renlanix.lightitportal.R

abstract class BaseListFragment : BaseFragment() {

    open fun scrollToTop() {
        // Not necessary for all
    }

    @ColorRes
    protected val firstColor = R.color.colorPrimary
    @ColorRes
    protected val secondColor = R.color.material_green
    @ColorRes
    protected val thirdColor = R.color.holo_red_light

    protected var isRefreshing = false
    protected var isRefreshEnable = false
    protected var scrollToTop = false

    companion object {
        const val IS_REFRESHING = "isRefreshing"
        const val IS_REFRESH_ENABLED = "is_refresh_enabled"
        const val SCROLL_TO_TOP = "scroll_to_top"
    }
}

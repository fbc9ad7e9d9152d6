/*
 * Keeps one lazily created shared instance whose flag records whether a next page is loading.
 */
package com.renlanix.lightitportal

class PaginationHelper {

    var isNextPageLoading = false

    private object Holder {
        val INSTANCE = PaginationHelper()
    }

    companion object {
        val instance: PaginationHelper by lazy { Holder.INSTANCE }
    }
}

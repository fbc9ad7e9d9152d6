/*
 * A single callback an implementer uses to refresh shown vote results.
 */
package com.renlanix.lightitportal.adapters.opened_post

interface OnUpdateVoteResults {
    fun onUpdateVoteResults()
}

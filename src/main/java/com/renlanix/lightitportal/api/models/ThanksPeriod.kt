/*
 * Pairs a mutable list of thank models with a period timestamp, which defaults to the creation
 * time, and a year-display flag.
 */
package com.renlanix.lightitportal.api.models

import com.renlanix.lightitportal.database.models.ThankModel

class ThanksPeriod {
    /**
     * Declared lateinit, so it must be assigned before it is read.
     */
    lateinit var thanksPeriod : MutableList<ThankModel>
    var period : Long = System.currentTimeMillis()
    var isShowYear : Boolean = false
}

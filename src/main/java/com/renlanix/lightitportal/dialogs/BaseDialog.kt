/*
 * Base class for dialog fragments. Subclasses must supply a tag and a keyboard open/close handler,
 * and they get helpers for locking orientation and checking connectivity.
 */
package com.renlanix.lightitportal.dialogs

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.DialogFragment

abstract class BaseDialog: DialogFragment() {

    /**
     * Starts true. INITIAL_START is the matching key string.
     */
    var initialStart = true

    abstract fun getTAG(): String

    /**
     * Passing true locks the activity to portrait. Passing false lets the sensor choose any of the
     * four orientations.
     */
    protected fun blockOrientation(activity: Activity, isBlock: Boolean) {
        if (isBlock)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        else
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    abstract fun keyboardListener(isOpen: Boolean, view: View)

    /**
     * Returns true only when an active network exists and reports itself connected. The !! throws
     * if the connectivity service comes back null.
     */
    protected fun isOnline(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connMgr!!.activeNetworkInfo

        return networkInfo != null && networkInfo.isConnected
    }

    companion object {
        const val INITIAL_START = "initial_start"
    }
}

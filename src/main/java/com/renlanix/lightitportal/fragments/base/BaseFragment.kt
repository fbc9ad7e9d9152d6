/*
 * Base for the app's fragments. It assumes the host activity is MainActivity and casts to it to
 * set the action bar title, move the toolbar below the status bar and reach the drawer. A drawer
 * listener added here is kept in a field so onDestroyView can detach it from the drawer when the
 * view goes. Subclasses supply getTAG, and isInitialStart with its IS_INITIAL_START key is left
 * for them to use.
 */
package com.renlanix.lightitportal.fragments.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.renlanix.lightitportal.activities.MainActivity
import com.renlanix.lightitportal.utils.ToolbarUtils

abstract class BaseFragment() : Fragment() {

    protected var isInitialStart: Boolean = true

    private var drawerListener: DrawerLayout.DrawerListener? = null

    /**
     * Works only while the fragment is attached to a MainActivity, since the cast throws for any
     * other activity or a null one.
     */
    fun setTitle(title: String) {
        (activity as MainActivity).setActionBarTitle(title)
    }

    abstract fun getTAG(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("onCreate", javaClass.name)
    }

    /**
     * Passes the status bar height as the second of the four margin values and zero for the other
     * three.
     */
    fun setTopMarginForToolBar() {
        val myToolBar = (activity as MainActivity).getMyToolBar()
        myToolBar.layoutParams = ToolbarUtils.getLayoutParamsMargin(
            myToolBar,
            0,
            ToolbarUtils.getStatusBarHeight(activity as Context), 0, 0);
    }

    /**
     * Adds a listener to the activity's drawer. The drawer outlives this fragment's view, so
     * onDestroyView removes the listener again and a recreated view adds no second one.
     */
    protected fun addDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerListener = listener
        (activity as MainActivity).getDrawer().addDrawerListener(listener)
    }

    override fun onDestroyView() {
        drawerListener?.let { (activity as MainActivity).getDrawer().removeDrawerListener(it) }
        // Clearing the field means a later onDestroyView removes nothing unless addDrawerListener
        // ran again in between.
        drawerListener = null
        super.onDestroyView()
    }

    /**
     * Returns true only when there is an active network and it reports itself connected; no active
     * network gives false.
     */
    protected fun isOnline(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    companion object {
        const val IS_INITIAL_START = "is_initial_start"
    }
}

/*
 * Resolves a map link to coordinates, then updates the opened-post holder on the main thread. It
 * hides the progress bar, records in postVM whether the location is valid, and then shows either
 * the place or the no-location text.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.renlanix.lightitportal.R
import com.renlanix.lightitportal.utils.MapLinkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OpenedPostMainInfoVH.fetchLatLonOnMap(link: String) {
    val latLon = MapLinkUtils.getLatLon(link)
    withContext(Dispatchers.Main) {
        itemView.findViewById<ProgressBar>(R.id.pbOnMap).visibility = View.GONE
        if (latLon == null) {
            postVM.setLocationValid(false)
            itemView.findViewById<TextView>(R.id.tvNoLocationUrl).visibility = View.VISIBLE
            // With no valid location, the map still returns to a previously saved camera position,
            // if there is one.
            if (postVM.cameraPlace != null) {
                setUpCamera(mGoogleMap)
            }
        } else {
            setPlaceCoordinatesToViewModel(latLon)
            postVM.setLocationValid(true)
            itemView.findViewById<TextView>(R.id.tvNoLocationUrl).visibility = View.GONE
            showPlaceOnMap(postVM.place!!, mGoogleMap)
        }
    }
}

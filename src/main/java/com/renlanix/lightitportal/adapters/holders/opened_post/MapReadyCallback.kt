/*
 * When the map is ready, stores it on the holder and mirrors each camera move's target and zoom
 * into postVM, then shows a known place or fetches coordinates from the link before calling
 * showMe.
 */
package com.renlanix.lightitportal.adapters.holders.opened_post

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

class MapReadyCallback(private val vh: OpenedPostMainInfoVH, private val link: String) :
        OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            vh.mGoogleMap = googleMap
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            googleMap.setOnCameraMoveListener {
                vh.postVM.cameraPlace = LatLng(googleMap.cameraPosition.target.latitude,
                        googleMap.cameraPosition.target.longitude)
                vh.postVM.mZoom = googleMap.cameraPosition.zoom
            }
        }
        // Runs even when googleMap is null, using the holder's earlier mGoogleMap.
        if (vh.postVM.place != null) {
            vh.showPlaceOnMap(vh.postVM.place!!, vh.mGoogleMap)
        } else {
            vh.fetchLatLon(link)
        }
        vh.showMe()
    }
}

package com.renlanix.lightitportal.utils

/**
 * The place of an event from its map link. Both calls may go to the network, so they run off the
 * main thread; the work is MapLinkUtils'.
 */
class Settings {
    companion object {
        /**
         * Where a short map link redirects to, or the link itself when it does not redirect.
         */
        fun getLocationLink(link: String): String = MapLinkUtils.fetchFullLinkFrom(link) ?: link

        /**
         * [lat, lon] from the resolved link, else from the original one (which MapLinkUtils
         * resolves itself); [0.0, 0.0] when neither gives coordinates.
         */
        fun getLatLonFromLink(locationLink: String, link: String): DoubleArray =
            sequenceOf(locationLink, link).distinct()
                .mapNotNull { MapLinkUtils.getLatLon(it) }
                .firstOrNull { it[0] != 0.0 || it[1] != 0.0 } ?: DoubleArray(2)
    }
}

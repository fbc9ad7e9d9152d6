/*
 * Extracts latitude and longitude from map links containing a !3d<lat>!4d<lon> segment. getLatLon
 * splits the link on !3d. When that marker is missing, it asks fetchFullLinkFrom for the link's
 * redirect target and splits that instead. fetchFullLinkFrom uses the network, so on Android it
 * cannot run on the main thread.
 */
package com.renlanix.lightitportal.utils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.Proxy
import java.net.URL
import java.util.regex.Pattern

class MapLinkUtils {
    companion object {
        /**
         * Reads the Location header without following redirects. A malformed URL or a failed open
         * gives null.
         */
        fun fetchFullLinkFrom(shortLink: String): String? {
            var uri: URL? = null
            try {
                uri = URL(shortLink)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
            var connection: HttpURLConnection? = null
            try {
                connection = uri?.openConnection(Proxy.NO_PROXY) as HttpURLConnection?
            } catch (e: IOException) {
                e.printStackTrace()
            }
            connection?.instanceFollowRedirects = false
            val result = connection?.getHeaderField("Location")
            connection?.disconnect()
            return result
        }

        private fun splitLink(link: String): Array<String> {
            return link.split("!3d".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        private fun getCoordinates(parts: Array<String>): DoubleArray {
            var latLon = DoubleArray(2)
            val latAndTail = parts[1].split("!4d".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            latLon[0] = latAndTail[0].toDouble()
            // Only the first regex match is used, so the text after !4d must begin with the
            // number. For example, a tail of -0.12?hl=en yields -0.12.
            val pattern = Pattern.compile("(?:[^\\d.+-]|[-+](?!\\.?\\d)|[.](?!\\d))+|[-+]?\\d*[.]?\\d+(?:[eE][-+]?\\d+)?")
            val matcher = pattern.matcher(latAndTail[1])
            val listCoordinates = ArrayList<String>()
            while (matcher.find())
                listCoordinates.add(matcher.group(0))
            latLon[1] = listCoordinates[0].toDouble()
            return latLon
        }

        fun getLatLon(link: String): DoubleArray? {
            var latLon = DoubleArray(2)
            try {
                val parts = splitLink(link)
                when {
                    // Example: a link containing !3d51.5!4d-0.12 splits into two parts and yields
                    // [51.5, -0.12] with no network call.
                    parts.size >= 2 -> {
                        latLon = getCoordinates(parts)
                    }
                    parts.size < 2 -> {
                        val fullLink = fetchFullLinkFrom(link) ?: return null
                        val partsFull = splitLink(fullLink)
                        // If the full link also lacks !3d, latLon stays [0.0, 0.0] and that array
                        // is returned rather than null.
                        if (partsFull.size >= 2) {
                            latLon = getCoordinates(partsFull)
                        }
                    }
                }
            } catch (e: NullPointerException) {
                return null
            } catch (nfe: NumberFormatException) {
                return null
            } catch (e: IndexOutOfBoundsException) {
                return null
            }
            return latLon
        }
    }
}

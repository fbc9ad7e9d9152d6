/*
 * Holds the auth header name and picks the API base URL, which is the production one while
 * IS_PRODUCTION is true.
 */
package com.renlanix.lightitportal.api

class Constants {
    companion object {

        private const val IS_PRODUCTION = true

        const val HEADER_AUTH = "X-Token-Authorization"

        private const val BASE_URL_PROD = "https://prod.corp.example"
        private const val BASE_URL_DEV = "https://dev.corp.example:50443"


        val url
            get() = if (IS_PRODUCTION) BASE_URL_PROD else BASE_URL_DEV
    }
}

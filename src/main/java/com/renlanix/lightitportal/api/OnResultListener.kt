/*
 * The outcome of an async request: either a typed result or an error string.
 */
package com.renlanix.lightitportal.api

interface OnResultListener<T> {
    fun onResult(result: T)
    fun onError(error : String)
}

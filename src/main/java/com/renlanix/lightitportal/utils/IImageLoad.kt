/*
 * Callbacks that loadBigImageInto fires when its thumbnail request succeeds or fails.
 */
package com.renlanix.lightitportal.utils

interface IImageLoad {
    fun onSuccess()
    fun onError()
}

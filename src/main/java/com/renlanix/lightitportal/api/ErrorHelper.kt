/*
 * Turns network and HTTP failures into user-facing text, or hands back the raw HTTP error body,
 * for callers such as ServerInteractor.
 */
package com.renlanix.lightitportal.api

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.jvm.JvmStatic
import okhttp3.ResponseBody
import retrofit2.HttpException

class ErrorHelper {

    companion object {

        @JvmStatic
        fun getErrorMessage(throwable: Throwable): String {
            return when (throwable) {
                is HttpException -> {
                    // An HTTP error with a body yields a fixed prefix plus the body text, and one
                    // without a body yields the exception's message. Reading with string()
                    // consumes the body.
                    throwable.response()?.errorBody()?.let {
                        "Что-то не так с запросом!\n" + it.string()
                    } ?: throwable.message()
                }
                is ConnectException, is UnknownHostException, is SocketTimeoutException ->
                    "Не удалось подключиться к серверу, проверьте подключение к интернету"
                else -> "Что-то пошло не так"
            }
        }

        /**
         * Returns null for anything but an HttpException. If getErrorMessage already read this
         * throwable's body, that body cannot be read again.
         */
        @JvmStatic
        fun getResponseMessage(throwable: Throwable): ResponseBody? {
            return when (throwable) {
                is HttpException -> {
                    throwable.response()?.errorBody()
                }
                else -> null
            }
        }
    }

}

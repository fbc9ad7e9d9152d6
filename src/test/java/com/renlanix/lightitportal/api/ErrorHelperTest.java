/*
 * Checks how ErrorHelper turns a failure into user text. An HTTP 400 gives the request-problem
 * message followed by the raw response body on a new line. A socket timeout gives the connection
 * message, and any other exception gives the generic one. getResponseMessage returns null for a
 * ConnectException, which carries no HTTP response.
 */
package com.renlanix.lightitportal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorHelperTest {

    @Test
    public void errorMessageTellsServerNetworkAndOtherFailuresApart() {
        // Response.error wraps the body in an error response, so the exception holds the JSON text
        // the message must append unchanged.
        HttpException refused = new HttpException(Response.error(400,
                ResponseBody.create(MediaType.parse("application/json"), "[\"Limit reached\"]")));
        assertEquals("Что-то не так с запросом!\n[\"Limit reached\"]", ErrorHelper.getErrorMessage(refused));

        assertEquals("Не удалось подключиться к серверу, проверьте подключение к интернету",
                ErrorHelper.getErrorMessage(new SocketTimeoutException("timeout")));
        assertEquals("Что-то пошло не так", ErrorHelper.getErrorMessage(new IllegalStateException()));
        assertNull(ErrorHelper.getResponseMessage(new ConnectException()));
    }
}

/*
 * Runs the two Observable endpoints of API for callers that hold only an OnResultListener. Each
 * method builds a new Rest, runs the request on the IO scheduler and the callbacks on the Android
 * main thread, and reports either the parsed model or a text message. On the thank-permission
 * error path, the code reads the HTTP error body and joins its messages into one multi-line
 * string.
 */
package com.renlanix.lightitportal.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renlanix.lightitportal.api.models.response.thanks.ThankPermission;
import com.renlanix.lightitportal.database.models.GuestSpeaker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class ServerInteractorRXJava {

    public static void fetchThankPermission(Context context, long userId, final OnResultListener<ThankPermission> listener) {
        new Rest(context)
                .getApi()
                .fetchThankPermission(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(permission -> listener.onResult(permission), error -> {
                    Gson gson = new Gson();
                    ResponseBody responseMessage = ErrorHelper.getResponseMessage(error);

                    // When there is no response body, the message comes from
                    // ErrorHelper.getErrorMessage instead.
                    if (responseMessage == null) {
                        listener.onError(ErrorHelper.getErrorMessage(error));
                        return;
                    }

                    // The error body is a JSON array of messages; join them line by line. Any
                    // other body (a JSON object, plain text) is reported as it is.
                    String body = responseMessage.string();
                    String[] errors;
                    try {
                        errors = gson.fromJson(body, String[].class);
                    } catch (JsonSyntaxException e) {
                        errors = new String[]{body};
                    }

                    StringBuilder errorMessage = new StringBuilder();

                    // Every message except the last is followed by a newline, so a body of
                    // ["A","B"] gives A, a newline, then B; an empty array reports an empty
                    // string.
                    if (errors.length > 0) {
                        int error_number = 0;
                        for (String modelError : errors) {
                            error_number++;
                            errorMessage.append(modelError).append(getEnding(errors.length, error_number));
                        }
                    }

                    listener.onError(errorMessage.toString());
                });
    }

    public static void fetchSpeakerProfile(Context context, long guestSpeakerId, final OnResultListener<GuestSpeaker> listener) {
        new Rest(context)
                .getApi()
                .fetchGuestSpeakerProfile(guestSpeakerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(speaker -> listener.onResult(speaker), error -> {
                    // The throwable's own message is passed on without reading any error body.
                    listener.onError(error.getMessage());
                });
    }

    private static String getEnding(int length, int current) {
        return length == current ? "" : "\n";
    }
}

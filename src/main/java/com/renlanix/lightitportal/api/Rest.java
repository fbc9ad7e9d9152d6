/*
 * getApi builds a fresh OkHttp client and Retrofit instance on each call. The context kept from
 * construction is read only by the interceptor, as each request is sent.
 */
package com.renlanix.lightitportal.api;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.renlanix.lightitportal.WorkedTimeDeserializer;
import com.renlanix.lightitportal.database.models.UserModel;
import com.renlanix.lightitportal.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the portal API for ServerInteractor and ServerInteractorRXJava: the same Gson and auth
 * header as DataLoaderService.getApi(), plus the RxJava2 adapter for the Observable endpoints.
 * The system property "portal.url" overrides the base URL (e.g. a local stand-in server).
 */
public class Rest {

    private final Context context;

    public Rest(Context context) {
        this.context = context;
    }

    public API getApi() {
        // Connect, write and read each time out after 30 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The token is read at send time, not at build time, so an API built before
                    // login picks up the token once it is stored.
                    String token = Utils.getToken(context);
                    Request request = chain.request();
                    // An empty token leaves the request without an auth header.
                    if (token.length() != 0) {
                        request = request.newBuilder().header(Constants.HEADER_AUTH, "Token " + token).build();
                    }
                    return chain.proceed(request);
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // Every UserModel in a reply, nested or not, is parsed by WorkedTimeDeserializer instead
        // of Gson's default reflection.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("portal.url", Constants.Companion.getUrl()))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(UserModel.class, new WorkedTimeDeserializer()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(API.class);
    }
}

/*
 * Creates a Retrofit service for the common API on the shared HTTP client setup. It also exposes a
 * blocking handshake call that sends the given access token as a Bearer credential.
 */
package com.oblaza.android.domain.common;

import com.oblaza.android.domain.BaseApiClient;

import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public final class CommonApiClient extends BaseApiClient {

    /**
     * Callbacks of enqueued calls run on one background thread, one at a time and in order, rather
     * than on the main thread.
     */
    public CommonApiInterface api = new Retrofit.Builder()
            .baseUrl("https://api.service.example/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(createHttpClient())
            .callbackExecutor(Executors.newSingleThreadExecutor())
            .build()
            .create(CommonApiInterface.class);

    /**
     * execute() blocks the calling thread and throws IOException on network failure, while a
     * non-2xx status still comes back as a Response.
     */
    public final Response<ResponseBody> fetchHandshake(String accessToken) throws IOException {
        return api.handshake("Bearer " + accessToken).execute();
    }
}

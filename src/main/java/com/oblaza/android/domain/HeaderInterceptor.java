/*
 * Adds two fixed client identification headers to every request passing through the OkHttp chain,
 * keeping its method and body. One shared instance is used because the interceptor holds no state.
 */
package com.oblaza.android.domain;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Interceptor that adds the client headers to API requests. */
final class HeaderInterceptor implements Interceptor {

    static final Interceptor INSTANCE = new HeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // addHeader appends rather than replaces, so a request that already carries either header
        // ends up with two values.
        builder.addHeader("X-Client-Version", "21200")
                .addHeader("X-Client-Type", "Android")
                .method(original.method(), original.body());

        return chain.proceed(builder.build());
    }

    private HeaderInterceptor() {}
}

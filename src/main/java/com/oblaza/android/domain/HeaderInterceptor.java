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
        Request original = chain.a();
        Request.Builder builder = original.a();

        // Rebuilds the request with the same method and body, adding the client version and type
        // headers.
        builder.a("X-Client-Version", "21200")
                .a("X-Client-Type", "Android")
                .method(original.method, original.body);

        return chain.proceed(builder.a());
    }

    private HeaderInterceptor() {}
}

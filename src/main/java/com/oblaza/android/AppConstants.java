package com.oblaza.android;

public final class AppConstants {
    /**
     * Level of the HTTP logging in the API clients; NONE adds no logging interceptor.
     */
    public static final okhttp3.logging.HttpLoggingInterceptor.Level httpLogLevel = okhttp3.logging.HttpLoggingInterceptor.Level.NONE;
}

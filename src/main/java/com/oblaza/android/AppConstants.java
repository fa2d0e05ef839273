package com.oblaza.android;

public final class AppConstants {
    /**
     * The value comes from a generated constant in another package.
     */
    public static final okhttp3.logging.HttpLoggingInterceptor.Level httpLogLevel = okhttp3.logging.HttpLoggingInterceptor.Level.NONE;
}

package com.oblaza.android;

public final class AppConstants {
    /**
     * The value comes from a generated constant in another package.
     */
    public static final int apiVersion = okhttp3.a.a_2.a_3.a;
}

package com.oblaza.android.net.response;

import com.google.gson.a.c;

/**
 * Result code and message; no getters, so nothing outside reads them.
 */
public class FirebaseTokenResponse {

    @c(a = "resultCode") private int resultCode;
    @c(a = "msg") private String msg;
}

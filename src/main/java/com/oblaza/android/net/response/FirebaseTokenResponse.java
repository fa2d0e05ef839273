/*
 * Gson model of a token upload result: a numeric resultCode and a msg text.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

public class FirebaseTokenResponse {

    @SerializedName("resultCode") private int resultCode;
    @SerializedName("msg") private String msg;
}

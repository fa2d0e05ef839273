/*
 * Stand-in for Firebase Instance ID: the served Firebase needs AndroidX and Google Play services
 * and has no FirebaseInstanceIdService. The token is made once for this install and kept in the
 * app's preferences, which it reaches through the context FirebaseInstanceIdService hands over.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    Context context;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never gives null here, unlike the library's getToken, which gives null until a token exists.
     */
    public synchronized String getToken() {
        SharedPreferences prefs = context == null ? null
                : context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        if (token == null && prefs != null) {
            token = prefs.getString("token", null);
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        if (prefs != null) {
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}

/*
 * Request body pairing a user id with that user's push token, both set once at construction.
 */
package com.oblaza.android.net.request;

public class FirebaseTokenRequest {

    private String userId;
    private String firebaseToken;

    public FirebaseTokenRequest(String userId, String firebaseToken) {
        this.userId = userId;
        this.firebaseToken = firebaseToken;
    }
}

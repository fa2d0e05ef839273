/*
 * Reacts to a refreshed Firebase Instance ID token by storing it in app preferences and then
 * sending it, with the user id, to the backend through Retrofit. The token is saved before the
 * user id check, so it is kept locally even when nothing is sent. The request is enqueued
 * asynchronously. Both callbacks only log the request URL and nothing is retried here.
 */
package com.oblaza.android.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.request.FirebaseTokenRequest;
import com.oblaza.android.net.response.FirebaseTokenResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

public class HittFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Holds the latest token; it is written only in onTokenRefresh.
     */
    private String token;

    @Override
    public final void onTokenRefresh() {
        // The returned token is not checked, so whatever comes back is stored and, when a user id
        // exists, sent.
        this.token = FirebaseInstanceId.getInstance().getToken();
        AppLogger.getInstance().debug("Refreshed token: " + token);

        //persist fcm token for later checking
        AppSettings.getInstance(this).preferences.edit().putString("firebase_token", token).apply();

        String firebaseToken = token;
        String userId = AppUtils.getOrCreateUserId(this);
        // Without a user id the server request is skipped, but the token saved above remains in
        // preferences.
        if (TextUtils.isEmpty(userId)) {
            AppLogger.getInstance().debug("User id is null or empty");
            return;
        }

        AppLogger.getInstance().debug("Sending firebase token to server");
        //send token to HITT backend
        Map<String, String> header = AppUtils.buildRequestHeaders(this);
        FirebaseTokenRequest request = new FirebaseTokenRequest(userId, firebaseToken);
        APIInterface apiService = ApiClient.createRetrofit().create(APIInterface.class);
        Call<FirebaseTokenResponse> call = apiService.doPutFirebaseToken(request, header);
        // Retrofit calls onResponse for any HTTP status, including error codes, so a logged
        // success URL does not mean the server accepted the token.
        call.enqueue(new Callback<FirebaseTokenResponse>() {
            @Override
            public void onResponse(Call<FirebaseTokenResponse> call, Response<FirebaseTokenResponse> response) {
                AppLogger.getInstance().debug("success URL: " + call.request().url().toString());
            }

            @Override
            public void onFailure(Call<FirebaseTokenResponse> call, Throwable t) {
                AppLogger.getInstance().debug("failure URL: " + call.request().url().toString());
            }
        });
    }
}

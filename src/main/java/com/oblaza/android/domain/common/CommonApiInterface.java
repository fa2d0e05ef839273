/*
 * Declares the Retrofit endpoints of the common API: a token handshake, a system parameter lookup,
 * a client version check and a fraud check. Each method returns a Call that the caller must
 * execute or enqueue. Every path starts with a slash, so it resolves from the host root of the
 * base URL and drops any path the base URL carries.
 */
package com.oblaza.android.domain.common;

import com.oblaza.android.domain.common.models.ConfigKeysParams;
import com.oblaza.android.domain.common.models.FraudCheckRequest;
import com.oblaza.android.domain.common.models.FraudCheckResponse;
import com.oblaza.android.domain.common.models.SystemConfigResponse;
import com.oblaza.android.domain.common.models.VersionCheckResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CommonApiInterface {

    /**
     * Header name used by handshake, whose value CommonApiClient builds as "Bearer " followed by
     * the access token.
     */
    String HEADER_AUTH = "Authorization";

    /** Gets handshake for authorization token. */
    @GET("/v2/oauth2/handshake")
    Call<ResponseBody> handshake(@Header(HEADER_AUTH) String credentials);
    /** Gets system parameters. */
    @POST("/v2/system/parameters")
    Call<SystemConfigResponse> getSystemConfig(@Body ConfigKeysParams params);
    /** Check if latest client version. */
    @GET("/v2/updates/android/{version}")
    Call<VersionCheckResponse> checkVersion(@Path("version") int version);
    /** Check for fraudulent items. */
    @POST("/v2/security/fraud")
    Call<FraudCheckResponse> checkFraud(@Body FraudCheckRequest body);
}

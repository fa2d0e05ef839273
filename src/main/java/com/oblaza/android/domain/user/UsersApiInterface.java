/*
 * Declares two user endpoints as Retrofit POST calls with Gson-serialized bodies; verify also
 * sends a token in the Authorization header.
 */
package com.oblaza.android.domain.user;

import com.oblaza.android.domain.user.model.CreateUserBody;
import com.oblaza.android.domain.user.model.CreateUserResponse;
import com.oblaza.android.domain.user.model.VerifyUserBody;
import com.oblaza.android.domain.user.model.VerifyUserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UsersApiInterface {

  String HEADER_AUTH = "Authorization";

  /**
   * The leading slash resolves the path from the host root of the base URL.
   */
  @POST("/v2/users")
  Call<CreateUserResponse> create(@Body CreateUserBody body);

  @POST("/v2/users/verify")
  Call<VerifyUserResponse> verify(@Header(HEADER_AUTH) String token,
      @Body VerifyUserBody body);
}

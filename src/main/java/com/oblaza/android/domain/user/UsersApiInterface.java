package com.oblaza.android.domain.user;

import com.oblaza.android.domain.user.model.CreateUserBody;
import com.oblaza.android.domain.user.model.CreateUserResponse;
import com.oblaza.android.domain.user.model.VerifyUserBody;
import com.oblaza.android.domain.user.model.VerifyUserResponse;

import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b_2;

/**
 * Retrofit service for the user endpoints; each call returns an unstarted call object that runs
 * only once a callback is queued on it.
 */
public interface UsersApiInterface {

  String HEADER_AUTH = "Authorization";

  @o(a = "/v2/users")
  b_2<CreateUserResponse> create(@retrofit2.b.a_2 CreateUserBody body);

  @o(a = "/v2/users/verify")
  b_2<VerifyUserResponse> verify(@i(a = "Authorization") String token,
      @retrofit2.b.a_2 VerifyUserBody body);
}

package com.oblaza.android.domain.user.model;

import com.google.gson.a.c;

/**
 * Filled by Gson through the private constructor; fields stay null when the reply lacks them.
 */
public final class CreateUserResponse {

  @c(a = "confirmationCode") public String confirmationCode;
  @c(a = "token") public String token;

  private CreateUserResponse() {
  }
}

package com.oblaza.android.domain.user.model;

import com.google.gson.a.c;

/**
 * Filled by Gson; id is 0 when the reply has no id.
 */
public final class VerifyUserResponse {

  @c(a = "id") public long id;
  @c(a = "token") public String token;

  private VerifyUserResponse() {
  }
}

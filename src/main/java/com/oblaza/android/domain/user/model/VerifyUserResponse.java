/*
 * Gson-filled reply to verification holding the user id and a token.
 */
package com.oblaza.android.domain.user.model;

import com.google.gson.annotations.SerializedName;

public final class VerifyUserResponse {

  @SerializedName("id") public long id;
  @SerializedName("token") public String token;

  private VerifyUserResponse() {
  }
}

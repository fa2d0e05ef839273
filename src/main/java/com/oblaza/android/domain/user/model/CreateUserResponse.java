/*
 * Gson-filled reply to user creation holding the confirmation code and token.
 */
package com.oblaza.android.domain.user.model;

import com.google.gson.annotations.SerializedName;

public final class CreateUserResponse {

  @SerializedName("confirmationCode") public String confirmationCode;
  @SerializedName("token") public String token;

  private CreateUserResponse() {
  }
}

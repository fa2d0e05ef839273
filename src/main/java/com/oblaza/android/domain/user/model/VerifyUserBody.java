/*
 * Request body for verification, pairing a phone number with its confirmation code; Gson writes
 * the fields under their SerializedName keys.
 */
package com.oblaza.android.domain.user.model;

import com.google.gson.annotations.SerializedName;

public final class VerifyUserBody {

  @SerializedName("phoneNumber") private String phoneNumber;
  @SerializedName("confirmationCode") private String confirmationCode;

  public VerifyUserBody(String phoneNumber, String confirmationCode) {
    this.phoneNumber = phoneNumber;
    this.confirmationCode = confirmationCode;
  }

  @Override
  public final String toString() {
    // Output includes both the phone number and the confirmation code.
    return "VerifyUserRequestBody{" +
        ", phoneNumber='" + phoneNumber + '\'' +
        ", confirmationCode='" + confirmationCode + '\'' +
        '}';
  }
}

/*
 * Request body for user creation; Gson writes each field under its SerializedName key.
 */
package com.oblaza.android.domain.user.model;

import com.google.gson.annotations.SerializedName;

public final class CreateUserBody {

  @SerializedName("phoneNumber") private String phoneNumber;
  @SerializedName("displayName") private String displayName;
  @SerializedName("referralCode") private String referralCode;

  /**
   * Arguments map by position, so the second one always becomes the displayName key.
   */
  public CreateUserBody(String phoneNumber, String displayName, String referralCode) {
    this.phoneNumber = phoneNumber;
    this.displayName = displayName;
    this.referralCode = referralCode;
  }

  @Override
  public final String toString() {
    // Prints every field, the phone number included.
    return "CreateReqBody{" +
        "phoneNumber='" + phoneNumber + '\'' +
        ", displayName='" + displayName + '\'' +
        ", referralCode='" + referralCode + '\'' +
        '}';
  }
}

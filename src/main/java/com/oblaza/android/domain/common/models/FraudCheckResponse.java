/*
 * Response body that Gson fills through the private no-argument constructor; callers can read
 * executed directly, while payload is only visible through toString.
 */
package com.oblaza.android.domain.common.models;

import com.google.gson.annotations.SerializedName;

public final class FraudCheckResponse {
    @SerializedName("executed")
    public boolean executed;

    @SerializedName("payload")
    private String payload;

    private FraudCheckResponse() {
    }

    @Override
    public final String toString() {
        return "FraudCheckResBody" +
               "{executed=" + executed +
               ", payload='" + payload + '\'' +
               '}';
    }
}

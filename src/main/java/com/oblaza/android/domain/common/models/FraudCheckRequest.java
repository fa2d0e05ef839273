/*
 * Request body carrying origin, action, target and payload strings, which Gson writes under those
 * same JSON names.
 */
package com.oblaza.android.domain.common.models;

import com.google.gson.annotations.SerializedName;

public final class FraudCheckRequest {
    @SerializedName("origin")
    private String origin;

    @SerializedName("action")
    private String action;

    @SerializedName("target")
    private String target;

    @SerializedName("payload")
    private String payload;

    public FraudCheckRequest(String origin, String action, String target) {
        this.origin = origin;
        this.action = action;
        this.target = target;
        // This constructor always leaves payload null, so with Gson's default settings it is left
        // out of the JSON, while toString still prints it as 'null'.
        payload = null;
    }

    @Override
    public final String toString() {
        return "FraudCheckReqBody" +
               "{" +
               "origin='" + origin + '\'' +
               ", action='" + action + '\'' +
               ", target='" + target + '\'' +
               ", payload='" + payload + '\'' +
               '}';
    }
}

/*
 * Request body that Gson writes as a JSON object with one "keys" field holding the given list of
 * strings.
 */
package com.oblaza.android.domain.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConfigKeysParams {
    @SerializedName("keys")
    private List<String> keys;

    /**
     * The list is stored as given; with Gson's default settings a null list leaves the "keys"
     * field out of the JSON.
     */
    public ConfigKeysParams(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public final String toString() {
        return "SystemConfigReqBody" +
               "{keys=" + keys +
               '}';
    }
}

/*
 * Response body for a version check that Gson reads into public fields: whether an update is
 * available and mandatory, its integer version, and its description, url and identifier.
 */
package com.oblaza.android.domain.common.models;

import com.google.gson.annotations.SerializedName;

public final class VersionCheckResponse {
    @SerializedName("available")
    public boolean available;

    @SerializedName("mandatory")
    public boolean mandatory;

    /**
     * The private constructor sets nothing, so if a key is absent from the JSON this stays 0 and
     * the booleans stay false.
     */
    @SerializedName("version")
    public int version;

    @SerializedName("description")
    public String description;

    @SerializedName("url")
    public String url;

    @SerializedName("identifier")
    public String identifier;

    private VersionCheckResponse() {
    }

    @Override
    public final String toString() {
        return "VersionCheckResponse" +
               "{available=" + available +
               ", mandatory=" + mandatory +
               ", version=" + version +
               ", description='" + description + '\'' +
               ", url='" + url + '\'' +
               ", identifier='" + identifier + '\'' +
               '}';
    }
}

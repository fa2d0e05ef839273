/*
 * Contact as returned by the server, with a numeric id, a display name and a phone number that
 * Gson fills in.
 */
package com.oblaza.android.domain.contact.models;

import com.google.gson.annotations.SerializedName;

public final class ContactDto {
    @SerializedName("id")
    public long id;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * Private, so only Gson's reflection creates instances; any field absent from the JSON stays 0
     * or null.
     */
    private ContactDto() {
    }

    @Override
    public final String toString() {
        return "Contact" +
               "{id=" + id +
               ", displayName='" + displayName + '\'' +
               ", phoneNumber='" + phoneNumber + '\'' +
               '}';
    }
}

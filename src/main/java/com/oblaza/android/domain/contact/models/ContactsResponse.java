/*
 * Body of both the contacts list reply and the submit reply: the contacts as ContactDto objects
 * plus a timestamp that only toString exposes.
 */
package com.oblaza.android.domain.contact.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ContactsResponse {
    @SerializedName("contacts")
    public List<ContactDto> contacts;

    @SerializedName("timestamp")
    private long timestamp;

    private ContactsResponse() {
    }

    @Override
    public final String toString() {
        return "SubmitContactsResponseBody" +
               "{timestamp=" + timestamp +
               ", contacts=" + contacts +
               '}';
    }
}

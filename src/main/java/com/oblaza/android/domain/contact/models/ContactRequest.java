/*
 * One entry in the list that ContactApiInterface.submit posts, carrying a phone number and a
 * display name.
 */
package com.oblaza.android.domain.contact.models;

import com.google.gson.annotations.SerializedName;

public final class ContactRequest {
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("displayName")
    private String displayName;

    /**
     * The phone number comes first and the display name second; swapping the arguments sends each
     * value under the other's JSON key.
     */
    public ContactRequest(String phoneNumber, String displayName) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
    }

    @Override
    public final String toString() {
        return "SubmitContactsRequestBodyItem" +
               "{phoneNumber='" + phoneNumber + '\'' +
               ", displayName='" + displayName + '\'' +
               '}';
    }
}

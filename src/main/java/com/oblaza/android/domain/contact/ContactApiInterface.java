/*
 * Retrofit endpoint declarations for the v2 contacts resource: list all contacts, fetch one by
 * numeric id, and post a list of new contacts. Each method takes the full Authorization header
 * value, so callers must add any scheme prefix themselves.
 */
package com.oblaza.android.domain.contact;

import com.oblaza.android.domain.contact.models.ContactRequest;
import com.oblaza.android.domain.contact.models.ContactsResponse;
import com.oblaza.android.domain.contact.models.ContactDto;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ContactApiInterface {
    String HEADER_AUTH = "Authorization";

    @GET("/v2/contacts")
    Call<ContactsResponse> getAll(@Header(HEADER_AUTH) final String authorizationHeader);

    /**
     * The id fills the {id} path segment, so 42 requests /v2/contacts/42.
     */
    @GET("/v2/contacts/{id}")
    Call<ContactDto> getContact(@Header(HEADER_AUTH) final String authorizationHeader,
                             @Path("id") final long contactId);

    /**
     * Sends the list as a JSON array of ContactRequest objects and parses the reply as a
     * ContactsResponse.
     */
    @POST("/v2/contacts")
    Call<ContactsResponse> submit(@Header(HEADER_AUTH) final String authorizationHeader,
                                   @Body final List<ContactRequest> requestBody);
}

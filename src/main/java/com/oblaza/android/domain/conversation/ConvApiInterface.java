/*
 * Retrofit declarations for the v2 conversations resource: list conversations, create one, and
 * mark several as read. Each method takes the full Authorization header value.
 */
package com.oblaza.android.domain.conversation;

import com.oblaza.android.domain.conversation.models.ConversationListResponse;
import com.oblaza.android.domain.conversation.models.CreateConversationRequest;
import com.oblaza.android.domain.conversation.models.CreateConversationResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ConvApiInterface {
    String HEADER_AUTH = "Authorization";

    @GET("/v2/conversations")
    Call<ConversationListResponse> getAll(
            @Header(HEADER_AUTH) final String authorizationHeader);

    /**
     * The reply carries only the new conversation's id.
     */
    @POST("/v2/conversations")
    Call<CreateConversationResponse> create(@Header(HEADER_AUTH) final String authorizationHeader,
                                          @Body final CreateConversationRequest requestBody);

    /**
     * The body is a JSON array of conversation ids, such as [3, 7]. The reply comes back as a raw
     * ResponseBody, which callers should close after use.
     */
    @PUT("/v2/conversations/mark-as-read")
    Call<ResponseBody> markAsRead(@Header(HEADER_AUTH) final String authorizationHeader,
                                        @Body final List<Long> requestBody);
}

/*
 * Retrofit declarations for the v2 messages resource: fetch the messages of one conversation and
 * post a new message. Each method takes the full Authorization header value.
 */
package com.oblaza.android.domain.message;

import com.oblaza.android.domain.message.models.MessageListResponse;
import com.oblaza.android.domain.message.models.SendMessageRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MsgApiInterface {
    String HEADER_AUTH = "Authorization";

    /**
     * The conversation id fills the path, so 12 requests /v2/messages/12.
     */
    @GET("/v2/messages/{conversationId}")
    Call<MessageListResponse> getMessages(@Header(HEADER_AUTH) final String authorizationHeader,
                                                 @Path("conversationId") final long conversationId);

    /**
     * The reply comes back unparsed as a ResponseBody.
     */
    @POST("/v2/messages")
    Call<ResponseBody> sendMessage(@Header(HEADER_AUTH) final String authorizationHeader,
                                       @Body final SendMessageRequest requestBody);
}

/*
 * Lazily created singleton with a Retrofit client for the message endpoints, plus a helper that
 * sends one message asynchronously. sendMessage builds the Bearer header and the request body,
 * then passes the result to the caller's callback.
 */
package com.oblaza.android.domain.message;

import com.oblaza.android.domain.BaseApiClient;
import com.oblaza.android.domain.message.models.SendMessageRequest;

import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MessageRepository extends BaseApiClient {
    private static MessageRepository instance = null;
    public MsgApiInterface apiInterface;

    private MessageRepository() {
        apiInterface = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build()
                .create(MsgApiInterface.class);
    }

    public static MessageRepository getInstance() {
        if (instance == null) {
            synchronized (MessageRepository.class) {
                if (instance == null) {
                    instance = new MessageRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once: enqueue runs the request in the background, and because no executor is set
     * here the callback runs on Retrofit's platform default. A non-2xx reply reaches onResponse
     * and a network failure reaches onFailure. The callback should close the ResponseBody it
     * receives.
     */
    public final void sendMessage(final String authToken,
                                  final long recipientId,
                                  final long conversationId,
                                  final String message,
                                  final Callback<ResponseBody> callback) {
        apiInterface
                .sendMessage("Bearer " + authToken, new SendMessageRequest(recipientId, conversationId, message))
                .enqueue(callback);
    }
}

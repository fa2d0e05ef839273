/*
 * Lazily created singleton holding a Retrofit client for the conversation endpoints. It has no
 * wrapper methods, so callers use apiInterface directly.
 */
package com.oblaza.android.domain.conversation;

import com.oblaza.android.domain.BaseApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConversationRepository extends BaseApiClient {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile ConversationRepository instance = null;
    public ConvApiInterface apiInterface;

    private ConversationRepository() {
        // No callback executor is set here, unlike the contacts client, so asynchronous callbacks
        // use Retrofit's platform default.
        apiInterface = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build()
                .create(ConvApiInterface.class);
    }

    public static ConversationRepository getInstance() {
        if (instance == null) {
            synchronized (ConversationRepository.class) {
                if (instance == null) {
                    instance = new ConversationRepository();
                }
            }
        }

        return instance;
    }

}

/*
 * Lazily created singleton that builds a Retrofit client for the contacts endpoints and offers a
 * blocking call that lists contacts. The first getInstance call builds the client, and every later
 * call shares it.
 */
package com.oblaza.android.domain.contact;

import com.oblaza.android.domain.BaseApiClient;
import com.oblaza.android.domain.contact.models.ContactsResponse;

import java.io.IOException;
import java.util.concurrent.Executors;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactRepository extends BaseApiClient {
    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ContactRepository instance = null;
    public ContactApiInterface apiInterface;

    private ContactRepository() {
        // Asynchronous callbacks from this client run on one background thread instead of
        // Retrofit's platform default. The paths in ContactApiInterface start with a slash, so
        // they resolve from the host root of the base URL.
        apiInterface = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()
                .create(ContactApiInterface.class);
    }

    public static ContactRepository getInstance() {
        if (instance == null) {
            synchronized (ContactRepository.class) {
                if (instance == null) {
                    instance = new ContactRepository();
                }
            }
        }
        return instance;
    }

    public final Response<ContactsResponse> getContacts(String authToken) throws IOException {
        // Runs synchronously on the calling thread through execute and prefixes the token with
        // "Bearer ". A non-2xx reply comes back as a Response rather than throwing, while a
        // network failure throws IOException.
        return apiInterface.getAll("Bearer " + authToken).execute();
    }
}

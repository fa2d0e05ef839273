/*
 * Sends user registration requests through a Retrofit client that serializes bodies with Gson and
 * uses the HTTP client from BaseApiClient.createHttpClient. That client is built once per
 * repository, and getInstance creates the single repository on first use.
 */
package com.oblaza.android.domain.user;

import com.oblaza.android.domain.BaseApiClient;
import com.oblaza.android.domain.user.model.CreateUserBody;
import com.oblaza.android.domain.user.model.CreateUserResponse;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class UserRepository extends BaseApiClient {

  public UsersApiInterface api = new Retrofit.Builder().baseUrl("https://api.newsfeed.example/")
      .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).client(createHttpClient()).build().create(UsersApiInterface.class);

  private static UserRepository instance = null;

  public static UserRepository getInstance() {
    if (instance == null) {
      synchronized (UserRepository.class) {
        if (instance == null) {
          instance = new UserRepository();
        }
      }
    }
    return instance;
  }

  private UserRepository() {
  }

  public final void createUser(String phoneNumber, String androidId, String referralCode,
      Callback<CreateUserResponse> callback) {

    // Runs asynchronously through enqueue and reports to Retrofit's Callback, not this package's
    // Callback; androidId fills the body's second field, serialized as displayName.
    api.create(new CreateUserBody(phoneNumber, androidId, referralCode)).enqueue(callback);
  }
}

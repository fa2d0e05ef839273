package com.oblaza.android.domain.user;

import com.oblaza.android.domain.BaseApiClient;
import com.oblaza.android.domain.user.model.CreateUserBody;
import com.oblaza.android.domain.user.model.CreateUserResponse;

import retrofit2.d;
import retrofit2.m;

public class UserRepository extends BaseApiClient {

  /**
   * Built once per repository instance, with the JSON converter and the HTTP client from the base
   * class.
   */
  public UsersApiInterface api = new m.a_2().a("https://api.newsfeed.example/")
      .a(retrofit2.a.a.a_2.a()).a(createHttpClient()).a().a(UsersApiInterface.class);

  private static UserRepository instance = null;

  /**
   * Double-checked lazy creation; the field is not volatile, so the publication of the instance
   * rests on the lock only.
   */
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
      d<CreateUserResponse> callback) {

    // The android ID is passed as the body's displayName argument and is sent under that key.
    api.create(new CreateUserBody(phoneNumber, androidId, referralCode)).a(callback);
  }
}

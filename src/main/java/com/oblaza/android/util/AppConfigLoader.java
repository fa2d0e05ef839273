/*
 * Requests the app configuration asynchronously through Retrofit and saves a usable reply. The
 * reply's topics replace the stored topic list, and the download link, its text and the feedback
 * settings are written into AppSettings. The caller learns the outcome only through
 * SettingsCallback: true after all writes are issued, false on any failure. A reply counts as
 * usable only when the HTTP call succeeded, a body is present and it lists at least one topic;
 * otherwise nothing is stored.
 */
package com.oblaza.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.oblaza.android.data.FeedDataSource;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.db.FeedDbWriter;
import com.oblaza.android.db.entity.TopicEntity;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.response.AppConfigResponse;
import com.oblaza.android.net.response.TagDataResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.view.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app configuration and stores the topics and settings it returns
 */
public final class AppConfigLoader {

  private FeedDataSource topicStore;

  public AppConfigLoader(Context context) {
    this.topicStore = new FeedRepository(context);

  }

  /**
   * Returns at once. The callback runs later on Retrofit's callback executor, which on Android is
   * the main thread by default. callback may be null, in which case results are only logged.
   */
  public final void fetchAppConfig(Context context, final SplashActivity.SettingsCallback callback) {

    Map<String, String> requestHeaders = AppUtils.buildRequestHeaders(context);

    ApiClient.createRetrofit().create(APIInterface.class).doGetAppConfig(requestHeaders)
        .enqueue(new Callback<AppConfigResponse>() {
          @Override
          public final void onResponse(Call<AppConfigResponse> call,
                        Response<AppConfigResponse> response) {
            AppConfigResponse appConfigResponse = response.body();
            // Both checks are needed because a successful status can still carry a null body.
            // Without braces, the following if/else is this if's whole body, and the later else
            // pairs with this outer if.
            if (response.raw().isSuccessful() && appConfigResponse != null)
              if (appConfigResponse.getTagDataResponses() != null && !appConfigResponse.getTagDataResponses().isEmpty()) {

                AppLogger.getInstance().info("Success: topic count = " + appConfigResponse.getTagDataResponses().size());

                // A null or empty link is skipped, so any previously stored link is kept; the text
                // below works the same way.
                if (!TextUtils.isEmpty(appConfigResponse.getDlLink())) {
                  AppSettings.getInstance(context).preferences.edit().putString("app_download_link", appConfigResponse.getDlLink()).apply();
                }

                if (!TextUtils.isEmpty(appConfigResponse.getDlText())) {
                  AppSettings.getInstance(context).preferences.edit().putString("app_download_link_text", appConfigResponse.getDlText()).apply();
                }
                // Builds one TopicEntity per reply topic, in reply order, from the topic name and
                // display name.
                List<TopicEntity> topicList = new ArrayList<>();
                for (TagDataResponse tagDataResponse : appConfigResponse.getTagDataResponses()) {
                  topicList.add(new TopicEntity(tagDataResponse.getTopicName(), tagDataResponse.getDisplayName()));
                }
                new FeedDbWriter().replaceAll(topicList);

                AppSettings.getInstance(context).setConfigUpdatedTime(AppSettings.getInstance(context).getConfigUpdatedTime());


                // Written under the same key strings that AppSettings keeps as fields, so the two
                // must stay in sync.
                AppSettings.getInstance(context).preferences.edit().putLong("feedback_show_time", appConfigResponse.getShowFeedbackAfterMinutes()).apply();

                AppSettings.getInstance(context).preferences.edit().putBoolean("feedback_enabled", appConfigResponse.isEnableFeedback()).apply();

                // Reached only after every write above has been issued; the apply writes are
                // queued, so the disk may lag behind.
                if (callback != null) callback.onResult(true);
              } else {
                reportFailure();
                AppLogger.getInstance().error("Error: getTagDataResponses is null or empty");
              }
            else {
              reportFailure();
              AppLogger.getInstance().error("Error: " + response.errorBody());
            }
          }

          @Override
          public final void onFailure(Call<AppConfigResponse> call, Throwable t) {
            reportFailure();
            AppLogger.getInstance().logException(t);
          }

          // Shared by all three failure paths: no topics, a bad response and a network error.
          private void reportFailure() {
            if (callback != null) callback.onResult(false);
          }
        });
  }
}

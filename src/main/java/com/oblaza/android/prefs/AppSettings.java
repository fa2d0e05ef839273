/*
 * Wraps a private SharedPreferences file named "preferences" behind a process-wide singleton and
 * keeps the key names as final fields so that readers and writers agree on them. getInstance
 * creates the instance once, using double-checked locking, and always passes the application
 * context, so no activity context is held. The getters return stored values with fixed defaults: 0
 * for times, null for the user id, and true for the notification and autoplay flags.
 * setConfigUpdatedTime ties two keys together and raises the topics-API flag whenever the config
 * time changes. Other classes also write keys directly through the public preferences field, so
 * the key strings here must match those callers.
 */
package com.oblaza.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {

  /**
   * Created lazily by getInstance; because it is static there is one per process.
   */
  private static AppSettings instance = null;

  private final String prefsFileName = "preferences";
  private final String selectedTopics = "selected_topics";

  private final String dayStartTime = "day_start_time";
  private final String configUpdatedTime = "config_updated_time";
  private final String lastFetchedTime = "last_fetched_time";
  private final String oldestNewsTime = "oldest_news_time";
  private final String userRegistrationTime = "user_registration_time";
  private final String userNewsReadCount = "user_news_read__count";
  private final String averageNewsReadCount = "average_news_read_count";
  private final String userNewsReadCountDisplayText = "user_news_read_count_display_text";
  private final String averageNewsReadCountDisplayText = "average_news_read_count_display_text";
  private final String registerApiCalledAfterAppUpdate = "is_register_api_called_after_app_update";

  private final String feedbackShowTime = "feedback_show_time";
  private final String feedbackSubmitted = "feedback_submitted";
  private final String feedbackEnabled = "feedback_enabled";

  private final String settingApiCalled = "setting_api_called";
  private final String callTopicsApi = "call_topics_api";
  private final String appDownloadLink = "app_download_link";
  private final String appDownloadLinkText = "app_download_link_text";
  private final String firstTimeAppLaunch = "first_time_app_LAUNCH";
  /**
   * Public so callers can read and edit keys that have no getter; edits made through it bypass
   * this class's methods.
   */
  public SharedPreferences preferences;
  private Context appContext;
  private final String userRegistration = "user_registration";
  private final String welcomeScreenShowed = "welcome_screen_showed";
  private final String pushSettingsPopupShown = "push_settings_popup_shown_after_first_push";
  private final String userId = "user_id";
  private final String randomUuid = "random_uuid";
  private final String firebaseToken = "firebase_token";
  private final String tagFiltersList = "tag_filters_list";
  private final String notifyBreakingNews = "notify_breaking_news";
  private final String notifyTopStories = "notify_top_stories";
  private final String videoAutoplay = "video_autoplay";

  private final String installedPlayServicesVersion = "misc_installed_play_services_version";
  private final String adjustMainFirstOpenReported = "misc_adjust_main_first_open_reported";

  /**
   * Private, so instances come only from getInstance.
   */
  private AppSettings(Context context) {
    this.appContext = context.getApplicationContext();
    this.preferences = appContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
  }

  public static AppSettings getInstance(Context context) {
    if (instance == null) {
      synchronized (AppSettings.class) {
        if (instance == null) {
          instance = new AppSettings(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  public final long getDayStartTime() {
    return preferences.getLong(dayStartTime, 0);
  }

  /**
   * Compares against the stored value first and sets call_topics_api to true only on a change. For
   * example, with 100 stored, passing 200 sets the flag and passing 100 leaves it as it was. The
   * time itself is always written. Both writes use apply, so they reach disk asynchronously.
   */
  public final void setConfigUpdatedTime(long configUpdatedTimeValue) {
    if (getConfigUpdatedTime() != configUpdatedTimeValue) {
      preferences.edit().putBoolean(callTopicsApi, true).apply();
    }
    preferences.edit().putLong(configUpdatedTime, configUpdatedTimeValue).apply();
  }

  public final String getUserId() {
    return preferences.getString(userId, null);
  }

  public final long getConfigUpdatedTime() {
    return preferences.getLong(configUpdatedTime, 0);
  }

  public final void setFeedbackSubmitted() {
    preferences.edit().putBoolean(feedbackSubmitted, true).apply();
  }

  public final void setLastFetchedTime(long timeStampInMillis) {
    preferences.edit().putLong(lastFetchedTime, timeStampInMillis).apply();
  }

  /**
   * A missing key reads as true here and in the next two getters, so these options start enabled.
   */
  public final boolean isNotifyBreakingNews() {
    return preferences.getBoolean(notifyBreakingNews, true);
  }

  public final boolean isNotifyTopStories() {
    return preferences.getBoolean(notifyTopStories, true);
  }

  public final boolean isVideoAutoplay() {
    return preferences.getBoolean(videoAutoplay, true);
  }

}

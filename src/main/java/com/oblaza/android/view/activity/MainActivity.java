/*
 * Builds the app's main screen once a login state exists. It reads push extras, sets up the
 * toolbar with its category tabs, and selects a bottom navigation item from an optional deep link.
 * It then puts the news and profile fragments into their containers. Shared preferences carry
 * state across launches: a one-time first-open flag, the device registration flags and time, and
 * the feedback settings that showFeedbackIfDue compares against that time. The fragments call back
 * into the overridden methods to share items, update the video badge and refresh the feed.
 */
package com.oblaza.android.view.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.oblaza.R;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.cache.ConversationRepository;
import com.oblaza.android.contacts.ContactSyncManager;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.firebase.NewsTopics;
import com.oblaza.android.link.DeepLink;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.RegisterDeviceRequest;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.net.response.FeedbackSubmitResponse;
import com.oblaza.android.net.response.ReportStatisticsResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.profile.SettingsFragment;
import com.oblaza.android.ui.dashboard.VideoItem;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.IntentHelper;
import com.oblaza.android.view.dashboard2.AutoPlaySettings;
import com.oblaza.android.view.dashboard2.FeedbackDialog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to both fragments as their listener, so their share, badge and settings events
 * come back to the methods below.
 */
public class MainActivity extends BaseActivity implements
        SettingsFragment.SettingsListener, AutoPlaySettings.NewsPresenterListener {

    /**
     * Assigned in onCreate from the inflated badge layout and used only by updateBadge.
     */
    private TextView badgeView;

    /**
     * Integer ids for the three sections; STATES holds them in the order news, video, profile.
     */
    static final class ViewState
    {
        public final static int NEWS = 1;
        public final static int VIDEO = 2;
        public final static int PROFILE = 3;

        private final static int STATES[] = {NEWS, VIDEO, PROFILE};

        protected ViewState() {}
    }

    /**
     * Starts at VIDEO.
     */
    int currentState = ViewState.VIDEO;

    // News Fragment
    AutoPlaySettings newsFragment;

    // Profile Fragment
    SettingsFragment profileFragment;

    // Is activity opened by push notification?
    public boolean fromPush;
    /**
     * Keeps -1 when the launch carries no summary id; this value goes to the statistics request
     * and the push analytics event.
     */
    public long pushSummaryId;
    public String pushHeadline;
    public boolean pushBreaking;

    /**
     * Starts at 0, the id that tab 8 (all feeds) sets, which matches the tab selected in onCreate.
     */
    private int selectedCategoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int loginState = UserAccountCache.getInstance(this).getLoginState();
        if (loginState == 0) {
            // Nothing is set up without a login state
            return;
        }

        // Contacts sync only at login state 2. Below Android M, permissions are granted at
        // install, so the runtime check runs only on M and later.
        if (loginState == 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            // Synchronize contacts
            ContactSyncManager.getInstance().updateContacts(this);
            ContactSyncManager.getInstance().watchContacts(this);
        }

        // Animate horizontally
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        setContentView(R.layout.activity_home);

        // Each key falls back to its default when missing, so a push extra absent from a non-push
        // launch gives false, -1 or null.
        if (getIntent() != null &&
                getIntent().getExtras() != null) {

            // Get extra parameters from Bundle
            fromPush = getIntent().getExtras().getBoolean("from_push", false);
            pushSummaryId = getIntent().getExtras().getLong("push_summary_id", -1);
            pushHeadline = getIntent().getExtras().getString("push_headline", null);
            pushBreaking = getIntent().getExtras().getBoolean("push_breaking", false);
        } else {
            // With no extras at all, the fields get the same defaults a missing key would give.
            fromPush = false;
            pushSummaryId = -1;
            pushHeadline = null;
            pushBreaking = false;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);

        // Setup toolbar buttons
        toolbar.findViewById(R.id.toolbar_button_upload).setOnClickListener(new WebsiteClickListener(this));

        // Both toolbar buttons get listeners that hold this activity.
        toolbar.findViewById(R.id.toolbar_button_leader_board).setOnClickListener(new LeaderboardClickListener(this));

        // Configure app bar
        getDelegate().setSupportActionBar(toolbar);
        // The action bar can be null, so it is checked before hiding the title; the toolbar shows
        // tabs instead of a title.
        if (getDelegate().getSupportActionBar() != null)
            getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Toolbar row whose visibility the show*Tab helpers switch between GONE and VISIBLE.
        View itemsContainer = toolbar.findViewById(R.id.toolbar_items_container);

        // setup category tab menu
        TabLayout tabLayout = toolbar.findViewById(R.id.tab_layout);
        // The tab at index 8 is the one the listener below maps to all feeds with category id 0.
        TabLayout.Tab tab = tabLayout.getTabAt(8);

        // Selected before the listener is added, so this first selection does not call
        // newsFragment, which is still unassigned at this point.
        tab.select();

        // Posted so the indicator moves to tab 8 only after the tab layout has been laid out and
        // has a width to scroll.
        tabLayout.post(() -> tabLayout.setScrollPosition(8, 0f, false));
        float density = getResources().getDisplayMetrics().density;
        // Converts 16dp to pixels; on a screen with density 2.0 this is 32 pixels.
        float padding = 16 * density;

        View tabView = tabLayout.getChildAt(0);
        // Only the left padding of the tab layout's first child changes; the other three sides
        // keep their current values.
        tabView.setPadding((int)padding, tabView.getPaddingTop(), tabView.getPaddingRight(), tabView.getPaddingBottom());
        // Only onTabSelected acts, so tapping the tab that is already selected does not reload the
        // feed.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position stores its category id before calling the fragment; for example,
                // position 3 sets 9136 and calls showCategory(9136). Position 0 stores 1 and shows
                // bookmarks, and position 8 stores 0 and shows every feed. Any other position
                // changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        selectedCategoryId = 1;
                        newsFragment.showBookmarks();
                        break;
                    case 1:
                        selectedCategoryId = 9138;
                        newsFragment.showCategory(9138);
                        break;
                    case 2:
                        selectedCategoryId = 9139;
                        newsFragment.showCategory(9139);
                        break;
                    case 3:
                        selectedCategoryId = 9136;
                        newsFragment.showCategory(9136);
                        break;
                    case 4:
                        selectedCategoryId = 9140;
                        newsFragment.showCategory(9140);
                        break;
                    case 5:
                        selectedCategoryId = 9137;
                        newsFragment.showCategory(9137);
                        break;
                    case 6:
                        selectedCategoryId = 9141;
                        newsFragment.showCategory(9141);
                        break;
                    case 7:
                        selectedCategoryId = 9135;
                        newsFragment.showCategory(9135);
                        break;
                    case 8:
                        selectedCategoryId = 0;
                        newsFragment.showAllFeeds();
                }
            }
        });
        // These three containers and the toolbar items row are what the navigation listener
        // switches between.
        ViewGroup contentContainer = findViewById(R.id.fragment_container);
        ViewGroup dashboardContainer = findViewById(R.id.dashboard_container);
        ViewGroup profileContainer = findViewById(R.id.profile_container);

        // Configure bottom navigation
        BottomNavigationView navigationView = findViewById(R.id.bottom_navigation_view);
        // Called before the listener is set, so the listener is not called for this first
        // selection.
        // A video link opens on the video tab, which the dashboard then shows.
        DeepLink startLink = DeepLink.parse(getIntent().getStringExtra("deep_link"));
        // Any other parse result, including null, selects the news item.
        navigationView.setSelectedItemId(startLink != null && startLink.source == DeepLink.FeedType.video
                ? R.id.bottom_nav_video : R.id.bottom_nav_news);
        // The listener gets the containers it shows and hides on later item selections.
        navigationView.setOnNavigationItemSelectedListener(new NavigationItemListener(this,
                contentContainer, dashboardContainer, itemsContainer, profileContainer));

        // Add badge like design for video section
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) navigationView.getChildAt(0);
        // The badge goes on the item at index 0 of the menu view.
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0);

        // The badge is inflated with the menu view as parent only for its layout params; with
        // attachToRoot false it is added by hand to the item view below.
        View badge = LayoutInflater.from(this)
                .inflate(R.layout.bottom_navigation_badge, bottomNavigationMenuView, false);

        itemView.addView(badge);

        // Until this line runs, updateBadge has no view to update.
        badgeView = badge.findViewById(R.id.text_view_section_video_badge);

        // Configure news fragment
        newsFragment = AutoPlaySettings.newInstance(DeepLink.parse(getIntent().getStringExtra("deep_link")), this);
        // Added to dashboard_container, which is the view passed to the navigation listener as
        // dashboardContainer.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.dashboard_container, newsFragment).commit();

        // Configure profile fragment
        profileFragment = SettingsFragment.newInstance(this);
        // Each fragment gets its own transaction; commit only schedules the change, so the
        // fragment views appear after onCreate returns.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.profile_container, profileFragment).commit();

        // Report statistics from push
        if (fromPush) {
            String userId = AppSettings.getInstance(this).getUserId();
            // Without a user id, the server report is skipped, but the analytics push event below
            // is still logged.
            if (TextUtils.isEmpty(userId)) {
                AppLogger.getInstance().debug("Report statistics failed. User id is empty or null: " + userId);
            } else {
                // Records a "push_click" statistic for the summary that the notification opened.
                ReportStatisticsRequest reportStatisticsRequest =
                        new ReportStatisticsRequest(userId, pushSummaryId, "push_click");
                Map<String, String> reportHeaders = AppUtils.buildRequestHeaders(this);
                // The call is asynchronous and not retried; both callbacks only write to the debug
                // log.
                ApiClient.createRetrofit().create(APIInterface.class)
                        .doReportStatistics(reportStatisticsRequest, reportHeaders).enqueue(new Callback<ReportStatisticsResponse>() {
                    @Override
                    public void onResponse(Call<ReportStatisticsResponse> call, Response<ReportStatisticsResponse> response) {
                        // A non-2xx status counts as an error here, and its error body object is
                        // logged.
                        if (!response.isSuccessful()) {
                            AppLogger.getInstance().debug("Error: " + response.errorBody());
                        } else {
                            AppLogger.getInstance().debug("Success: " + String.valueOf(response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportStatisticsResponse> call, Throwable t) {
                        AppLogger.getInstance().debug("Exception: " + t.getMessage());
                    }
                });
            }

            // Log push event
            AnalyticsLogger.logPushEvent(this, false, pushSummaryId, pushHeadline, pushBreaking);
        }

        // Show feedback dialog if due.
        showFeedbackIfDue();

        // The flag is written right after tracking, so later launches skip the first-open event.
        if (!AppSettings.getInstance(this).preferences.getBoolean("misc_adjust_main_first_open_reported", false)) {
            AppLogger.getInstance().info("Sending MainActivity First Open Adjust Event!");
            AdjustEvent firstOpenAdjustEvent = new AdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
            Adjust.trackEvent(firstOpenAdjustEvent);
            AppSettings.getInstance(this).preferences.edit()
                    .putBoolean("misc_adjust_main_first_open_reported", true)
                    .apply();
        }

        // Make sure user is registered
        if (!AppSettings.getInstance(this).preferences.getBoolean("user_registration", false)) {
            // Topics 1 and 2 are subscribed on every launch until registration succeeds, since
            // this block runs while the flag stays false.
            NewsTopics.subscribe(1);
            NewsTopics.subscribe(2);

            // The same id fills both device_id and imei in the request, and its hash goes into the
            // headers.
            String uuid = AppUtils.getOrCreateUserId(this);

            Map<String, String> headers = AppUtils.buildRequestHeaders(this);

            // The SHA-512 hash of the id is sent as the "hash" header next to the standard request
            // headers.
            String uuidHash = AppUtils.hashSha512(uuid);
            headers.put("hash", uuidHash);

            RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
            registerDeviceRequest.setDevice_id(uuid);
            registerDeviceRequest.setImei(uuid);
            registerDeviceRequest.setOs_type("android");
            // The token is null if none has been stored yet.
            registerDeviceRequest.setFirebase_token(AppSettings.getInstance(this).preferences.getString("firebase_token", null));
            // Notification settings are sent as the strings "true" or "false".
            registerDeviceRequest.setBreaking_news_enabled(String.valueOf(AppSettings.getInstance(this).isNotifyBreakingNews()));
            registerDeviceRequest.setTop_stories_enabled(String.valueOf(AppSettings.getInstance(this).isNotifyTopStories()));

            ApiClient.createRetrofit().create(APIInterface.class)
                    .doRegisterDevice(registerDeviceRequest, headers).enqueue(new Callback<FeedbackSubmitResponse>() {
                @Override
                public void onResponse(Call<FeedbackSubmitResponse> call, Response<FeedbackSubmitResponse> response) {
                    // An HTTP error leaves the flags unset, so the next start registers again.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // The registration time stored here is the start point for showFeedbackIfDue's
                    // minute count.
                    AppSettings.getInstance(MainActivity.this).preferences.edit()
                            .putLong("user_registration_time", System.currentTimeMillis())
                            .apply();
                    AppSettings.getInstance(MainActivity.this).preferences.edit()
                            .putBoolean("user_registration", true)
                            .apply();
                    // The three flags go in three separate edits, each applied asynchronously.
                    AppSettings.getInstance(MainActivity.this).preferences.edit()
                            .putBoolean("is_register_api_called_after_app_update", true)
                            .apply();
                }

                @Override
                public void onFailure(Call<FeedbackSubmitResponse> call, Throwable t) {
                    // A network failure, like an HTTP error, leaves the registration flag false,
                    // so registration runs again on the next start.
                    AppLogger.getInstance().logException(t);
                }
            });
        }
    }

    /**
     * The toolbar items are hidden with GONE here, unlike the containers.
     */
    static final void showNewsTab(ViewGroup profileContainer, View itemsContainer, ViewGroup dashboardContainer) {
        // The profile is hidden with INVISIBLE and the dashboard is shown.
        profileContainer.setVisibility(View.INVISIBLE);
        itemsContainer.setVisibility(View.GONE);
        dashboardContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the same dashboard container as the news tab; the only difference is that the toolbar
     * items are VISIBLE.
     */
    static final void showVideoTab(ViewGroup profileContainer, ViewGroup dashboardContainer,
                                   View itemsContainer) {
        profileContainer.setVisibility(View.INVISIBLE);
        dashboardContainer.setVisibility(View.VISIBLE);
        itemsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The content container holding both is not changed here.
     */
    static final void showProfileTab(ViewGroup dashboardContainer, ViewGroup profileContainer,
                                     View itemsContainer) {
        // The dashboard is hidden with INVISIBLE while the profile and toolbar items are shown.
        dashboardContainer.setVisibility(View.INVISIBLE);
        profileContainer.setVisibility(View.VISIBLE);
        itemsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Conversations load only at login state 2, the same state that turns on contact sync in
        // onCreate.
        int loginState = UserAccountCache.getInstance(this).getLoginState();
        if (loginState == 2) {
            ConversationRepository.getInstance().loadConversations(this, conversations -> {
                if (conversations != null) {
                    for (Object conversation : conversations) {
                        // Loaded items are not used here
                    }
                }
            });
        }
    }

    @Override
    public void shareNews(final FeedResponse feedResponse) {
        // A null feed item makes this a no-op.
        if (feedResponse != null) {
            // The link is built from the item's summary id and turned into an Adjust URL for the
            // share text.
            DeepLink deepLink = new DeepLink(DeepLink.FeedType.news, feedResponse.getSummaryId());
            String linkUrl = deepLink.toAdjustUrl();

            String subject = feedResponse.getHeadLine();
            // The text is laid out as the headline, a blank line, the share text, a line break and
            // then the link.
            String text = feedResponse.getHeadLine() + "\n\n" +
                    getString(R.string.share_news_text) + "\n" + linkUrl;

            IntentHelper.shareText(this, getString(R.string.share_news),
                    null, subject, text);

            // The share is reported to the server under "shares" and also logged to analytics,
            // with a feed type from AppUtils.
            ApiClient.getInstance().reportStatistics(this, feedResponse.getSummaryId(), "shares");

            AnalyticsLogger.logItemShare(this, feedResponse.getSummaryId(),
                    feedResponse.getHeadLine(), feedResponse.getTag(), AppUtils.getFeedType(feedResponse));
        }
    }

    @Override
    public void shareVideo(final VideoItem videoItem) {
        // The deep link carries the video's id; the statistics and analytics below count it under
        // its summary id.
        DeepLink deepLink = new DeepLink(DeepLink.FeedType.video, videoItem.id);
        // Built the same way as in shareNews, but with the video link type.
        String linkUrl = deepLink.toAdjustUrl();

        String subject = videoItem.title;
        String text = videoItem.title + "\n\n" +
                getString(R.string.share_video_text) + "\n" + linkUrl;

        IntentHelper.shareText(this, getString(R.string.share_video),
                null, subject, text);

        // Counted under the video's summary id, not the id used in the link.
        ApiClient.getInstance().reportStatistics(this, videoItem.summaryId, "shares");

        AnalyticsLogger.logItemShare(this, videoItem.summaryId, videoItem.title, videoItem.categoryTitle, 2);
    }

    @Override
    public void updateBadge(int count) {
        // A count of 0 hides the badge and clears its text. Any other count is shown in Persian
        // digits; for example, 12 is passed to toPersianDigits as "12".
        if (count == 0) {
            badgeView.setVisibility(View.GONE);
            badgeView.setText(null);
        } else {
            badgeView.setText(AppUtils.toPersianDigits(String.valueOf(count)));
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSettingsSaved() {
        // Refresh news feed
        newsFragment.fetchFeeds(true);
    }

    /**
     * Called from onCreate and, per the comment below, again after feed fetches.
     */
    public void showFeedbackIfDue() {
        // Calculate minutes since registration
        long registrationTime = AppSettings.getInstance(this).preferences.getLong("user_registration_time", System.currentTimeMillis());
        // Whole minutes since registration; 3 600 000 ms gives 60. With no stored time the default
        // is now, so the duration is 0.
        long duration = (System.currentTimeMillis() - registrationTime) / (1000 * 60);

        // Show Feedback Dialog if it is due.
        long feedbackShowTime = AppSettings.getInstance(this).preferences.getLong("feedback_show_time", 0);
        // All four must hold: a non-zero show time in minutes below the elapsed minutes, no
        // feedback submitted, and feedback enabled. For example, a show time of 1440 with 1500
        // minutes elapsed is due.
        if (feedbackShowTime != 0 && feedbackShowTime < duration &&
                !AppSettings.getInstance(this).preferences.getBoolean("feedback_submitted", false) &&
                AppSettings.getInstance(this).preferences.getBoolean("feedback_enabled", false)) {
            // show FeedbackDialog
            // The check runs again after each feed fetch; a dialog already added is not shown twice.
            if (getSupportFragmentManager().findFragmentByTag("feedback_dialog") != null) return;
            FeedbackDialog feedbackDialog = FeedbackDialog.newInstance();
            if (!feedbackDialog.isVisible()) {
                feedbackDialog.showDialog(getSupportFragmentManager());
            }
        }
    }
}

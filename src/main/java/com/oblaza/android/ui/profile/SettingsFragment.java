/*
 * Shows the profile settings screen. It seeds three switches from AppSettings and reveals a submit
 * button when any switch changes. On submit, it saves the choices to shared preferences, updates
 * push-topic subscriptions and sends them to the backend. Each time the view is created, it
 * fetches the user's and the global view counts and writes them into labels only while the
 * fragment is still added. The listener comes from newInstance; a fragment made with the bare
 * constructor has none, which onClick allows for.
 */
package com.oblaza.android.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.domain.NoopCallback;
import com.oblaza.android.firebase.NewsTopics;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.SettingsRequest;
import com.oblaza.android.net.response.GlobalViewStatsResponse;
import com.oblaza.android.net.response.ViewStatisticsResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.BaseFragment;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.ViewAnimations;
import com.oblaza.android.view.activity.AboutUsActivity;

import java.text.DecimalFormat;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat autoPlaySwitch;
    private SwitchCompat breakingNewsSwitch;
    private SwitchCompat importantNewsSwitch;

    private Button submitButton;
    /**
     * Set only by newInstance and null otherwise; onClick checks it before calling.
     */
    private SettingsFragment.SettingsListener listener;
    private TextView userViewsText;
    private TextView globalViewsText;



    // Factory Method to make initialization of fragment instances easier
    public static SettingsFragment newInstance(SettingsFragment.SettingsListener listener) {
        final SettingsFragment fragment = new SettingsFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; a fragment
     * re-created that way has no listener.
     */
    public SettingsFragment() { }

    @Override
    public final View createView(LayoutInflater inflater, final ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view.
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        rootView.findViewById(R.id.layout_about_us).setOnClickListener(this);

        submitButton = rootView.findViewById(R.id.button_submit_changes);
        submitButton.setOnClickListener(this);

        autoPlaySwitch = rootView.findViewById(R.id.switch_video_auto_play);
        breakingNewsSwitch = rootView.findViewById(R.id.switch_push_breaking_news);
        importantNewsSwitch = rootView.findViewById(R.id.switch_push_important_news);

        userViewsText = rootView.findViewById(R.id.text_view_user_views);
        globalViewsText = rootView.findViewById(R.id.text_view_global_views);

        // The listeners are attached before onViewCreated seeds the switches, so seeding can
        // already fire onCheckedChanged.
        autoPlaySwitch.setOnCheckedChangeListener(this);
        breakingNewsSwitch.setOnCheckedChangeListener(this);
        importantNewsSwitch.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        autoPlaySwitch.setChecked(AppSettings.getInstance(getContext()).isVideoAutoplay());
        breakingNewsSwitch.setChecked(AppSettings.getInstance(getContext()).isNotifyBreakingNews());
        importantNewsSwitch.setChecked(AppSettings.getInstance(getContext()).isNotifyTopStories());

        // The button is hidden after seeding, since a saved value that differs from the layout
        // default fires onCheckedChanged and starts the fade-in.
        submitButton.setVisibility(View.INVISIBLE);

        autoPlaySwitch.setEnabled(true);
        breakingNewsSwitch.setEnabled(true);
        importantNewsSwitch.setEnabled(true);

        // Both stats requests run on every view creation; their callbacks check isAdded() before
        // touching views.
        loadUserViewStats();
        loadGlobalViewStats();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        // Any of the three switches reveals the button. The fade starts only when the button is
        // not already visible, so repeated toggles don't restart it.
        switch (compoundButton.getId()) {
            case R.id.switch_video_auto_play:
            case R.id.switch_push_breaking_news:
            case R.id.switch_push_important_news:
                if (submitButton.getVisibility() != View.VISIBLE)
                    ViewAnimations.fadeIn(submitButton, 200);
                break;
        }
        AppLogger.getInstance().debug("This is a no go!");
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.button_submit_changes:
                // The autoplay preference is written and the listener told before the notification
                // choices are handled.
                ViewAnimations.fadeOutWithSlide(submitButton, 200, 0);

                final AppSettings settings = AppSettings.getInstance(getContext());
                // The key is written straight into the preferences; apply() stores it
                // asynchronously.
                settings.preferences.edit().putBoolean("video_autoplay", autoPlaySwitch.isChecked()).apply();
                if (listener != null) {
                    listener.onSettingsSaved();
                }

                final boolean breakingNews = breakingNewsSwitch.isChecked();
                final boolean importantNews = importantNewsSwitch.isChecked();

                // Push topic subscriptions: 1 = breaking news, 2 = top stories
                if (breakingNews) {
                    NewsTopics.subscribe(1);
                } else {
                    NewsTopics.unsubscribe(1);
                }

                if (importantNews) {
                    NewsTopics.subscribe(2);
                } else {
                    NewsTopics.unsubscribe(2);
                }



                // Each flag gets its own editor and apply call, after the topic subscriptions are
                // updated.
                AppSettings.getInstance(getContext()).preferences.edit().putBoolean("notify_breaking_news", breakingNews).apply();
                AppSettings.getInstance(getContext()).preferences.edit().putBoolean("notify_top_stories", importantNews).apply();

                // Update the backend now too
                final String userId = AppUtils.getOrCreateUserId(getContext());
                final Map<String, String> headers = AppUtils.buildRequestHeaders(getContext());
                final SettingsRequest req = new SettingsRequest();
                req.setUserId(userId);
                // The flags go out as the strings "true" or "false" from String.valueOf.
                req.setBreakingNewsEnabled(String.valueOf(breakingNews));
                req.setTopStoriesEnabled(String.valueOf(importantNews));

                // The response goes to NoopCallback, and nothing here waits for it, so the local
                // preferences and topics stay changed whatever the backend answers.
                ApiClient.createRetrofit().create(APIInterface.class).doPutSettings(req, headers).enqueue(new NoopCallback());

                break;
        }
    }

    /**
     * A Retrofit client is built for each call. On failure nothing happens, so the label keeps its
     * current text.
     */
    public final void loadUserViewStats() {
        Map<String, String> headers = AppUtils.buildRequestHeaders(getContext());
        ApiClient.createRetrofit().create(APIInterface.class).doGetViewCountStatistics(AppUtils.getOrCreateUserId(getContext()), headers).enqueue(new Callback<ViewStatisticsResponse>() {
            @Override
            public void onFailure(Call<ViewStatisticsResponse> call, Throwable t) {}

            @Override
            public void onResponse(Call<ViewStatisticsResponse> call, Response<ViewStatisticsResponse> response) {
                // Skips the update when isAdded() is false, which keeps a late callback from writing
                // into views after the fragment is gone.
                if (!isAdded())
                    return;

                // An unsuccessful response or an empty body leaves the label as it was.
                ViewStatisticsResponse stats = response.body();
                if (!response.isSuccessful() || stats == null)
                    return;

                // The user count is shown without digit grouping, unlike the global count.
                userViewsText.setText(AppUtils.toPersianDigits(stats.getUserViewsCount()));
            }
        });
    }

    /**
     * Same flow as loadUserViewStats, but it asks only for headers, with no user id.
     */
    public final void loadGlobalViewStats() {
        Map<String, String> headers = AppUtils.buildRequestHeaders(getContext());

        ApiClient.createRetrofit().create(APIInterface.class).getGlobalViewStats(headers).enqueue(new Callback<GlobalViewStatsResponse>() {
            @Override
            public void onFailure(Call<GlobalViewStatsResponse> call, Throwable t) {}

            @Override
            public void onResponse(Call<GlobalViewStatsResponse> call, Response<GlobalViewStatsResponse> response) {
                if (!isAdded())
                    return;

                GlobalViewStatsResponse stats = response.body();
                if (!response.isSuccessful() || stats == null)
                    return;

                Integer count = Integer.valueOf(stats.getGlobalViewsCount());
                if (count == null)
                    return;

                // Digits are grouped in threes using the default locale's separator before
                // conversion. For example, 1234567 becomes 1,234,567.
                DecimalFormat df = new DecimalFormat("#,###");
                String formatted = df.format(count);

                globalViewsText.setText(AppUtils.toPersianDigits(formatted));
            }
        });
    }

    /**
     * Told after the autoplay preference is saved on submit.
     */
    public interface SettingsListener {
        void onSettingsSaved();
    }
}

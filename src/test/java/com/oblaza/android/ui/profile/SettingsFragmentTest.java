/*
 * Drives the settings screen inside MainActivity against the stub server from ServerRule, starting
 * from an empty account cache. The test waits for startup registration, adds a news item on the
 * server, flips the breaking-news switch and submits. It then checks the stored preferences, the
 * Firebase topic subscriptions, the body of the settings request, and that the new item reached
 * the feed.
 */
package com.oblaza.android.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.Host;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    @Test
    public void submitStoresChangedSettingsSendsThemAndRefreshesTheFeed() throws Exception {
        UserAccountCache.getInstance(Host.app()).clear();
        Activity main = Host.start(new Intent(Host.app(), MainActivity.class));
        // Waiting for user_registration lets startup registration finish first, so the news put on
        // the next line can only appear through a later feed load.
        Host.await(() -> AppSettings.getInstance(main).preferences.getBoolean("user_registration", false));
        api.server.store.putNews("{summaryId: 9, headLine: 'Late news', summary: 'Text', tag: 'general'}");
        View submit = main.findViewById(R.id.button_submit_changes);
        // The submit button stays hidden until a setting differs from what is stored.
        assertNotEquals(View.VISIBLE, submit.getVisibility());

        main.findViewById(R.id.switch_push_breaking_news).performClick();
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();

        assertFalse(AppSettings.getInstance(main).isNotifyBreakingNews());
        assertTrue(AppSettings.getInstance(main).isNotifyTopStories());
        // The topic subscriptions follow the switches: the breaking-news topic is dropped while
        // the other topic stays.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("prod_snappnews_breaking_news"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("prod_snappnews_imp_news"));
        List<JsonObject> sent = api.server.store.received("settings");
        // The same list object is polled, so this wait ends only once a settings request has been
        // recorded and the feed shows the new headline.
        Host.await(() -> !sent.isEmpty() && Host.texts(main.getWindow().getDecorView()).contains("Late news"));
        assertEquals(AppUtils.getOrCreateUserId(main), sent.get(0).get("userId").getAsString());
        // Values are compared through getAsString, so a JSON boolean false also reads as "false".
        assertEquals("false", sent.get(0).get("breakingNewsEnabled").getAsString());
        assertEquals("true", sent.get(0).get("topStoriesEnabled").getAsString());
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("Late news"));
    }
}

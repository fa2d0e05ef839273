/*
 * Drives the push path through Robolectric services against the stub server. A message intent
 * shaped like a topic push is handed to HittFirebaseMessagingService. The test then runs the
 * report job service that the push started, and opens the notification's content intent as an
 * activity. The reports the stub server received are checked in arrival order, each carrying the
 * user id created in setUp. Further tests cover a missing user id, topic subscription and the
 * refreshed token.
 */
package com.oblaza.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.Host;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    private String userId;

    @Before
    public void setUp() {
        // Every report is expected to carry this id, and creating it before the push gives the
        // report job one to send.
        userId = AppUtils.getOrCreateUserId(Host.app());
    }

    @Test
    public void pushPostsItsNotificationReportsItAndItsTapOpensTheItem() throws Exception {
        // Item 7 must exist on the stub server so the tapped notification can open it.
        api.server.store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', summary: 'Wet', tag: 'general'}");
        // The extras are strings, as in a push's data; summaryId 7 becomes the notification id
        // checked below.
        Intent message = new Intent().putExtra("from", "/topics/prod_snappnews_breaking_news").putExtra("summaryId", "7")
                .putExtra("headLine", "Rain tomorrow").putExtra("breakingNews", "true").putExtra("playSound", "false");

        // startCommand delivers the intent as if the system had started the service with it.
        Robolectric.buildService(HittFirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the item's summaryId.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("channel_breaking_news", notification.getChannelId());
        assertEquals(Host.app().getString(R.string.notification_title_breaking), shadowOf(notification).getContentTitle());
        assertEquals("Rain tomorrow", shadowOf(notification).getContentText());

        // The messaging service started the report job through the application. Robolectric only
        // records started services, so the intent is taken off its list and run by hand.
        Intent job = shadowOf(Host.app()).getNextStartedService();
        Robolectric.buildService(PushReceiveReportJobService.class, job).create().startCommand(0, 1);
        List<JsonObject> reports = api.server.store.received("reports");
        // Waits on this list while the stub server fills it, at most 5 s.
        Host.await(() -> !reports.isEmpty());
        assertReport(reports.get(0), "push_receive");
        // The receive report lists the item in bulkNewsIds.
        assertEquals(7, reports.get(0).getAsJsonArray("bulkNewsIds").get(0).getAsLong());

        UserAccountCache.getInstance(Host.app()).clear();
        // The tap is played by starting the activity that the notification's pending intent holds.
        Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        // Two more reports follow the tap: the click, then the view.
        Host.await(() -> reports.size() >= 3);
        assertReport(reports.get(1), "push_click");
        assertEquals(7, reports.get(1).get("newsId").getAsLong());
        // The pushed item is opened, which counts as a view of it.
        assertReport(reports.get(2), "views");
        assertEquals(7, reports.get(2).get("newsId").getAsLong());
    }

    @Test
    public void reportJobEndsWhenThereIsNoUserId() throws Exception {
        // commit writes at once, so the job service already finds no user_id.
        AppSettings.getInstance(Host.app()).preferences.edit().remove("user_id").commit();
        Intent message = new Intent().putExtra("from", "/topics/prod_snappnews_breaking_news").putExtra("summaryId", "7")
                .putExtra("headLine", "Rain tomorrow").putExtra("breakingNews", "true").putExtra("playSound", "false");
        Robolectric.buildService(HittFirebaseMessagingService.class, message).create().startCommand(0, 1);

        Intent job = shadowOf(Host.app()).getNextStartedService();
        PushReceiveReportJobService service = Robolectric.buildService(PushReceiveReportJobService.class, job).create().startCommand(0, 1).get();
        // With no user id, the job stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void subscribingToANewsTopicAlsoSubscribesToTheUsersTopic() {
        // After subscribing to one news topic, the users topic must also be among the subscribed
        // topics.
        NewsTopics.subscribe(1);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("snappnews-users"));
    }

    @Test
    public void refreshedTokenIsStoredAndSent() throws Exception {
        // Puts an empty device record under the user id on the stub server before the token is
        // sent.
        api.server.store.devices.put(userId, new JsonObject());

        Robolectric.buildService(HittFirebaseInstanceIdService.class).create().startCommand(0, 1);

        // The token the service stored in the app's settings must be the one that was sent.
        String token = AppSettings.getInstance(Host.app()).preferences.getString("firebase_token", null);
        List<JsonObject> sent = api.server.store.received("firebaseTokens");
        Host.await(() -> !sent.isEmpty());
        assertEquals(userId, sent.get(0).get("userId").getAsString());
        assertEquals(token, sent.get(0).get("firebaseToken").getAsString());
    }

    /**
     * Checks a report's type and that it names this test's user.
     */
    private void assertReport(JsonObject report, String type) {
        assertEquals(type, report.get("type").getAsString());
        assertEquals(userId, report.get("userId").getAsString());
    }
}

/*
 * Checks the video tab of MainActivity: tile order and trending markers, the unseen-video badge,
 * falling back to stored tiles, bookmarking, and view reporting for a played tile. putVideo
 * derives every id, title and time from one number, and openVideoTab switches tabs and waits for a
 * filled TileAdapter. titles() and reports() turn the adapter and the server's received reports
 * into plain values to compare. Playback goes through Robolectric's ShadowMediaPlayer, with media
 * info registered for the tile's address.
 */
package com.oblaza.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblaza.R;
import com.oblaza.android.feed.DashboardPrefs;
import com.oblaza.android.ui.dashboard.TileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The video tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityVideoTest extends MainScreenTest {
    /**
     * One shared clock reading lets publishedAt values and the seen timestamp be compared exactly,
     * as in now - 60000.
     */
    private final long now = System.currentTimeMillis();

    /** Video 200 + n, of news 100 + n, titled "V" and a letter, published n minutes ago. */
    private void putVideo(int n, int category, boolean trending) {
        // For n = 2 this gives id 202, summaryId 102, title 'Vc', address .../2.mp4 and
        // publishedAt now - 120000. Video id and news id differ, which lets tests tell which one a
        // message carries.
        api.server.store.putVideo("{id: " + (200 + n) + ", summaryId: " + (100 + n) + ", title: 'V" + (char) ('a' + n)
                + "', authorName: 'Desk', categoryId: " + category + ", videoUri: 'https://video.example/" + n + ".mp4',"
                + " viewCount: 3, trending: " + trending + ", publishedAt: " + (now - n * 60000) + "}");
    }

    private void openVideoTab() throws InterruptedException {
        // Reuses an activity that is already open, so a test can switch tabs again after earlier
        // steps.
        if (activity == null) open();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.bottom_nav_video);
        // The instanceof check waits until the tab's adapter has been swapped in, and the count
        // check waits until it is filled.
        waitFor(() -> list.getAdapter() instanceof TileAdapter && list.getAdapter().getItemCount() > 0);
    }

    private List<String> titles() {
        TileAdapter tiles = (TileAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            // View type 11 is marked ' trending' so the expected list records where trending tiles
            // land.
            titles.add(tiles.getItem(i).title + (tiles.getItemViewType(i) == 11 ? " trending" : ""));
        }
        return titles;
    }

    private List<JsonObject> reports(String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : api.server.store.received("reports")) {
            if (report.get("type").getAsString().equals(type)) found.add(report);
        }
        return found;
    }

    @Test
    public void tilesPlaceTheTrendingVideosAndTheBadgeCountsTheUnseenOnes() throws Exception {
        for (int n = 1; n <= 6; n++) putVideo(n, 9139, n == 2 || n == 5);
        // Videos are published 60000 ms apart starting at now - 60000; only n = 1 and n = 2 fall
        // after now - 150000, hence a badge of 2.
        DashboardPrefs.getInstance(app).setMostRecentSeenVideoTimestamp(now - 150000); // two videos are newer
        open();
        TextView badge = activity.findViewById(R.id.text_view_section_video_badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("۲", badge.getText().toString());

        openVideoTab();
        // Trending Vc and Vf are not in date order: three regular tiles come first, then the two
        // trending ones, then Vg.
        assertEquals(Arrays.asList("Vb", "Vd", "Ve", "Vc trending", "Vf trending", "Vg"), titles());
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the tab records the newest video's time, n = 1 at now - 60000, and hides the
        // badge.
        assertEquals(now - 60000, DashboardPrefs.getInstance(app).getMostRecentSeenVideoTimestamp());
    }

    @Test
    public void withoutTheServerTheStoredTilesAreShown() throws Exception {
        putVideo(1, 9139, false);
        putVideo(2, 9136, false);
        openVideoTab();
        // Later tab changes must then use the tiles stored by the first load.
        System.setProperty("hitt.api.url", "http://127.0.0.1:1/"); // the server can no longer be reached

        selectTab(2); // sports
        waitFor(() -> titles().equals(Collections.singletonList("Vb")));
        selectTab(8); // all
        waitFor(() -> titles().equals(Arrays.asList("Vb", "Vc")));
    }

    @Test
    public void bookmarkedVideoIsReportedAndShownOnTheBookmarksTab() throws Exception {
        putVideo(1, 9139, false);
        putVideo(2, 9139, false);
        openVideoTab();

        row(1).findViewById(R.id.button_bookmark).performClick();
        waitFor(() -> reports("bookmarks").size() == 1);
        // 102 is the summaryId of video 202, so the report carries the news id, not the video id.
        assertEquals(102, reports("bookmarks").get(0).get("newsId").getAsLong());

        selectTab(0);
        waitFor(() -> titles().equals(Collections.singletonList("Vc")));
    }

    private void playFirstTile() throws InterruptedException {
        putVideo(1, 9139, false);
        // Registers an 8000 ms duration with no preparation delay for the first tile's address, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("https://video.example/1.mp4")),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        openVideoTab();
        row(0).findViewById(R.id.button_play).performClick();
    }

    @Test
    public void aTileWatchedThreeSecondsPassesTheFraudCheckAndReportsAView() throws Exception {
        // Fixing ANDROID_ID lets the fraud check's origin be compared.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c");
        playFirstTile();

        // waitFor advances the main looper 100 ms per round, so playback time passes; the count
        // moving from 3 to 4 shows the view was accepted.
        waitFor(() -> text(row(0), R.id.text_view_count).equals("۴"));
        JsonObject check = api.server.store.received("fraudChecks").get(0);
        assertEquals("5f2a9c", check.get("origin").getAsString());
        // The fraud check targets video id 201, while the view report carries news id 101.
        assertEquals("201", check.get("target").getAsString());
        assertEquals(101, reports("views").get(0).get("newsId").getAsLong());
    }

    @Test
    public void anEmulatorsViewIsNotCounted() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c");
        // This build fingerprint is the one the test expects to be treated as an emulator's.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1.180720.075/5124027:user/release-keys");
        playFirstTile();

        // The item_view analytics log shows that playback reached the point where a view is
        // handled, so the checks below are not made too early.
        waitFor(() -> ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("item_view")));
        Thread.sleep(500); // time for a fraud check request, were one sent
        // Running queued main-thread work lets any answer to a request be handled before the
        // emptiness checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(api.server.store.received("fraudChecks").isEmpty());
        assertTrue(reports("views").isEmpty());
    }
}

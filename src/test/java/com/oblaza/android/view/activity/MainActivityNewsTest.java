/*
 * Drives MainActivity's news list against the server held by api and checks what the rows show and
 * what the app reports back. Each test seeds news with putNews or a raw JSON string. It then calls
 * open() or builds the activity itself, and polls with waitFor until the list reaches an expected
 * size, because answers arrive on other threads. ids() reads the adapter's items directly, so
 * order is checked without depending on which rows are laid out.
 */
package com.oblaza.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.oblaza.R;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.view.dashboard.NewsFeedAdapter;
import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The news tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewsTest extends MainScreenTest {

    /** Summary ids of the news rows, without the load-more row. */
    private List<Long> ids() {
        // Skipping id 0 is what keeps the load-more row out, so a news item given summary id 0
        // would be left out as well.
        List<Long> ids = new ArrayList<>();
        for (FeedResponse item : ((NewsFeedAdapter) list.getAdapter()).items) {
            if (item.getSummaryId() != 0) ids.add(item.getSummaryId());
        }
        return ids;
    }

    /**
     * Publishes the item secondsAgo seconds before now, so a smaller secondsAgo is newer:
     * putNews(8, 1) sorts above putNews(7, 2). Every item carries viewsCount 3 and summary 'Text',
     * which later tests rely on.
     */
    private void putNews(long id, long secondsAgo) {
        api.server.store.putNews("{summaryId: " + id + ", headLine: 'News " + id + "', summary: 'Text', tag: 'sports',"
                + " viewsCount: 3, newsPublishedTime: " + (System.currentTimeMillis() - secondsAgo * 1000) + "}");
    }

    /**
     * Item 5 is saved locally and is a minute old, while item 7 exists only on the server and is
     * published now, so once merged the newer item 7 must come first.
     */
    @Test
    public void feedOpensWithTheCachedNewsThenAddsTheServersNewerNews() throws Exception {
        FeedResponse cached = new FeedResponse();
        cached.setSummaryId(5);
        cached.setHeadLine("Cached");
        cached.setNewsPublishedTime(System.currentTimeMillis() - 60000);
        new FeedRepository(app).saveFeeds(Collections.singletonList(cached));
        putNews(7, 0);

        // While this block holds the store's lock, the assertions can only see the locally saved
        // row; leaving the block lets the server's answer through.
        synchronized (api.server.store) { // the server answers once the cached news is on screen
            open();
            assertEquals(Collections.singletonList(5L), ids());
            assertEquals("Cached", text(row(0), R.id.text_view_title));
        }
        // Two ids after the lock is released mean the server's item was merged with the cached one
        // rather than replacing it.
        waitFor(() -> ids().size() == 2);
        assertEquals(Arrays.asList(7L, 5L), ids());
        assertEquals("News 7", text(row(0), R.id.text_view_title));
    }

    @Test
    public void loadMoreAppendsTheOlderPagesAndStopsAtTheLast() throws Exception {
        // With pages of 2 and items 1 to 5 published 1 to 5 seconds ago, the pages are [1, 2], [3,
        // 4] and [5], and the load-more row sits after the loaded news, at position 2 and then at
        // position 4.
        api.server.store.settings.addProperty("pageSize", 2);
        for (long id = 1; id <= 5; id++) putNews(id, id);
        open();
        waitFor(() -> ids().size() == 2);

        row(2).findViewById(R.id.linearLoadMore).performClick();
        waitFor(() -> ids().size() == 4);
        row(4).findViewById(R.id.linearLoadMore).performClick();
        waitFor(() -> ids().size() == 5);

        // Appended pages keep newest-first order across page boundaries.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ids());
        assertEquals(5, list.getAdapter().getItemCount()); // no load-more row after the last page
    }

    @Test
    public void bookmarkedNewsIsReportedAndShownOnTheBookmarksTab() throws Exception {
        // Item 8 is one second newer than item 7, so row 1 holds item 7.
        putNews(7, 2);
        putNews(8, 1);
        open();
        waitFor(() -> ids().size() == 2);
        ImageButton bookmark = row(1).findViewById(R.id.button_bookmark);
        Drawable icon = bookmark.getDrawable();

        bookmark.performClick();
        // Comparing constant states rather than Drawable objects checks that a different image is
        // shown after the click.
        assertNotEquals(icon.getConstantState(), bookmark.getDrawable().getConstantState());
        // The report is sent in the background, so the test polls the server's received list
        // instead of asserting at once.
        waitFor(() -> api.server.store.received("reports").size() == 1);
        JsonObject report = api.server.store.received("reports").get(0);
        assertEquals("bookmarks", report.get("type").getAsString());
        assertEquals(7, report.get("newsId").getAsLong());

        // Tab 0 must list only the bookmarked item.
        selectTab(0);
        assertEquals(Collections.singletonList(7L), ids());
    }

    @Test
    public void expandingANewsItemReportsAViewAndShowsTheRaisedCount() throws Exception {
        putNews(7, 1);
        open();
        waitFor(() -> ids().size() == 1);
        // The viewsCount of 3 from putNews is shown in Eastern Arabic-Indic digits, and expanding
        // the item must raise it to 4.
        assertEquals("۳", text(row(0), R.id.text_view_count));

        row(0).findViewById(R.id.view_group_content).performClick();
        waitFor(() -> text(row(0), R.id.text_view_count).equals("۴"));
        assertEquals("views", api.server.store.received("reports").get(0).get("type").getAsString());
    }

    @Test
    public void reboundRowsShowTheirNewItemsTextAndNoOtherAlbumsImages() throws Exception {
        long now = System.currentTimeMillis();
        // Item 7 is newest and has an empty summary, while 9 and 10 carry four and two image parts
        // in imageLink, so the positions hold 7, 8, 9 and 10.
        api.server.store.putNews("{summaryId: 7, headLine: 'News 7', summary: '', newsPublishedTime: " + now + "}");
        putNews(8, 1);
        api.server.store.putNews("{summaryId: 9, imageLink: 'a***b***c***d', newsPublishedTime: " + (now - 2000) + "}");
        api.server.store.putNews("{summaryId: 10, imageLink: 'a***b', newsPublishedTime: " + (now - 3000) + "}");
        open();
        waitFor(() -> ids().size() == 4);

        RecyclerView.ViewHolder text = list.findViewHolderForAdapterPosition(0);
        // Rebinding the empty-summary row to item 8 checks that the description is shown again for
        // a real summary, not left hidden from the earlier bind.
        list.getAdapter().bindViewHolder(text, 1);
        assertEquals(View.VISIBLE, text.itemView.findViewById(R.id.description).getVisibility());
        // Scrolling to position 2 first makes sure its holder is laid out;
        // findViewHolderForAdapterPosition would otherwise return null.
        row(2);
        PhotoNewsViewHolder album = (PhotoNewsViewHolder) list.findViewHolderForAdapterPosition(2);
        assertNotNull(album.thirdImage.getDrawable());
        // Binding the four-image holder to the two-image item must clear the third and fourth
        // images rather than keep item 9's images.
        list.getAdapter().bindViewHolder(album, 3);
        assertNull(album.thirdImage.getDrawable());
        assertNull(album.fourthImage.getDrawable());
    }

    @Test
    public void recreatedScreenHoldsOneFeedAndOneProfile() throws Exception {
        putNews(7, 1);
        // recreate() replaces the activity, so activity and list are reassigned to the new
        // instance before polling.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        waitFor(() -> ids().size() == 1);

        // One child per container shows that recreation left a single feed and a single profile,
        // and newsFragment must be the fragment actually in the dashboard container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.dashboard_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.profile_container)).getChildCount());
        assertSame(activity.newsFragment, activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_container));
    }

    @Test
    public void sourceLinkOpensTheItemsLinkInABrowserOrToastsWithoutOne() throws Exception {
        api.server.store.putNews("{summaryId: 7, headLine: 'News 7', source: 'Paper',"
                + " originalNewsLink: 'https://paper.example/7', newsPublishedTime: " + System.currentTimeMillis() + "}");
        open();
        waitFor(() -> ids().size() == 1);
        // Drops anything started while opening, so the next check sees only what the click starts.
        shadowOf(activity).clearNextStartedActivities();
        row(0).findViewById(R.id.text_view_source).performClick();
        // No activity handles ACTION_VIEW yet, so the click starts nothing and shows the
        // no-browser toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_general_no_web_browser_found), ShadowToast.getTextOfLatestToast());

        // Registers an activity whose filter matches http and https links with the default and
        // browsable categories, so the same click now resolves to it.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        row(0).findViewById(R.id.text_view_source).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://paper.example/7", started.getDataString());
    }
}

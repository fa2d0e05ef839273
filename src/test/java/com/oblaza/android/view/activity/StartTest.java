/*
 * Follows the app from launch: the launcher intent, the welcome screen on a first start, a direct
 * jump to MainActivity on a later start, and a news link that opens MainActivity at the linked
 * item. Host.start runs an activity for an intent and Host.next returns the intent that was
 * started next. Each step therefore passes one activity's outgoing intent into the next start. The
 * server rule supplies the news that MainActivity then shows.
 */
package com.oblaza.android.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import android.support.v7.widget.RecyclerView;

import com.oblaza.R;
import com.oblaza.android.view.custom.NimaExpandableLinearLayout;
import com.oblaza.android.Host;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.net.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    @Test
    public void firstStartGoesThroughWelcomeToTheServersNews() throws Exception {
        // Only news 7 exists, so its headline appearing in MainActivity shows the list came from
        // the server.
        api.server.store.putNews("{summaryId: 7, headLine: 'Rain tomorrow', summary: 'Wet', tag: 'general', minutesAgo: 5}");

        Activity splash = Host.start(launcher());
        // The splash screen finishes itself after handing off to the next screen.
        assertTrue(splash.isFinishing());
        Activity welcome = Host.start(Host.next());
        assertEquals(WelcomeScreenActivity.class, welcome.getClass());
        assertTrue(Host.texts(welcome.getWindow().getDecorView()).contains(welcome.getString(R.string.welcome_label_first)));

        welcome.findViewById(R.id.button_start).performClick();
        Activity main = Host.start(Host.next());
        assertEquals(MainActivity.class, main.getClass());
        // The assertion after the wait checks that the headline is present once waiting ends.
        Host.await(() -> Host.texts(main.getWindow().getDecorView()).contains("Rain tomorrow"));
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("Rain tomorrow"));
    }

    @Test
    public void laterStartGoesStraightToMain() throws Exception {
        // With the account cache cleared, the launcher must hand off to MainActivity directly,
        // without the welcome screen.
        UserAccountCache.getInstance(Host.app()).clear();

        Host.start(launcher());

        assertEquals(MainActivity.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void newsLinkOpensMainAtThatItem() throws Exception {
        // Story i is published i seconds ago, so Story 1 is newest at position 0 and Story 8 is
        // last at position 7.
        for (int i = 1; i <= 8; i++) {
            api.server.store.putNews("{summaryId: " + i + ", headLine: 'Story " + i + "', summary: 'Text', tag: 'general',"
                    + " newsPublishedTime: " + (System.currentTimeMillis() - i * 1000) + "}");
        }
        UserAccountCache.getInstance(Host.app()).clear();

        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("hitt://news/8")).addCategory(Intent.CATEGORY_BROWSABLE));
        Intent next = Host.next();
        // The link reaches MainActivity as the deep_link extra.
        assertEquals("hitt://news/8", next.getStringExtra("deep_link"));
        Activity main = Host.start(next);

        Host.await(() -> Host.texts(main.getWindow().getDecorView()).contains("Story 8"));
        assertTrue(Host.texts(main.getWindow().getDecorView()).contains("Story 8"));
        // Story 1 being absent from the shown texts means the list moved away from the top to
        // reach Story 8.
        assertFalse(Host.texts(main.getWindow().getDecorView()).contains("Story 1"));
        RecyclerView list = main.findViewById(R.id.list);
        NimaExpandableLinearLayout story = list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.expandableLayout);
        // The linked row's expandable layout must be open past its closed position.
        assertTrue(story.getCurrentPosition() > story.getClosePosition());
    }

    /**
     * The intent the home screen would use to launch this package.
     */
    private static Intent launcher() {
        return Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
    }
}

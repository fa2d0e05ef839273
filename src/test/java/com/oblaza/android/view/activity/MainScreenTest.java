/*
 * Shared setup for the main-screen tests: each test gets a fresh server and fresh app state
 * through the two rules, and login state 1 before it runs. open() builds MainActivity through its
 * lifecycle and keeps the activity and its list. row(), selectTab() and the subclasses' helpers
 * read these two fields, so open() or an equal assignment must come first. waitFor() is the
 * polling loop that every asynchronous check goes through.
 */
package com.oblaza.android.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.Host;
import com.oblaza.android.config.AccountPrefs;
import com.oblaza.android.net.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** MainActivity (login state 1) against a fresh stand-in server and fresh app state. */
abstract class MainScreenTest {
    @Rule
    public final ServerRule api = new ServerRule();
    /**
     * Taken from Robolectric's environment, so it is the same application the activity runs in.
     */
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;
    RecyclerView list;

    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    @Before
    public void signedOut() {
        AccountPrefs.getInstance(app).setLoginState(1);
    }

    void open() {
        // setup() carries the activity through create, start, resume and visible, so the list
        // exists once this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.list);
    }

    /** Runs the main looper and its clock until the condition holds; network answers come from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of a 20 ms real sleep plus 100 ms of looper time, that is about 5 s
        // of waiting and 25 s of looper time before giving up.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more so that a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The row at the position, scrolled into sight. */
    View row(int position) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay out the row; without it the holder may be missing and the
        // lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    void selectTab(int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
    }
}

/*
 * Runs UpdateChecker from a plain activity against the stub server's latest-version answer, and
 * reads the update screen it opens from that activity's shadow. A mandatory update opens the
 * screen on every check. An optional one is limited by the last notify time kept in the checker's
 * preferences, which the test moves back instead of moving the clock.
 */
package com.oblaza.android.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.oblaza.android.Host;
import com.oblaza.android.net.ServerRule;
import com.oblaza.android.view.activity.UpdateAppActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @Rule
    public final ServerRule api = new ServerRule();
    @Rule
    public final Host.Fresh fresh = new Host.Fresh();

    private UpdateChecker checker;
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        checker = new UpdateChecker(screen);
    }

    @Test
    public void mandatoryUpdateOpensTheScreenOnEveryCheck() throws Exception {
        // A minVersion of 21300 makes the answer mandatory for this build.
        api.server.store.latestVersion.addProperty("minVersion", 21300);
        for (int i = 0; i < 3; i++) {
            Intent shown = check();
            assertEquals(UpdateAppActivity.class.getName(), shown.getComponent().getClassName());
            // The default false shows the extra is really set to true.
            assertTrue(shown.getBooleanExtra("extra_mandatory", false));
        }
    }

    @Test
    public void optionalUpdateIsShownAtMostThreeTimesThreeDaysApart() throws Exception {
        // With the optional answer, the first check opens the screen; the default true shows the
        // extra is set to false.
        assertFalse(check().getBooleanExtra("extra_mandatory", true));
        // A check made at once is too soon after the last showing.
        assertNull(check());
        for (int i = 0; i < 2; i++) {
            // Four days is past the three-day gap, so showings two and three follow.
            fourDaysPass();
            assertFalse(check().getBooleanExtra("extra_mandatory", true));
        }
        fourDaysPass();
        // A fourth showing is refused even four days later.
        assertNull(check());
    }

    /** Checks once; the update screen it opened, or null. */
    private Intent check() throws Exception {
        // Clears the stored description, so the wait below ends only when this check's answer is
        // stored.
        UpdateChecker.UpdateCheckPrefs.setUpdateDescription(checker.prefs, null);
        checker.checkForUpdate(screen);
        Host.await(() -> Host.app().getSharedPreferences("shared_pref_app_update", 0).getString("update_description", null) != null);
        // The answer's callback decides right after storing it.
        Host.settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Taking the intent off the list lets the next check start empty. The result is null when
        // the settle second passed with nothing started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void fourDaysPass() {
        // Moves the last showing four days back, which counts as four days passing.
        UpdateChecker.UpdateCheckPrefs.setLastNotifyTime(checker.prefs,
                UpdateChecker.UpdateCheckPrefs.getLastNotifyTime(checker.prefs) - TimeUnit.DAYS.toMillis(4));
    }
}

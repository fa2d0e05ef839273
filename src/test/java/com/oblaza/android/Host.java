package com.oblaza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.config.AccountPrefs;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.feed.DashboardPrefs;
import com.oblaza.android.link.SystemConfigPrefs;
import com.oblaza.android.notification.NotificationChannels;
import com.oblaza.android.prefs.AppSettings;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the app under Robolectric, for the tests and AppLauncher: a fresh
 * process per test, activities started from their intents, the video surfaces and their clips,
 * and the main looper while the stub server answers.
 */
public final class Host {
    /** Every clip the app plays lasts this long here (the placeholder clips in res/raw last 1.5 s). */
    private static final int CLIP_MS = 1500;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new process for each test: the singletons that an earlier test's application left behind
     * are dropped before the test and again after it, and every clip plays for CLIP_MS.
     */
    public static final class Fresh extends ExternalResource {
        @Override
        protected void before() {
            // Resets first too, for a test that ran before this one without the rule.
            after();
            // After reset, since reset nulls the helper's instance.
            AppDatabaseHelper.initialize(app());
            // Every media source reports CLIP_MS as its length, so one idle of CLIP_MS in start()
            // plays each clip to its end.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }

        @Override
        protected void after() {
            reset();
        }
    }

    /** Drops the singletons an earlier test's application left behind. */
    public static void reset() {
        // Each class listed here needs a static field named instance, or setStaticField throws.
        for (Class<?> c : new Class<?>[]{AppSettings.class, AccountPrefs.class, UserAccountCache.class, SystemConfigPrefs.class,
                NotificationChannels.class, DashboardPrefs.class, FeedRepository.class, AppDatabaseHelper.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    /**
     * Starts the activity that the intent resolves to, hands each of its video surfaces to the
     * surface callbacks and lets the clips play to their end.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            // An intent with no component, such as the launcher intent or a VIEW link, is resolved
            // to an activity first, as Android would do.
            intent.setClassName(app(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the views exist
        // before their surfaces are handed over.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Robolectric's fake holders never call surfaceCreated themselves, so it is called here
        // for each callback already registered.
        createSurfaces(activity.getWindow().getDecorView());
        // Advances the main looper by one clip length, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CLIP_MS));
        return activity;
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // Only callbacks registered by now are called; a surface that registers one later gets
            // no call.
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The texts of the TextViews under the view that are on screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden, clipped-away and empty TextViews are skipped.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The next activity the app started, taken off the list; null when none. */
    public static Intent next() {
        // Each call removes the intent it returns, so a started activity is followed only once.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Runs the main looper until done, for at most 5 s (the app's network answers arrive on it). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        run(100, done);
    }

    /** Runs the main looper until done, for at most a second: for answers that may change nothing. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        run(20, done);
    }

    private static void run(int steps, BooleanSupplier done) throws InterruptedException {
        // Sleeps 50 ms so the network thread can answer, then runs what it posted to the main
        // looper. For example, 100 steps make about 5 s and 20 steps make 1 s.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

/*
 * Checks what the application does at start-up under Robolectric, which creates the application
 * and runs its onCreate before each test. One test reads the notification that this start posted.
 * The others arrange the device, either by installing a Play services package or by writing a
 * legacy database file, and then call onCreate again. Results are read back from the notification
 * manager's shadow, the captured log, the app's settings and the database opened through
 * AppDatabaseHelper.
 */
package com.oblaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;

import com.oblaza.R;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.entity.FeedEntity;
import com.oblaza.android.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HittApplicationTest {

    private final HittApplication app = (HittApplication) RuntimeEnvironment.getApplication();

    @Test
    public void withoutPlayServicesPostsTheUpdateNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's device has no Play services package, so the start that ran before this
        // test has already posted the update notification under this id.
        Notification notification = shadowOf(manager).getNotification(543231);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notification_title_update_gms),
                shadowOf(notification).getContentTitle().toString());
        // Both the channel's registration and the notification's channel id are checked, so a
        // notification posted on an unregistered channel fails here.
        assertNotNull(manager.getNotificationChannel("channel_application"));
        assertEquals("channel_application", notification.getChannelId());
    }

    @Test
    public void logsThePlayServicesVersionOnlyWhenItChanges() {
        // Nothing was logged at the start before the test, since no Play services package was
        // installed then.
        assertEquals(0, versionEvents());

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 12451000;
        // Installing the package through the package manager's shadow lets the next onCreate find
        // it with versionCode 12451000.
        shadowOf(app.getPackageManager()).installPackage(gms);
        app.onCreate();
        assertEquals(1, versionEvents());
        // The version is stored so the next start can compare against it; 0 is the default when
        // the key is missing.
        assertEquals(12451000, AppSettings.getInstance(app).preferences.getInt("misc_installed_play_services_version", 0));

        // The installed version now equals the stored one, so the count stays at 1 and the event
        // is logged only on a change.
        app.onCreate();
        assertEquals(1, versionEvents());
    }

    @Test
    public void importsTheLegacyDatabaseAndResetsTheFetchTime() {
        AppSettings.getInstance(app).setLastFetchedTime(1234L);
        File legacy = app.getDatabasePath("sample-database");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(legacy, null);
        // The legacy schema shared by both old tables; the rows below fill every column by
        // position.
        String columns = "(_id INTEGER PRIMARY KEY, SUMMARY TEXT, HEAD_LINE TEXT, SOURCE TEXT, A TEXT, B TEXT, C TEXT, D TEXT,"
                + " E TEXT, F TEXT, TAG TEXT, G INTEGER, H INTEGER, I INTEGER, BREAKING INTEGER, TRENDING INTEGER,"
                + " PUBLISHED INTEGER, BOOKMARKED INTEGER, BOOKMARKED_TIME INTEGER)";
        db.execSQL("CREATE TABLE FEED " + columns);
        db.execSQL("CREATE TABLE BOOKMARKED_FEED " + columns);
        // Row 7 in FEED has BREAKING 1 and PUBLISHED 1000, which the assertions read back as
        // breakingNews and newsPublishedTime.
        db.execSQL("INSERT INTO FEED VALUES (7, 'summary', 'headline', 'source', '', '', '', '', '', '', 'news',"
                + " 1, 2, 3, 1, 0, 1000, 0, 0)");
        // Row 8 in BOOKMARKED_FEED has BOOKMARKED 1 with BOOKMARKED_TIME 3000, read back as
        // bookmarked and bookmarkedTime.
        db.execSQL("INSERT INTO BOOKMARKED_FEED VALUES (8, 'kept', 'bookmark', 'source', '', '', '', '', '', '', 'news',"
                + " 0, 0, 0, 0, 1, 2000, 1, 3000)");
        // Closed before onCreate, so the app opens the file as written.
        db.close();

        app.onCreate();

        assertFalse(legacy.exists());
        // The -1 default tells a missing key apart from the reset value 0, and the 1234 stored
        // above shows the value was really changed.
        assertEquals(0L, AppSettings.getInstance(app).preferences.getLong("last_fetched_time", -1));
        List<FeedEntity> feeds = new DaoMaster(AppDatabaseHelper.getInstance().getWritableDatabase())
                .newSession().feedEntityDao.loadAll();
        // Both old tables end up in the one feed table, with the FEED row first and the bookmarked
        // row second.
        assertEquals(2, feeds.size());
        assertEquals("headline", feeds.get(0).headLine);
        assertTrue(feeds.get(0).breakingNews);
        assertEquals(Long.valueOf(1000), feeds.get(0).newsPublishedTime);
        assertTrue(feeds.get(1).bookmarked);
        assertEquals(Long.valueOf(3000), feeds.get(1).bookmarkedTime);
    }

    /**
     * Counts the analytics events that ShadowLog captured under the FirebaseAnalytics tag whose
     * message begins with the event name; other lines under that tag are ignored.
     */
    private static int versionEvents() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("play_services_version")) {
                count++;
            }
        }
        return count;
    }
}

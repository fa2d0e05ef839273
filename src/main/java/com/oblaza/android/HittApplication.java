/*
 * Sets up the process once on start. Crash reporting and install attribution come first. A
 * low-priority notification is posted when the installed Google Play services are older than the
 * version in resources, and an analytics event is logged whenever the installed version differs
 * from the last one recorded. Old database files are then removed, with a one-time import from the
 * oldest, and logging starts last. Each step runs in order inside onCreate, and the database
 * helper is initialized before the legacy import runs.
 */
package com.oblaza.android;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.crashlytics.android.Crashlytics;
import com.oblaza.R;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.db.LegacyDatabaseImporter;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.notification.NotificationChannels;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AdjustLifecycleHolder;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.IntentHelper;
import com.oblaza.android.util.PlayServicesUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class HittApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        // Log level and background sending are set on the config before Adjust.onCreate receives
        // it.
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new AdjustLifecycleHolder.ActivityLifecycleTracker());

        Integer play_version = PlayServicesUtil.getVersion(this);
        // An installed version lower than R.integer.google_play_services_version sets has_gms
        // false and leads to the update notification below.
        boolean has_gms = (play_version >= getResources().getInteger(R.integer.google_play_services_version));

        if (!has_gms) {
            Intent gms_intent = IntentHelper.playStoreIntent("com.google.android.gms");
            // The chooser exists only if some activity resolves the store intent; if none does it
            // stays null and the notification is posted without a tap action.
            Intent chooser = (gms_intent.resolveActivity(getPackageManager()) == null) ? null :
                    Intent.createChooser(gms_intent, getString(R.string.notification_intent_update_gms_chooser_title));

            NotificationChannels notifier = NotificationChannels.getInstance(this);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "channel_application")
                    .setSmallIcon(android.R.drawable.stat_sys_warning);
            notification.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notification = notification.setContentTitle(getString(R.string.notification_title_update_gms))
                    .setContentText(getString(R.string.notification_text_update_gms))
                    .setTicker(getString(R.string.notification_title_update_gms));
            // not ongoing
            notification.setOngoing(false);
            notification = notification.setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(getString(R.string.notification_text_update_gms))
                            .setSummaryText(getString(R.string.notification_text_update_gms_summary)))
                    .setColor(getResources().getColor(R.color.colorAccent));
            notification.setPriority(NotificationCompat.PRIORITY_LOW);
            notification = notification.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            if (chooser != null) {
                // One constant serves as both the PendingIntent request code and the notification
                // id; FLAG_ONE_SHOT lets the pending intent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 543231, chooser, PendingIntent.FLAG_ONE_SHOT);
                notification.setContentIntent(pendingIntent);
            }
            // Reusing a fixed id replaces an earlier copy of this warning instead of adding
            // another on each launch.
            notifier.notificationManager.notify(543231, notification.build());
        }

        int current_play_version = PlayServicesUtil.getVersion(this);
        // With 0 as the default, the first launch and each later change of installed version log
        // one play_services_version event; saving the new value stops the same version being
        // logged again.
        int old_play_version = AppSettings.getInstance(this).preferences.getInt("misc_installed_play_services_version", 0);
        if (current_play_version != old_play_version) {
            Bundle bundle = new Bundle();
            bundle.putString("version", Integer.toString(current_play_version));
            AnalyticsLogger.logEvent(this, "play_services_version", bundle);

            AppSettings.getInstance(this).preferences.edit().putInt("misc_installed_play_services_version", current_play_version).apply();
        }

        AppDatabaseHelper.initialize(this);
        File old_db = getDatabasePath("feeds-db");
        File old_journal = getDatabasePath("feeds-db-journal");
        File very_old_db = getDatabasePath("sample-database");
        File very_old_journal = getDatabasePath("sample-database-journal");
        boolean delete_finished = false;
        // delete_finished becomes true if any deletion succeeds; each delete call sits left of ||,
        // so it runs even when the flag is already true.
        if (old_db.exists())
            delete_finished = old_db.delete();
        if (old_journal.exists())
            delete_finished = old_journal.delete() || delete_finished;
        if (very_old_db.exists()) {
            // The oldest database is handed to the importer before it is deleted, while the file
            // still exists.
            LegacyDatabaseImporter.importLegacyDatabase(this, very_old_db);
            delete_finished = very_old_db.delete() || delete_finished;
        }
        if (very_old_journal.exists())
            delete_finished = very_old_journal.delete() || delete_finished;
        if (delete_finished) {
            AppSettings.getInstance(this).setLastFetchedTime(0L);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppUtils.switchBidiMarks();
        }

        AppLogger.getInstance().init();
    }
}

/*
 * Lazily builds one shared holder of the system NotificationManager and, on Android 8.0 (API 26)
 * and later, registers three notification channels when that holder is first created. getInstance
 * uses double-checked locking on the class, so concurrent first calls still construct only one
 * instance, and the constructor does all of the channel setup. The three channels differ only in
 * id, name and importance (high, default, low). All three show badges, vibrate and use the accent
 * colour for their lights.
 */
package com.oblaza.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.oblaza.R;

import java.util.Arrays;

public class NotificationChannels {
    public NotificationManager notificationManager;
    private static NotificationChannels instance;

    /**
     * Returns the single instance; once it exists, the context passed on later calls is ignored.
     */
    public static NotificationChannels getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationChannels.class) {
                if (instance == null) {
                    instance = new NotificationChannels(context);
                }
            }
        }

        return instance;
    }

    private NotificationChannels(Context context) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so on older devices only the manager is
        // fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel breakingChannel = new NotificationChannel("channel_breaking_news",
                    "Breaking News",
                    NotificationManager.IMPORTANCE_HIGH);

            breakingChannel.setShowBadge(true);
            breakingChannel.enableVibration(true);
            breakingChannel.enableLights(true);
            breakingChannel.setLightColor(context.getColor(R.color.colorAccent));

            NotificationChannel importantChannel = new NotificationChannel("channel_important_news",
                    "Important News",
                    NotificationManager.IMPORTANCE_DEFAULT);

            importantChannel.setShowBadge(true);
            importantChannel.enableVibration(true);
            importantChannel.enableLights(true);
            importantChannel.setLightColor(context.getColor(R.color.colorAccent));

            NotificationChannel applicationChannel = new NotificationChannel("channel_application",
                    "Application",
                    NotificationManager.IMPORTANCE_LOW);

            applicationChannel.setShowBadge(true);
            applicationChannel.enableVibration(true);
            applicationChannel.enableLights(true);
            applicationChannel.setLightColor(context.getColor(R.color.colorAccent));

            notificationManager.createNotificationChannels(Arrays.asList(breakingChannel, importantChannel, applicationChannel));
        }
    }
}

package com.oblaza.android.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.oblaza.R;

import java.util.Arrays;

/**
 * Process-wide singleton that registers the app's notification channels once, on first access.
 */
public class NotificationChannels {
    public NotificationManager notificationManager;
    private static NotificationChannels instance;

    /**
     * Double-checked lazy creation; the context is only used on that first call.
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

    /**
     * Channel registration is idempotent, so building this again would not duplicate channels.
     */
    private NotificationChannels(Context context) {
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O onward; older versions skip
        // registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel1 = new NotificationChannel("channel_breaking_news",
                    "Breaking News",
                    NotificationManager.IMPORTANCE_HIGH);

            channel1.setShowBadge(true);
            channel1.enableVibration(true);
            channel1.enableLights(true);
            channel1.setLightColor(context.getColor(R.color.colorAccent));

            NotificationChannel channel2 = new NotificationChannel("channel_important_news",
                    "Important News",
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel2.setShowBadge(true);
            channel2.enableVibration(true);
            channel2.enableLights(true);
            channel2.setLightColor(context.getColor(R.color.colorAccent));

            NotificationChannel channel3 = new NotificationChannel("channel_application",
                    "Application",
                    NotificationManager.IMPORTANCE_LOW);

            channel3.setShowBadge(true);
            channel3.enableVibration(true);
            channel3.enableLights(true);
            channel3.setLightColor(context.getColor(R.color.colorAccent));

            // Only the channels in this list are created; a channel's importance cannot be raised
            // by the app once created.
            notificationManager.createNotificationChannels(Arrays.asList(channel1, channel2, channel3));
        }
    }
}

/*
 * Turns an FCM data message into a visible notification, then schedules a background report and
 * logs an analytics event. The data map is parsed into a PushPayload. Its summary id serves as the
 * notification id, the PendingIntent request code and the job tag. Its breaking flag selects the
 * channel, title, subtext and priority. Tapping the notification opens MainActivity with extras
 * describing the push, while messages without data are only logged.
 */
package com.oblaza.android.firebase;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.notification.NotificationChannels;
import com.oblaza.android.view.activity.MainActivity;

public class HittFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        AppLogger.getInstance().debug("From: " + remoteMessage.getFrom());
        // The notification body is only logged; what is displayed comes solely from the data map.
        if (remoteMessage.getNotification() != null) {
            AppLogger.getInstance().debug("Payload Notification: " + remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {

            final PushPayload payload = PushPayload.fromMap(remoteMessage.getData());
            AppLogger.getInstance().debug("Payload Data: " + remoteMessage.getData());
            AppLogger.getInstance().debug(payload.toString());

            NotificationChannels notificationChannels = NotificationChannels.getInstance(this);
            boolean breaking = payload.breakingNews;
            int notificationId = payload.summaryId;
            String headline = payload.headline;
            boolean playSound = payload.playSound;

            PendingIntent pendingIntent = null;
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from_push", true);
            // Stored as a long extra, so it must be read back as a long even though the payload id
            // is an int.
            intent.putExtra("push_summary_id", (long) notificationId);
            intent.putExtra("push_headline", headline);
            intent.putExtra("push_breaking", breaking);

            // Because the summary id is the request code, different items get distinct
            // PendingIntents, and FLAG_ONE_SHOT lets each fire only once. Pushes with the same id,
            // including unparsable ids that default to 0, share one request code.
            pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);


            // On Android 8.0 and later a notification is only shown if a channel with this id
            // exists.
            String notificationChannel = breaking ? "channel_breaking_news" : "channel_important_news";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannel)
                    .setSmallIcon(R.mipmap.current_photo_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            builder.setContentIntent(pendingIntent);
            builder = builder
                    .setContentTitle(breaking ? getString(R.string.notification_title_breaking) : getString(R.string.notification_title_important))
                    .setContentText(headline)
                    .setTicker(headline);
            builder.setOngoing(false);
            builder = builder
                    .setAutoCancel(true)
                    .setColor(getResources().getColor(R.color.colorAccent));
            // Breaking news gets high priority and everything else the default one.
            builder.setPriority(breaking ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);

            // Subtext is set only on API 24 (Android N) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder
                        .setSubText(breaking ? getString(R.string.notification_title_breaking) : getString(R.string.notification_title_important));
            }

            // Vibration is always requested; playSound only adds the default sound.
            if (playSound) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            // Posting with an id already in use replaces the earlier notification for that summary
            // id.
            notificationChannels.notificationManager.notify(notificationId /* ID of notification */, builder.build());

            // schedule report statistic "push_receive" now
            String jobTag = payload.summaryId + "";

            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
            Job.Builder jobBuilder = dispatcher.newJobBuilder();
            jobBuilder.setService(PushReceiveReportJobService.class);
            jobBuilder.setTag(jobTag);
            // With replaceCurrent false, a job already scheduled under the same tag stays in place
            // and is not replaced.
            jobBuilder.setReplaceCurrent(false);
            jobBuilder.setRetryStrategy(RetryStrategy.DEFAULT_LINEAR);
            // FOREVER keeps the job across reboots and ON_ANY_NETWORK holds it until a connection
            // exists. The linear retry applies whenever the job asks to be rescheduled.
            jobBuilder.setLifetime(Lifetime.FOREVER);
            jobBuilder.setConstraints(Constraint.ON_ANY_NETWORK);
            Job job = jobBuilder.build();
            dispatcher.schedule(job);

            //send received notification analytics
            AnalyticsLogger.logPushEvent(this, true, payload.summaryId,
                    payload.headline,
                    payload.breakingNews);
        } else {
            AppLogger.getInstance().warn("Payload Data: Empty");
        }
    }
}

/*
 * Builds Firebase Analytics events for news items and push notifications. The three item methods
 * fill the same four parameters and differ only in the event name. Those parameters are the id as
 * a decimal string, the name, the category and an item type derived from the news type.
 * logPushEvent instead picks its event name from the received flag. Every method ends in logEvent,
 * which fetches the FirebaseAnalytics instance for the given context on each call.
 */
package com.oblaza.android.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {

    /* item view event */
    public static void logItemView(final Context context, final long id, final String name, final String category, final int newsType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(id));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString("item_type", getItemType(newsType));
        logEvent(context, "item_view", bundle);
    }

    /* user action to share news item */
    public static void logItemShare(final Context context, final long id, final String name, final String category, final int newsType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(id));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString("item_type", getItemType(newsType));
        logEvent(context, "item_share", bundle);
    }

    /* user action to open the original article */
    public static void logItemOpenLink(final Context context, final long id, final String name, final String category, final int newsType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(id));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString("item_type", getItemType(newsType));
        logEvent(context, "item_open_link", bundle);
    }

    /* push received and clicked */
    public static void logPushEvent(final Context context, final boolean received, final long id, final String name, final boolean isBreakingNews) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(id));
        // Any push that is not breaking is labelled Important; the code has no third label.
        bundle.putString("push_type", (isBreakingNews) ? "Breaking" : "Important");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        // Both stages share the same bundle shape, so only the event name tells them apart;
        // received=true logs push_notification_received, false logs push_notification_clicked.
        logEvent(context, (received) ? "push_notification_received" : "push_notification_clicked", bundle);
    }

    /**
     * Nothing is cached in this class; the analytics instance is looked up again for every event.
     */
    public static void logEvent(final Context context, final String eventName, final Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }

    /**
     * Maps the numeric news type to a label: 2 is video and 3 is album. Every other value,
     * including 0 or negatives, falls back to text.
     */
    private static String getItemType(final int newsType) {
        switch (newsType) {
            case 2: {
                return "video";
            }

            case 3: {
                return "album";
            }

            default:
                return "text";
        }
    }
}

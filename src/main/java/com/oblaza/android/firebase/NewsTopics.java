package com.oblaza.android.firebase;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * NewsTopics manages the Firebase topic subscriptions.
 */
public final class NewsTopics {
    /**
     * Firebase Topic for oblaza-user.
     */
    private static final String USERS_TOPIC = "snappnews-users";

    /**
     * Firebase Topic for breaking news push.
     */
    private static final String BREAKING_TOPIC = "prod_snappnews_breaking_news";

    /**
     * Firebase Topic for important news push.
     */
    private static final String IMPORTANT_TOPIC = "prod_snappnews_imp_news";

    /**
     * Subscribe to one or multiple topics.
     *
     * @param pushType Type of notification user wants to subscribe to
     */
    public static void subscribe(int pushType) {
        //ALL USERS
        FirebaseMessaging.getInstance().subscribeToTopic(USERS_TOPIC);
        // 1 adds the breaking topic and 2 the important topic; any other value subscribes to the
        // users topic only.
        switch (pushType) {
            case 1: {
                FirebaseMessaging.getInstance().subscribeToTopic(BREAKING_TOPIC);
                break;
            }

            case 2: {
                FirebaseMessaging.getInstance().subscribeToTopic(IMPORTANT_TOPIC);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Unsubscribe from one or multiple topics.
     *
     * @param pushType Type of notification user wants to unsubscribe from
     */
    public static void unsubscribe(int pushType) {
        //ALL USERS
        FirebaseMessaging.getInstance().unsubscribeFromTopic(USERS_TOPIC);

        // Every call, whatever the pushType, also unsubscribes from the users topic.
        switch (pushType) {
            case 1: {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(BREAKING_TOPIC);
                break;
            }

            case 2: {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(IMPORTANT_TOPIC);
                break;
            }

            default:
                break;
        }
    }
}

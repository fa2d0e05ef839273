/*
 * Logs the user out only when the server keeps rejecting the stored token: two handshakes three
 * seconds apart must both return HTTP 401. It then unsubscribes topics, cancels notifications, and
 * resets the account cache and its preferences, contact sync state, app settings, every DAO table
 * and the image cache. Finally it restarts the app at the splash screen.
 */
package com.oblaza.android.link;

import android.content.Context;
import android.content.Intent;

import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.contacts.ContactSyncManager;
import com.oblaza.android.db.AppDatabaseHelper;
import com.oblaza.android.db.dao.DaoMaster;
import com.oblaza.android.db.dao.DaoSession;
import com.oblaza.android.domain.common.CommonApiClient;
import com.oblaza.android.firebase.NewsTopics;
import com.oblaza.android.glide.ImageLoader;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.notification.NotificationChannels;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.view.activity.SplashActivity;

import org.greenrobot.greendao.AbstractDao;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Collections;

public final class LogoutTask implements Runnable {
    private final SessionManager owner;
    private final Context context;

    /**
     * Starts executing the active part of the class' code. This method is
     * called when a thread is started that has been created with a class which
     * implements {@code Runnable}.
     */
    @Override
    public final void run() {
        try {
            CommonApiClient common_api = new CommonApiClient();
            // Any status other than 401 counts as a valid session and ends the task; an
            // IOException from the call ends it through the empty catch below.
            boolean session_expired = (common_api.fetchHandshake(UserAccountCache.getInstance(context).getToken()).raw()
                    .code() == HttpURLConnection.HTTP_UNAUTHORIZED);
            if (!session_expired) {
                return;
            }

            // Thread.sleep blocks the thread running this task for three seconds; an interrupt
            // during the wait ends the task without logging out.
            Thread.sleep(3 * 1000);

            session_expired = (common_api.fetchHandshake(UserAccountCache.getInstance(context).getToken()).raw()
                    .code() == HttpURLConnection.HTTP_UNAUTHORIZED);
            if (!session_expired) {
                return;
            }

            AppLogger.getInstance().info("Logout Triggered!");

            NewsTopics.unsubscribe(1);
            NewsTopics.unsubscribe(2);

            NotificationChannels.getInstance(context).notificationManager.cancelAll();
            UserAccountCache accountCache = UserAccountCache.getInstance(context);
            // Fields are reset under the write lock so UserAccountCache getters never return a mix
            // of old and cleared values. Unlike clear(), login state becomes 0 and the preferences
            // are removed with clearAll.
            accountCache.lock.writeLock().lock();
            accountCache.loginState = 0;
            accountCache.userId = 0L;
            accountCache.phone = null;
            accountCache.displayName = null;
            accountCache.token = null;
            accountCache.countryCode = null;
            accountCache.prefs.clearAll();
            accountCache.lock.writeLock().unlock();
            ContactSyncManager.getInstance();
            ContactSyncManager.resetSync(context);
            AppSettings.getInstance(context).preferences.edit().clear().apply();

            // A DaoMaster over the writable database gives a session whose getAllDaos lists the
            // DAOs; deleteAll empties each table.
            DaoMaster daoMaster = new DaoMaster(
                    new org.greenrobot.greendao.database.StandardDatabase(AppDatabaseHelper.getInstance().getWritableDatabase()));
            DaoSession daoSession = daoMaster.newSession();
            Collection<AbstractDao<?, ?>> daos = Collections.unmodifiableCollection(daoSession.getAllDaos());
            for (AbstractDao<?, ?> dao : daos) {
                dao.deleteAll();
            }

            ImageLoader.getInstance();
            ImageLoader.clearCache(context);

            // NEW_TASK allows starting an activity from a non-activity context, and together with
            // CLEAR_TASK it removes the old back stack, leaving the splash screen alone.
            Intent logout = new Intent(context, SplashActivity.class);
            logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(logout);
        } catch (IOException | InterruptedException e) {
        }
    }

    public LogoutTask(SessionManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }
}

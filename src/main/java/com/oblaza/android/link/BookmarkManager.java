package com.oblaza.android.link;

import android.content.Context;
import android.os.Build;

import com.oblaza.android.data.Callback;
import com.oblaza.android.data.ExecutorTask;

/**
 * The view fraud check: before a video view counts, the device is checked for an emulator or an
 * app container, and the server is asked through FraudCheckTask.
 */
public final class BookmarkManager extends ExecutorTask {

    /** Null until checked; FraudCheckTask keeps the answers here. */
    Boolean isContainer;
    Boolean isEmulator;

    /**
     * Runs the check for the item in the background; the callback receives a FraudCheckResult.
     */
    public final void checkView(Context context, long itemId, Callback callback) {
        // Only the application context is handed on, so the background task keeps no activity
        // alive.
        executor.execute(new FraudCheckTask(this, context.getApplicationContext(), callback, itemId));
    }

    /**
     * An app cloned into a container runs with a data directory that is not its own.
     */
    static boolean detectContainer(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        // A missing data directory also counts as a container. The test is a plain substring match
        // on the package name.
        return dataDir == null || !dataDir.contains(context.getPackageName());
    }

    static boolean detectEmulator() {
        // Any one match is enough to mark an emulator.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk");
    }

    /** Whether the view may count. */
    public final class FraudCheckResult {
        /**
         * An inner class, so each result is created through a BookmarkManager instance.
         */
        public final boolean success;

        FraudCheckResult(boolean success) {
            this.success = success;
        }
    }
}

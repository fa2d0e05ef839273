/*
 * Decides whether a video view of one item is allowed. It first checks for a container and an
 * emulator, storing each answer on the shared BookmarkManager so later runs skip the check. If
 * either is found it reports a FraudCheckResult of false at once. Otherwise it sends the device's
 * ANDROID_ID and the item id to the server, and FraudCheckCallback passes the answer to the
 * callback.
 */
package com.oblaza.android.link;

import android.content.Context;
import android.provider.Settings;

import com.oblaza.android.data.Callback;
import com.oblaza.android.domain.common.CommonApiClient;
import com.oblaza.android.domain.common.models.FraudCheckRequest;
import com.oblaza.android.log.AppLogger;

final class FraudCheckTask implements Runnable {
    private final BookmarkManager detector;
    private final Context context;
    private final Callback callback;
    private final long itemId;

    @Override
    public final void run() {
        // A null Boolean means the check has not run yet; after it runs, the stored true or false
        // is reused.
        if (detector.isContainer == null) {
            detector.isContainer = BookmarkManager.detectContainer(context);
            if (detector.isContainer)
                AppLogger.getInstance().warn("Detected Container!");
            else
                AppLogger.getInstance().debug("Not A Container.");
        }

        if (detector.isEmulator == null) {
            detector.isEmulator = BookmarkManager.detectEmulator();
            if (detector.isEmulator)
                AppLogger.getInstance().warn("Detected Emulator!");
            else
                AppLogger.getInstance().debug("Not An Emulator.");
        }

        // Either detection alone is enough to skip the server request.
        if (detector.isEmulator || detector.isContainer) {
            callback.onResult(detector.new FraudCheckResult(false));
        } else {
            String deviceId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            CommonApiClient client = new CommonApiClient();
            String target = String.valueOf(itemId);
            FraudCheckCallback fraudCheckCallback = new FraudCheckCallback(detector, callback);

            // The item id is sent as decimal text along with the fixed action "video_view".
            client.api.checkFraud(new FraudCheckRequest(deviceId, "video_view", target)).enqueue(fraudCheckCallback);
        }
    }

    FraudCheckTask(BookmarkManager detector, Context context, Callback callback, long itemId) {
        this.detector = detector;
        this.context = context;
        this.callback = callback;
        this.itemId = itemId;
    }
}

/*
 * Downloads the app package through the system DownloadManager when the direct-update button is
 * tapped. The id of the one tracked download lives in the activity's downloadId field. Each tap
 * first queries that download's status. It then either reports progress, reports completion, or
 * queues a fresh request.
 */
package com.oblaza.android.view.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;

final class DirectDownloadClickListener implements View.OnClickListener {

    private final UpdateAppActivity activity;

    DirectDownloadClickListener(UpdateAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1. get download manager service
        final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the service nothing can be queued, so the tap is only logged.
        if (manager == null) {
            AppLogger.getInstance().warn("No download manager found!");
            return;
        }

        // 2. check current download status
        if (activity.downloadId != null) {
            final DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(activity.downloadId);
            final Cursor cursor = manager.query(query);
            // No row means the tracked download no longer exists, so control falls through to
            // queue a new one. Statuses not listed in the switch fall through the same way.
            if (cursor.moveToFirst()) {
                final int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_RUNNING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                        cursor.close();
                        Toast.makeText(activity, R.string.toast_download_in_progress, Toast.LENGTH_LONG).show();
                        return;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        cursor.close();
                        Toast.makeText(activity, R.string.toast_download_is_successful, Toast.LENGTH_LONG).show();
                        // Clearing the id lets the next tap start a new download instead of
                        // repeating this message.
                        activity.downloadId = null;
                        return;
                }
            }
            // Reached for a missing row or an unlisted status; each earlier return closed the
            // cursor itself.
            cursor.close();
        }

        // 3. download app package
        final Uri uri = Uri.parse("https://app.example/download");
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes under the app's own external files directory, in its Downloads subfolder,
        // as app.apk.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "app.apk");
        // The returned id is what the status check above queries on the next tap.
        activity.downloadId = manager.enqueue(request);
    }
}

/*
 * Stand-in for AAH_CustomRecyclerView of the autoplay-videos library (com.allattentionhere.autoplayvideos),
 * which is not served here: a RecyclerView that, when scrolling stops, plays the videos of the rows
 * that are at least half in sight (only the first of them with setPlayOnlyFirstVideo(true)) and
 * pauses the others; a jump to a row (scrollToPosition) plays that row. Videos can be fetched ahead
 * into a folder and are then played from there.
 */
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

public class AAH_CustomRecyclerView extends RecyclerView {
    Activity activity;
    private boolean playOnlyFirstVideo;
    private boolean checkForMp4 = true;
    private boolean downloadVideos;
    private String downloadPath;

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    /** When set, only addresses ending in ".mp4" are played. */
    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    public boolean isCheckForMp4() {
        return checkForMp4;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadVideos(boolean downloadVideos) {
        this.downloadVideos = downloadVideos;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        playAvailableVideos(state);
    }

    /** A jump to a row plays that row's video once it is laid out, and pauses the other rows. */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> {
            for (int i = 0; i < getChildCount(); i++) {
                ViewHolder viewHolder = getChildViewHolder(getChildAt(i));
                if (viewHolder instanceof AAH_CustomViewHolder && viewHolder.getAdapterPosition() == position) {
                    ((AAH_CustomViewHolder) viewHolder).playVideo();
                } else if (viewHolder instanceof AAH_CustomViewHolder) {
                    ((AAH_CustomViewHolder) viewHolder).pauseVideo();
                }
            }
        });
    }

    /** Once the list is idle, plays the rows at least half in sight and pauses the other rows. */
    public void playAvailableVideos(int newState) {
        if (newState != SCROLL_STATE_IDLE) {
            return;
        }
        boolean played = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder viewHolder = getChildViewHolder(child);
            if (!(viewHolder instanceof AAH_CustomViewHolder)) {
                continue;
            }
            AAH_CustomViewHolder holder = (AAH_CustomViewHolder) viewHolder;
            String url = holder.getVideoUrl();
            if (url == null || (checkForMp4 && !url.endsWith(".mp4"))) {
                continue;
            }
            int inSight = Math.min(child.getBottom(), getHeight()) - Math.max(child.getTop(), 0);
            if (!(playOnlyFirstVideo && played) && child.getHeight() > 0 && inSight * 2 >= child.getHeight()) {
                holder.playVideo();
                played = true;
            } else {
                holder.pauseVideo();
            }
        }
    }

    /** Stops the videos of all rows and frees their players. */
    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));
            if (viewHolder instanceof AAH_CustomViewHolder) {
                ((AAH_CustomViewHolder) viewHolder).stopVideo();
            }
        }
    }

    /** Fetches the videos into the download folder in the background, when downloads are on. */
    public void preDownload(List<String> urls) {
        if (!downloadVideos || downloadPath == null) {
            return;
        }
        for (String url : urls) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> download(url));
        }
    }

    private File fileOf(String url) {
        return new File(downloadPath, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    private void download(String url) {
        File file = fileOf(url);
        File part = new File(file.getPath() + ".part");
        if (file.exists()) {
            return;
        }
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("AAH_CustomRecyclerView", "cannot fetch " + url, e);
            part.delete();
            return;
        }
        part.renameTo(file);
    }

    /** Where a row plays the video from: its fetched copy if there is one, else the address. */
    Uri sourceOf(String url) {
        File file = downloadVideos && downloadPath != null ? fileOf(url) : null;
        return file != null && file.exists() ? Uri.fromFile(file) : Uri.parse(url);
    }
}

/*
 * Stand-in for AAH_CustomViewHolder of the autoplay-videos library (com.allattentionhere.autoplayvideos),
 * which is not served here: a list row that plays its video through android.media.MediaPlayer on
 * the AAH_VideoImage of its layout, over the thumbnail. Subclasses follow the video through the
 * video...() callbacks; the Activity they get is the list's (AAH_CustomRecyclerView.setActivity).
 */
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.IOException;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final AAH_VideoImage videoImage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::reportProgress;
    private String imageUrl;
    private String videoUrl;
    private boolean looping;
    private boolean muted;
    private boolean attached;
    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
        videoImage = findVideoImage(itemView);
    }

    private static AAH_VideoImage findVideoImage(View view) {
        if (view instanceof AAH_VideoImage) {
            return (AAH_VideoImage) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AAH_VideoImage found = findVideoImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public AAH_VideoImage getAAH_ImageView() {
        return videoImage;
    }

    /** The thumbnail's address; the app draws the thumbnail into getAAH_ImageView() itself. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /** Starts or resumes the video; a new player loads first (videoLoading, then videoPrepared). */
    public void playVideo() {
        paused = false;
        if (player != null) {
            if (prepared && !player.isPlaying()) {
                start();
            }
            return;
        }
        if (videoUrl == null || videoImage == null) {
            return;
        }
        ViewParent parent = itemView.getParent();
        Uri source = parent instanceof AAH_CustomRecyclerView
                ? ((AAH_CustomRecyclerView) parent).sourceOf(videoUrl) : Uri.parse(videoUrl);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(itemView.getContext(), source);
        } catch (IOException | RuntimeException e) {
            Log.w("AAH_CustomViewHolder", "cannot play " + videoUrl, e);
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        prepared = false;
        mediaPlayer.setLooping(looping);
        applyVolume();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            videoPrepared();
            if (!paused) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> stopVideo());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopVideo();
            return true;
        });
        videoImage.show(mediaPlayer);
        videoLoading();
        mediaPlayer.prepareAsync();
    }

    private void start() {
        player.start();
        videoImage.getImageView().setVisibility(View.INVISIBLE);
        videoStarted(activity());
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pauseVideo() {
        paused = true;
        handler.removeCallbacks(progress);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void muteVideo() {
        muted = true;
        applyVolume();
    }

    public void unmuteVideo() {
        muted = false;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** Pauses the video, frees its player and shows the thumbnail again (videoStopped). */
    void stopVideo() {
        pauseVideo();
        if (player == null) {
            return;
        }
        videoImage.show(null);
        player.release();
        player = null;
        prepared = false;
        videoImage.getImageView().setVisibility(View.VISIBLE);
        videoStopped();
    }

    private void reportProgress() {
        if (player != null && prepared) {
            videoProgress(activity(), player.getCurrentPosition(), player.getDuration());
            handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        }
    }

    private Activity activity() {
        ViewParent parent = itemView.getParent();
        if (parent instanceof AAH_CustomRecyclerView && ((AAH_CustomRecyclerView) parent).activity != null) {
            return ((AAH_CustomRecyclerView) parent).activity;
        }
        Context context = itemView.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A new player has started loading the video. */
    public void videoLoading() {
    }

    /** The video is loaded and can play. */
    public void videoPrepared() {
    }

    /** The video has started or resumed playing. */
    public void videoStarted(Activity activity) {
    }

    /** Called about twice a second while the video plays. */
    public void videoProgress(Activity activity, long positionMs, long durationMs) {
    }

    /** The video has stopped and its player is freed. */
    public void videoStopped() {
    }
}

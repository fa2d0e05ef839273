/*
 * Stand-in for ExoPlayer's SimpleExoPlayerView (the served ExoPlayer needs AndroidX and has no
 * such view): the video's surface with an overlay frame above it. The views the layout puts
 * inside it (the play button) come above both.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Unlike ExoPlayer's view, this stub has no playback controls, artwork, subtitle view or
 * aspect-ratio frame, so the video is stretched to fill the whole view.
 */
public class SimpleExoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final FrameLayout overlayFrameLayout;
    private SimpleExoPlayer player;
    private Surface surface;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView videoView = new TextureView(context);
        videoView.setSurfaceTextureListener(this);
        overlayFrameLayout = new FrameLayout(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null && this.player != player) {
            this.player.setVideoSurface(null);
        }
        this.player = player;
        if (player != null && surface != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setVideoSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/*
 * Stand-in for AAH_VideoImage of the autoplay-videos library (com.allattentionhere.autoplayvideos),
 * which is not served here: a frame with the video's surface and the thumbnail above it. The
 * holder that owns it hands it the MediaPlayer to show.
 */
package com.allattentionhere.autoplayvideos;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AAH_VideoImage extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView videoView;
    private final ImageView imageView;
    private MediaPlayer player;

    public AAH_VideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TextureView(context);
        videoView.setSurfaceTextureListener(this);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /** Draws the player's video on the surface, or stops drawing when it is null. */
    void show(MediaPlayer player) {
        this.player = player;
        if (player != null && videoView.isAvailable()) {
            player.setSurface(new Surface(videoView.getSurfaceTexture()));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(texture));
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

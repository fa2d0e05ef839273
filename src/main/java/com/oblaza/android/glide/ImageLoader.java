/*
 * Static helpers that load an image URL into a view through AppRequestManager with a cross-fade,
 * and clear Glide's memory and disk caches.
 */
package com.oblaza.android.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

public class ImageLoader {

    private static ImageLoader instance = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static void display(Context context, ImageView targetView, String imageUrl) {
        // The cast requires Glide to return an AppRequestManager for this context.
        final AppRequestManager requestManager = (AppRequestManager) Glide.with(context);
        requestManager.loadDrawable(imageUrl).applyTransition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(targetView);
    }

    public static void clearCache(Context context) {
        // The memory cache is cleared on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.get(context).clearMemory());
        // The memory clear is posted to the main looper, while the disk clear runs on the calling
        // thread. That thread must not be the main thread, or the assertion throws.
        final Glide glide = Glide.get(context);
        Util.assertBackgroundThread();
        glide.clearDiskCache();
    }
}

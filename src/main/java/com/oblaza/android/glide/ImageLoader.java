package com.oblaza.android.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.h.i;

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
        // The cast requires the app request manager to be the one Glide returns.
        final AppRequestManager m = (AppRequestManager) Glide.b(context);
        m.loadDrawable(imageUrl).applyTransition(com.bumptech.glide.load.resource.b.c.b()).into(targetView);
    }

    public static void clearCache(Context context) {
        // The memory cache is cleared on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide.a(context).a());
        final Glide glide = Glide.a(context);
        // Clearing the disk cache below runs on the calling thread, so this method should not be
        // called from the main thread.
        i.b();
        glide.a.e.a().a();
    }
}

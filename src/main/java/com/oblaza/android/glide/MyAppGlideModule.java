package com.oblaza.android.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Custom configuration for Glide library
 */
public final class MyAppGlideModule extends AppGlideModule {
}

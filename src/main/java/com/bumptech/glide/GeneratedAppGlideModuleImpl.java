package com.bumptech.glide;

import android.content.Context;

import com.oblaza.android.glide.AppRequestManager;
import com.oblaza.android.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The glue Glide looks up by this name: it applies the app's module and makes Glide hand out
 * AppRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One module instance serves every call, so the options and the manifest setting come from the
     * same object.
     */
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * Empty, so no module found in the manifest is left out.
     */
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    /**
     * Every request manager Glide builds is an AppRequestManager.
     */
    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return AppRequestManager::new;
    }
}

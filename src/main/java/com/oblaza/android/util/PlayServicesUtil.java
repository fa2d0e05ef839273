package com.oblaza.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed Google Play services version.
 */
public final class PlayServicesUtil {

    /**
     * @return the version code of Google Play services, 0 when it is not installed
     */
    public static Integer getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for not installed, so callers can compare the version without a null check.
            return 0;
        }
    }
}

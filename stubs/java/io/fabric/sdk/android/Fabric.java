/*
 * Stand-in for Fabric (io.fabric.sdk.android), the host of the Crashlytics kit, which is not served
 * here. There is no service to start, so with() has nothing to do.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}

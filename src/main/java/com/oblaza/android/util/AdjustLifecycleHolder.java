/*
 * Holds an activity lifecycle callback that forwards only resume and pause events to the Adjust
 * SDK for session tracking; every other callback is empty. It receives events only after it is
 * registered through Application.registerActivityLifecycleCallbacks.
 */
package com.oblaza.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;

public final class AdjustLifecycleHolder {
    public static final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {

        }

        @Override
        public final void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public final void onActivityStopped(Activity activity) {

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }

    }
}

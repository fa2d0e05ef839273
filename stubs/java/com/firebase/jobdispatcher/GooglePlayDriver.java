/*
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver, which needs Google Play services: it
 * runs a job by starting the job's JobService with an ACTION_EXECUTE intent that carries the job.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public final class GooglePlayDriver {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    int schedule(Job job) {
        Intent intent = new Intent(ACTION_EXECUTE).setClassName(context, job.getService());
        job.writeTo(intent);
        context.startService(intent);
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}

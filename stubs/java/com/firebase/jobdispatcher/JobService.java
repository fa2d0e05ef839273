/*
 * Stand-in for Firebase JobDispatcher's JobService (not served). Started with the intent that
 * GooglePlayDriver sends, it runs the job through onStartJob. jobFinished ends the job, stops the
 * service once no job runs, and runs the job again after its retry strategy's wait when asked.
 * Jobs still running when the service is destroyed get onStopJob, and run again if it says so.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {
    private final List<Job> running = new ArrayList<>();

    /** Returns true while the job still works (it calls jobFinished later), false when it is done. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; returns true to have it run again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && GooglePlayDriver.ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = Job.readFrom(getClass().getName(), intent);
            synchronized (running) {
                running.add(job);
            }
            if (!onStartJob(job)) {
                jobFinished(job, false);
            }
        } else {
            stopIfIdle();
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (running) {
            if (!running.remove(job)) {
                return;
            }
        }
        if (needsReschedule) {
            reschedule((Job) job);
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        synchronized (running) {
            if (running.isEmpty()) {
                stopSelf();
            }
        }
    }

    private void reschedule(Job job) {
        GooglePlayDriver driver = new GooglePlayDriver(getApplicationContext());
        new Handler(Looper.getMainLooper()).postDelayed(() -> driver.schedule(job.nextRetry()), job.nextRetryDelayMs());
    }

    @Override
    public void onDestroy() {
        List<Job> stopped;
        synchronized (running) {
            stopped = new ArrayList<>(running);
            running.clear();
        }
        for (Job job : stopped) {
            if (onStopJob(job)) {
                reschedule(job);
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for Firebase JobDispatcher's JobParameters (not served): what a running job is told.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}

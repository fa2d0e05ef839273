/*
 * Stand-in for Firebase JobDispatcher's RetryStrategy (not served): how long a job that asked to
 * be rescheduled waits before it runs again.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(true, 30, 3600);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(false, 30, 3600);

    final boolean exponential;
    private final int initialBackoffSeconds;
    private final int maximumBackoffSeconds;

    private RetryStrategy(boolean exponential, int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.exponential = exponential;
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    /** Seconds to wait before retry number {@code retry} (1 for the first). */
    long backoffSeconds(int retry) {
        long backoff = exponential ? (long) initialBackoffSeconds << Math.min(retry - 1, 20)
                : (long) initialBackoffSeconds * retry;
        return Math.min(backoff, maximumBackoffSeconds);
    }
}

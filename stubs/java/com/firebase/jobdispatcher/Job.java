/*
 * Stand-in for Firebase JobDispatcher's Job and its Builder (not served): the service that runs
 * the job, its tag and its retry strategy. Jobs here run at once, so lifetime, constraints and
 * replacing a pending job with the same tag have no effect.
 */
package com.firebase.jobdispatcher;

import android.content.Intent;

public final class Job implements JobParameters {
    private static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";
    private static final String EXTRA_EXPONENTIAL = "com.firebase.jobdispatcher.exponential";
    private static final String EXTRA_RETRY = "com.firebase.jobdispatcher.retry";

    private final String service;
    private final String tag;
    private final RetryStrategy retryStrategy;
    private final int retry;

    private Job(String service, String tag, RetryStrategy retryStrategy, int retry) {
        this.service = service;
        this.tag = tag;
        this.retryStrategy = retryStrategy;
        this.retry = retry;
    }

    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    void writeTo(Intent intent) {
        intent.putExtra(EXTRA_TAG, tag).putExtra(EXTRA_EXPONENTIAL, retryStrategy.exponential)
                .putExtra(EXTRA_RETRY, retry);
    }

    static Job readFrom(String service, Intent intent) {
        return new Job(service, intent.getStringExtra(EXTRA_TAG), intent.getBooleanExtra(EXTRA_EXPONENTIAL, true)
                ? RetryStrategy.DEFAULT_EXPONENTIAL : RetryStrategy.DEFAULT_LINEAR, intent.getIntExtra(EXTRA_RETRY, 0));
    }

    /** This job again, as its next retry. */
    Job nextRetry() {
        return new Job(service, tag, retryStrategy, retry + 1);
    }

    /** Milliseconds the next retry waits. */
    long nextRetryDelayMs() {
        return retryStrategy.backoffSeconds(retry + 1) * 1000;
    }

    public static final class Builder {
        private String service;
        private String tag;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            service = serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        /**
         * Builds without any check, so a missing service or tag passes here; the library's builder
         * throws a validation error instead.
         */
        public Job build() {
            return new Job(service, tag, retryStrategy, 0);
        }
    }
}

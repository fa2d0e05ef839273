/*
 * Response body holding a nested Parameters object whose two string fields are read from
 * snake_case JSON keys.
 */
package com.oblaza.android.domain.common.models;

import com.google.gson.annotations.SerializedName;

public final class SystemConfigResponse {
    @SerializedName("parameters")
    public Parameters parameters;

    private SystemConfigResponse() {
    }

    /**
     * Returns null in two cases, when the parameters object is missing from the JSON and when it
     * lacks video_feed_disabled_text, so callers cannot tell these apart.
     */
    public final String getVideoFeedDisabledText() {
        return parameters == null ? null : parameters.videoFeedDisabledText;
    }

    @Override
    public final String toString() {
        return "SystemConfigResBody" +
               "{params=" + parameters +
               '}';
    }

    public final static class Parameters {
        @SerializedName("video_feed_enabled")
        public String videoFeedEnabled;

        /**
         * Package-private, so code outside this package reads it through getVideoFeedDisabledText.
         */
        @SerializedName("video_feed_disabled_text")
        String videoFeedDisabledText;

        @Override
        public final String toString() {
            return "Parameters" +
                   "{videoFeedEnabled='" + videoFeedEnabled + '\'' +
                   ", videoFeedDisabledText='" + videoFeedDisabledText + '\'' +
                   '}';
        }
    }
}

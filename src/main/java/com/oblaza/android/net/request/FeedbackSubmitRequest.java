/*
 * Request body that pairs a device identifier with the list of Feedback answers.
 */
package com.oblaza.android.net.request;

import java.util.List;

/**
 * Request body carrying the answers to the feedback questionnaire.
 */
public class FeedbackSubmitRequest {

    private String deviceImei;
    /**
     * Null until setFeedback is called. The list is stored as passed, not copied.
     */
    private List<Feedback> feedback;

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public List<Feedback> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<Feedback> feedback) {
        this.feedback = feedback;
    }
}

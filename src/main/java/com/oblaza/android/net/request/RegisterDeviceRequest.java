package com.oblaza.android.net.request;

/**
 * Request body for device registration; field names use underscores, so without serialized-name
 * annotations the JSON keys match them exactly.
 */
public class RegisterDeviceRequest {

    private String imei;   //IMEI of the device
    private String device_id;   // Unique key for the device
    private String os_type;     //OS type of the device
    private String firebase_token; // Firebase Push notification token for the device
    /**
     * Flags are held as strings, not booleans, so whatever text the caller sets is sent as is.
     */
    private String breaking_news_enabled; //Flag if the breaking news notifications are enabled for this device or not
    private String top_stories_enabled; //Flag if the top stories notifications are enabled for this device or not

    /**
     * Every field starts null until its setter runs.
     */
    public RegisterDeviceRequest() {
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public void setBreaking_news_enabled(String breaking_news_enabled) {
        this.breaking_news_enabled = breaking_news_enabled;
    }

    public void setTop_stories_enabled(String top_stories_enabled) {
        this.top_stories_enabled = top_stories_enabled;
    }
}

/*
 * Error payload with a numeric result code and a message, read-only once populated.
 */
package com.oblaza.android.net.response;

public class APIError {

    private int resultCode;
    private String errMsg;

    public int getResultCode() {
        return resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

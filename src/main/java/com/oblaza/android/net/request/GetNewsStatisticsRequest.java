/*
 * Request body asking for news statistics since oldestNewsTime for the given types; the list
 * reference is stored as passed.
 */
package com.oblaza.android.net.request;

import java.util.List;

public class GetNewsStatisticsRequest {

    private long oldestNewsTime;
    private List<String> types;

    public GetNewsStatisticsRequest(long oldestNewsTime, List<String> types) {
        this.oldestNewsTime = oldestNewsTime;
        this.types = types;
    }
}

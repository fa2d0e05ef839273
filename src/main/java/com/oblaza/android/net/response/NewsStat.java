/*
 * Read-only pair of a news id and its count, filled by field name when GetStatisticsResponse is
 * parsed.
 */
package com.oblaza.android.net.response;

public class NewsStat {

    private long id;
    private long count;

    public long getId() {
        return id;
    }

    public long getCount() {
        return count;
    }
}

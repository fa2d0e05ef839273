/*
 * Request body reporting a statistic of one type, either for a single news id or for a batch of
 * ids.
 */
package com.oblaza.android.net.request;

public class ReportStatisticsRequest {

    private String userId;
    private long newsId;
    private long[] bulkNewsIds;
    private String type;

    /**
     * Single-item form: bulkNewsIds stays null.
     */
    public ReportStatisticsRequest(String userId, long newsId, String type) {
        this.userId = userId;
        this.newsId = newsId;
        this.type = type;
    }

    /**
     * Bulk form: newsId stays 0.
     */
    public ReportStatisticsRequest(String userId, long[] bulkNewsIds, String type) {
        this.userId = userId;
        this.bulkNewsIds = bulkNewsIds;
        this.type = type;
    }
}

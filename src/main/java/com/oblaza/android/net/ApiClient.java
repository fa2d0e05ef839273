/*
 * Lazily created singleton that owns one Retrofit proxy of APIInterface. The proxy is built
 * against a fixed base URL, with Gson conversion and the HTTP client from createHttpClient.
 * reportStatistics is a fire-and-forget helper on top of it: it returns before the request
 * completes and never tells the caller whether the report arrived.
 */
package com.oblaza.android.net;

import android.content.Context;
import android.text.TextUtils;

import com.oblaza.android.domain.BaseApiClient;
import com.oblaza.android.domain.NoopCallback;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the news API.
 */
public final class ApiClient extends BaseApiClient {

    private static ApiClient instance = null;

    /**
     * Built once, when the single instance is constructed, and then shared by every caller of
     * getInstance.
     */
    public final APIInterface api = createRetrofit().create(APIInterface.class);

    /**
     * Public and static, so other code can build a Retrofit with the same base URL, converter and
     * client. Each call builds a new Retrofit object.
     */
    public static Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("https://api.news.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    /**
     * The first check skips the lock once the instance exists. The second check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private ApiClient() {}

    /**
     * Reports one action ("views", "shares", ...) on a news item; nothing is sent without a user id.
     */
    public final void reportStatistics(Context context, long newsId, String action) {
        String userId = AppSettings.getInstance(context).getUserId();
        // isEmpty is true for both null and "", so neither case sends a report.
        if (TextUtils.isEmpty(userId)) {
            AppLogger.getInstance().debug("Report statistics failed. User id is empty or null: " + userId);
            return;
        }
        // enqueue sends the request asynchronously, and its outcome goes only to the NoopCallback.
        api.doReportStatistics(new ReportStatisticsRequest(userId, newsId, action),
                AppUtils.buildRequestHeaders(context)).enqueue(new NoopCallback<>());
    }
}

/*
 * Declares the HTTP endpoints of the news API. Retrofit turns them into Call objects, and nothing
 * is sent until a caller executes or enqueues the returned Call. Every path starts with a slash,
 * so Retrofit resolves it against the host of the base URL and drops any path that the base URL
 * carries. Each method takes its headers as an explicit map argument, so a caller that passes a
 * map without the needed headers sends the request without them.
 */
package com.oblaza.android.net;

import com.oblaza.android.net.request.FeedRequest;
import com.oblaza.android.net.request.FeedbackSubmitRequest;
import com.oblaza.android.net.request.FirebaseTokenRequest;
import com.oblaza.android.net.request.GetNewsStatisticsRequest;
import com.oblaza.android.net.request.RegisterDeviceRequest;
import com.oblaza.android.net.request.ReportCampaignRequest;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.net.request.SettingsRequest;
import com.oblaza.android.net.request.VideoFeedReqBody;
import com.oblaza.android.net.response.AppConfigResponse;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.net.response.FeedbackQuestion;
import com.oblaza.android.net.response.FeedbackSubmitResponse;
import com.oblaza.android.net.response.FirebaseTokenResponse;
import com.oblaza.android.net.response.GetStatisticsResponse;
import com.oblaza.android.net.response.GlobalViewStatsResponse;
import com.oblaza.android.net.response.PutSettingsResponse;
import com.oblaza.android.net.response.ReportStatisticsResponse;
import com.oblaza.android.net.response.UpdateFeedResponse;
import com.oblaza.android.net.response.VideoFeedResBody;
import com.oblaza.android.net.response.ViewStatisticsResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit contract of the news API; every call takes the headers from AppUtils.buildRequestHeaders.
 */
public interface APIInterface {

    /** News items changed since the request's fetch time. */
    @POST("/v2/news/feeds")
    Call<UpdateFeedResponse> doGetFeeds(@Body FeedRequest request, @HeaderMap Map<String, String> headers);

    /** The page of news items older than the request's time. */
    @POST("/v2/news/feeds/previous")
    Call<UpdateFeedResponse> doGetPreviousFeeds(@Body FeedRequest request, @HeaderMap Map<String, String> headers);

    /** One news item. */
    @GET("/v2/news/feeds/{id}")
    Call<FeedResponse> getFeed(@Path("id") long id, @HeaderMap Map<String, String> headers);

    /**
     * Posts a VideoFeedReqBody and parses the JSON answer into VideoFeedResBody with the Gson
     * converter set up in ApiClient.
     */
    @POST("/v2/news/videos")
    Call<VideoFeedResBody> getVideoFeed(@Body VideoFeedReqBody request, @HeaderMap Map<String, String> headers);

    /**
     * Asks for statistics of the news items named in the request body.
     */
    @POST("/v2/news/statistics")
    Call<GetStatisticsResponse> doGetStatistics(@Body GetNewsStatisticsRequest request,
                                                @HeaderMap Map<String, String> headers);

    /**
     * Used by ApiClient.reportStatistics, which sends a ReportStatisticsRequest and ignores the
     * answer.
     */
    @POST("/v2/news/statistics/report")
    Call<ReportStatisticsResponse> doReportStatistics(@Body ReportStatisticsRequest request,
                                                      @HeaderMap Map<String, String> headers);

    /**
     * userId is put into the path. Because encoded is not set, Retrofit URL-encodes it as a single
     * path segment, and a null userId makes Retrofit throw when the call is built.
     */
    @GET("/v2/news/statistics/users/{userId}")
    Call<ViewStatisticsResponse> doGetViewCountStatistics(@Path("userId") String userId,
                                                          @HeaderMap Map<String, String> headers);

    /**
     * Takes no body or parameters, only the headers.
     */
    @GET("/v2/news/statistics/global")
    Call<GlobalViewStatsResponse> getGlobalViewStats(@HeaderMap Map<String, String> headers);

    /**
     * Takes only the headers; the configuration comes back as AppConfigResponse.
     */
    @GET("/v2/news/config")
    Call<AppConfigResponse> doGetAppConfig(@HeaderMap Map<String, String> headers);

    /**
     * This endpoint, doPostFeedback and doReportCampaign all parse their answers into the same
     * FeedbackSubmitResponse type.
     */
    @POST("/v2/news/devices")
    Call<FeedbackSubmitResponse> doRegisterDevice(@Body RegisterDeviceRequest request,
                                                  @HeaderMap Map<String, String> headers);

    /**
     * Sent as PUT, with the token carried in the request body.
     */
    @PUT("/v2/news/devices/token")
    Call<FirebaseTokenResponse> doPutFirebaseToken(@Body FirebaseTokenRequest request,
                                                   @HeaderMap Map<String, String> headers);

    /**
     * Sent as PUT, with the settings carried in the request body.
     */
    @PUT("/v2/news/devices/settings")
    Call<PutSettingsResponse> doPutSettings(@Body SettingsRequest request, @HeaderMap Map<String, String> headers);

    /**
     * Each map entry becomes a query parameter, and Retrofit throws if a key or value is null. The
     * answer is a JSON array, parsed into a list of questions.
     */
    @GET("/v2/news/questionnaire")
    Call<List<FeedbackQuestion>> doGetQuestionnaire(@QueryMap Map<String, String> params,
                                                    @HeaderMap Map<String, String> headers);

    /**
     * The FeedbackSubmitRequest is serialized to JSON by Gson, with one object per Feedback answer
     * in its list.
     */
    @POST("/v2/news/feedback")
    Call<FeedbackSubmitResponse> doPostFeedback(@Body FeedbackSubmitRequest request,
                                                @HeaderMap Map<String, String> headers);

    /**
     * Posts a ReportCampaignRequest body and reuses FeedbackSubmitResponse as the answer type.
     */
    @POST("/v2/news/campaigns")
    Call<FeedbackSubmitResponse> doReportCampaign(@Body ReportCampaignRequest request,
                                                  @HeaderMap Map<String, String> headers);
}

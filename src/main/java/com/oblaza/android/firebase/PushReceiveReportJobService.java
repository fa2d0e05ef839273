/*
 * Job run by the dispatcher to tell the backend that a push was received. The job tag carries the
 * summary id. When a stored user id exists, the job sends one push_receive statistics request for
 * that id. onStartJob's return value tells the dispatcher whether work continues in the
 * background, and the Retrofit callbacks close the job through jobFinished, asking for a
 * reschedule on any failure.
 */
package com.oblaza.android.firebase;

import android.text.TextUtils;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.net.response.ReportStatisticsResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

public class PushReceiveReportJobService extends JobService {
    @Override
    public final boolean onStartJob(final JobParameters jobParameters) {
        AppLogger.getInstance().info("Inside onStartJob");
        // Returning false ends a job that has nothing to send; once the request is sent, only the
        // network callbacks finish it.
        if (jobParameters == null || TextUtils.isEmpty(jobParameters.getTag())) {
            AppLogger.getInstance().info("Inside onStartJob: " + "Summary Id is null or empty");
            return false;
        }
        String summaryIdStr = jobParameters.getTag();

        AppLogger.getInstance().info("Inside onStartJob: " + "Summary Id is: " + summaryIdStr);

        //userId
        String userId = AppSettings.getInstance(this).getUserId();
        // An empty stored id drops the report, because returning false ends the job without a
        // retry.
        if (TextUtils.isEmpty(userId)) {
            AppLogger.getInstance().debug("calling reportStatistics failed. User id is empty or null: " + userId);
            return false;
        }

        // Records whether parsing the tag failed, which decides both whether to send and what
        // onStartJob returns.
        boolean exception = false;
        long summaryId = 0;
        try {
            // Tags that fail to parse skip the request; those return false, which ends the job.
            summaryId = Long.valueOf(summaryIdStr);
        } catch (NumberFormatException nfe) {
            AppLogger.getInstance().debug("Exception: summary id cannot be converted into long");
            exception = true;
        }

        if (!exception) {
            // The request takes an array, which here always holds just this one id; tag "1234"
            // gives {1234}.
            long[] summaryIds = {summaryId};
            ReportStatisticsRequest reportStatisticsRequest = new ReportStatisticsRequest(userId, summaryIds, "push_receive");
            Map<String, String> header = AppUtils.buildRequestHeaders(this);

            APIInterface apiService =
                    ApiClient.createRetrofit().create(APIInterface.class);
            Call<ReportStatisticsResponse> call = apiService.doReportStatistics(reportStatisticsRequest, header);
            call.enqueue(new Callback<ReportStatisticsResponse>() {
                @Override
                public void onResponse(Call<ReportStatisticsResponse> call, Response<ReportStatisticsResponse> response) {
                    // needsReschedule is true for any non-2xx status, so the linear retry strategy
                    // set at scheduling runs the job again.
                    PushReceiveReportJobService.this.jobFinished(jobParameters, !response.isSuccessful());
                    if (!response.isSuccessful()) {
                        AppLogger.getInstance().debug("Error: " + response.errorBody());
                    } else {
                        AppLogger.getInstance().debug("Success: " + String.valueOf(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<ReportStatisticsResponse> call, Throwable t) {
                    // Network or conversion failures always ask the dispatcher to reschedule.
                    PushReceiveReportJobService.this.jobFinished(jobParameters, true);
                    AppLogger.getInstance().debug("Exception: " + t.getMessage());
                }
            });
        }
        // the report call finishes the job from its callback
        return !exception;
    }

    @Override
    public final boolean onStopJob(JobParameters job) {
        AppLogger.getInstance().info("Inside onStopJob");
        // Returning true asks the dispatcher to retry a job that was stopped before a callback
        // finished it.
        return true;
    }
}

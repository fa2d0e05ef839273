/*
 * Shows a questionnaire fetched from the server in a list and posts the user's answers back.
 * onCreate requests the questions for the current user id. On a non-empty successful reply it
 * builds a FeedbackAdapter that collects answers into its feedbackRequest. The submit button reads
 * that same feedbackRequest, so submitting depends on the load having finished. A successful post
 * marks feedback as submitted in AppSettings and closes the screen.
 */
package com.oblaza.android.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.Feedback;
import com.oblaza.android.net.response.APIError;
import com.oblaza.android.net.response.FeedbackQuestion;
import com.oblaza.android.net.response.FeedbackSubmitResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.view.dashboard.FeedbackAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionaryActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView questionList;

    /**
     * Stays null until the questions load; the submit check relies on this to refuse early
     * submits.
     */
    FeedbackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionary);

        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.txtSubmit).setOnClickListener(this);

        questionList = findViewById(R.id.list);
        questionList.setLayoutManager(new LinearLayoutManager(this));

        // An empty id stops the load entirely and only shows a toast, leaving the list empty.
        String imei = AppUtils.getOrCreateUserId(this);
        if (TextUtils.isEmpty(imei)) {
            Toast.makeText(this, "Please provide wifi state access permission",
                    Toast.LENGTH_LONG).show();
        } else {
            AppLogger.getInstance().debug("calling config api");
            Map<String, String> params = new HashMap<>();
            params.put("imei", imei);
            final Map<String, String> headers = AppUtils.buildRequestHeaders(this);
            // The request carries the id as the imei parameter, plus a hash header computed from
            // the same id by AppUtils.hashSha512, on top of the common headers.
            headers.put("hash", AppUtils.hashSha512(imei));
            final Call<List<FeedbackQuestion>> call = ApiClient.createRetrofit().create(APIInterface.class)
                    .doGetQuestionnaire(params, headers);
            call.enqueue(new Callback<List<FeedbackQuestion>>() {
                @Override
                public void onResponse(Call<List<FeedbackQuestion>> call, Response<List<FeedbackQuestion>> response) {
                    // An empty question list is handled like an error, so the adapter is only ever
                    // built with at least one question.
                    if (response == null || !response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                        // The server's error message is shown when one can be parsed and is
                        // non-empty; otherwise a generic message is used.
                        APIError error = AppUtils.parseApiError(response);
                        if (error != null && error.getErrMsg() != null && !error.getErrMsg().isEmpty()) {
                            Toast.makeText(QuestionaryActivity.this, error.getErrMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(QuestionaryActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    AppLogger.getInstance().debug("Success: questionsCount : " + response.body().size());
                    adapter = new FeedbackAdapter(QuestionaryActivity.this, response.body());
                    questionList.setAdapter(adapter);
                }

                @Override
                public void onFailure(Call<List<FeedbackQuestion>> call, Throwable t) {
                    Toast.makeText(QuestionaryActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
                    // The failed request's URL and the error message go to the debug log.
                    AppLogger.getInstance().debug("URL: " + call.request().url().toString());
                    AppLogger.getInstance().debug("Failure: " + t.getMessage());
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            case R.id.back:
                finish();
                break;
            case R.id.txtSubmit:
                // every question needs a non-empty answer before submitting
                boolean allAnswered = false;
                // The flag starts false, so a missing adapter, a missing request or an empty
                // feedback list all count as unanswered.
                if (adapter != null && adapter.feedbackRequest != null
                        && adapter.feedbackRequest.getFeedback() != null
                        && adapter.feedbackRequest.getFeedback().size() != 0) {
                    allAnswered = true;
                    Iterator<Feedback> iterator = adapter.feedbackRequest.getFeedback().iterator();
                    // The loop stops at the first answer that is null or empty. For three answers
                    // "a", "", "c" it exits on the second, with allAnswered false.
                    while (iterator.hasNext()) {
                        if (TextUtils.isEmpty(iterator.next().getAnswerText())) {
                            allAnswered = false;
                            break;
                        }
                    }
                }
                if (!allAnswered) {
                    Toast.makeText(this, "All questions are compulsary", Toast.LENGTH_LONG).show();
                    break;
                }
                // The id is read again here rather than kept from onCreate, and an empty one
                // blocks the post with the same toast.
                String imei = AppUtils.getOrCreateUserId(this);
                if (TextUtils.isEmpty(imei)) {
                    Toast.makeText(this, "Please provide wifi state access permission",
                            Toast.LENGTH_LONG).show();
                } else {
                    AppLogger.getInstance().debug("calling config api");
                    final Map<String, String> headers = AppUtils.buildRequestHeaders(this);
                    headers.put("hash", AppUtils.hashSha512(imei));
                    final Call<FeedbackSubmitResponse> call = ApiClient.createRetrofit().create(APIInterface.class)
                            .doPostFeedback(adapter.feedbackRequest, headers);
                    call.enqueue(new Callback<FeedbackSubmitResponse>() {
                        @Override
                        public void onResponse(Call<FeedbackSubmitResponse> call, Response<FeedbackSubmitResponse> response) {
                            // A reply without a body returns quietly: no toast is shown and the
                            // screen stays open, so the user can tap submit again.
                            if (response == null || response.body() == null) {
                                return;
                            }
                            AppLogger.getInstance().debug("Success: questionsCount : " + String.valueOf(response.body()));
                            // Any reply with a non-null body marks feedback as submitted and
                            // closes the screen.
                            AppSettings.getInstance(QuestionaryActivity.this).setFeedbackSubmitted();
                            finish();
                        }

                        @Override
                        public void onFailure(Call<FeedbackSubmitResponse> call, Throwable t) {
                            // On a failed call the screen stays open with the answers still held
                            // in the adapter, so submit can be tried again.
                            Toast.makeText(QuestionaryActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
                            AppLogger.getInstance().debug("URL: " + call.request().url().toString());
                            AppLogger.getInstance().debug("Failure: " + t.getMessage());
                        }
                    });
                }
                break;
        }
    }
}

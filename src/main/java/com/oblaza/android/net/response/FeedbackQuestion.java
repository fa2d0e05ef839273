/*
 * Gson model of one feedback question with its id, text, question and answer types, and answer
 * options.
 */
package com.oblaza.android.net.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class FeedbackQuestion {

    @SerializedName("id") private int id;
    @SerializedName("questionText") private String questionText;
    @SerializedName("questionType") private String questionType;
    @SerializedName("answerType") private String answerType;

    @SerializedName("answerOptions") private List<String> answerOptions;

    public int getId() {
        return id;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getAnswerType() {
        return answerType;
    }

    public List<String> getAnswerOptions() {
        // Returns an empty list when answerOptions is missing or null in the JSON, so callers can
        // iterate without a null check; otherwise it returns the parsed list itself.
        return answerOptions == null ? Collections.emptyList() : answerOptions;
    }
}

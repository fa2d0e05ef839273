package com.oblaza.android.net.response;

import com.google.gson.a.c;

import java.util.Collections;
import java.util.List;

/**
 * One feedback question with its answer choices.
 */
public class FeedbackQuestion {

    @c(a = "id") private int id;
    @c(a = "questionText") private String questionText;
    @c(a = "questionType") private String questionType;
    @c(a = "answerType") private String answerType;

    @c(a = "answerOptions") private List<String> answerOptions;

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

    /**
     * Never null: a missing list becomes an empty list.
     */
    public List<String> getAnswerOptions() {
        return answerOptions == null ? Collections.emptyList() : answerOptions;
    }
}

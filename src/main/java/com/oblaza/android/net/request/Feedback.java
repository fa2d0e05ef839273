/*
 * One answer in the feedback request body. Every field is set through a setter, and only the
 * answer text can be read back.
 */
package com.oblaza.android.net.request;

/**
 * The answer to one feedback question.
 */
public class Feedback {

    /**
     * Stays 0 until setQuestionId is called.
     */
    private int questionId;
    private String questionText;
    private String answerType;
    private String answerText;

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }
}

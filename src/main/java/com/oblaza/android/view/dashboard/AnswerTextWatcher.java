/*
 * Copies the text of a feedback answer field into the Feedback entry at this watcher's position in
 * the adapter's submit request, on each text change.
 */
package com.oblaza.android.view.dashboard;

import android.text.Editable;
import android.text.TextWatcher;

final class AnswerTextWatcher implements TextWatcher
{
    final FeedbackAdapter feedbackAdapter;
    final int position;

    AnswerTextWatcher(FeedbackAdapter feedbackAdapter, int position)
    {
        this.feedbackAdapter = feedbackAdapter;
        this.position = position;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // String.valueOf turns the CharSequence into a String; FeedbackAdapter replaces this
        // watcher whenever the row is rebound.
        feedbackAdapter.feedbackRequest.getFeedback().get(position).setAnswerText(String.valueOf(s));
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }
}

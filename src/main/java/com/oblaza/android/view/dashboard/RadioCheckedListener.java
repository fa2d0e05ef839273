/*
 * Stores the text of the checked radio option as the answer for the feedback question at this
 * position, logging that text at debug level first. checkedId is used directly as the option
 * index, which works because FeedbackAdapter gives each button its option index as id.
 */
package com.oblaza.android.view.dashboard;

import android.widget.RadioGroup;

import com.oblaza.android.log.AppLogger;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener
{
    final FeedbackAdapter feedbackAdapter;
    final int position;

    RadioCheckedListener(FeedbackAdapter feedbackAdapter, int position)
    {
        this.feedbackAdapter = feedbackAdapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        AppLogger.getInstance().debug("" +
                feedbackAdapter.questions.get(position).getAnswerOptions().get(checkedId));
        feedbackAdapter.feedbackRequest.getFeedback().get(position).setAnswerText(
                feedbackAdapter.questions.get(position).getAnswerOptions().get(checkedId));
    }
}

/*
 * Shows feedback questions as RecyclerView rows and collects the answers into a
 * FeedbackSubmitRequest that is built in advance. The constructor creates a Feedback entry for
 * each non-null question. Rows whose answer type is "options" get a radio group, and all other
 * rows get a text field. The RadioCheckedListener or AnswerTextWatcher attached on bind writes
 * each answer into the entry at the row's position.
 */
package com.oblaza.android.view.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.net.request.Feedback;
import com.oblaza.android.net.request.FeedbackSubmitRequest;
import com.oblaza.android.net.response.FeedbackQuestion;
import com.oblaza.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for recyclerview of feedback questions.
 */
public final class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Questions in display order; the constructor replaces this empty list with the caller's list,
     * which the listeners read by position.
     */
    List<FeedbackQuestion> questions = new ArrayList<>();
    /**
     * Holds the id from AppUtils.getOrCreateUserId and the Feedback entries; answer text is filled
     * in by the listeners as the user answers.
     */
    public FeedbackSubmitRequest feedbackRequest = new FeedbackSubmitRequest();
    private Context context;

    /**
     * Copies each question's id, text and answer type into a new Feedback entry; null questions
     * are skipped and get no entry.
     */
    public FeedbackAdapter(Context context, List<FeedbackQuestion> questions)
    {
        this.context = context;
        this.questions = questions;
        this.feedbackRequest.setDeviceImei(AppUtils.getOrCreateUserId(context));
        List<Feedback> feedbackList = new ArrayList<>();
        for (FeedbackQuestion feedbackQuestion : questions)
        {
            if (feedbackQuestion != null)
            {
                Feedback feedback = new Feedback();
                feedback.setQuestionId(feedbackQuestion.getId());
                feedback.setQuestionText(feedbackQuestion.getQuestionText());
                feedback.setAnswerType(feedbackQuestion.getAnswerType());
                feedbackList.add(feedback);
            }
        }
        this.feedbackRequest.setFeedback(feedbackList);
    }

    /**
     * Returns 0 for answer type "options" and 1 for anything else, including a null type, because
     * equals is called on the literal. Both onCreateViewHolder and onBindViewHolder switch on
     * these two values.
     */
    @Override
    public final int getItemViewType(int position)
    {
        if ("options".equals(questions.get(position).getAnswerType()))
            return 0;
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // getItemViewType only returns 0 or 1, so one of the cases always replaces this null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType)
        {
            case 0:
                View optionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_multi_option, parent, false);
                holder = new MultiOptionViewHolder(optionView);
                break;
            case 1:
                View inputView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_input_type, parent, false);
                holder = new TextInputViewHolder(inputView);
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // RecyclerView passes a holder created for the same view type, so the cast in each case
        // matches the holder inflated in onCreateViewHolder.
        switch (getItemViewType(position))
        {
            case 0:
                MultiOptionViewHolder optionHolder = (MultiOptionViewHolder) holder;
                // Numbering is 1-based and passed through toPersianDigits; for example, position 2
                // becomes "3", is converted, and gets a "." prefix.
                optionHolder.questionNumber.setText("." + AppUtils.toPersianDigits(String.valueOf(position + 1)));
                optionHolder.questionText.setText(questions.get(position).getQuestionText());
                // A recycled group still holds the previous question's buttons, so they are
                // removed before this question's options are added.
                optionHolder.optionGroup.removeAllViews();
                for (int i= 0; i < questions.get(position).getAnswerOptions().size(); i++)
                {
                    String optionText = questions.get(position).getAnswerOptions().get(i);
                    AppCompatRadioButton radioButton = new AppCompatRadioButton(context);
                    radioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    radioButton.setMaxLines(1);
                    // The id is the option's index, and RadioCheckedListener uses it to index
                    // getAnswerOptions; for example, checking the third button gives id 2 and the
                    // third option text.
                    radioButton.setId(i);
                    radioButton.setText(optionText);
                    // The tint is set only on Lollipop and later; older versions keep the default
                    // button look.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        radioButton.setSupportButtonTintList(ColorStateList.valueOf(Color.parseColor("#de8400d4")));
                    optionHolder.optionGroup.addView(radioButton);
                }
                // Replaces the listener from the row's previous binding, so checks are written to
                // this position's entry.
                optionHolder.optionGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, position));
                break;
            case 1:
                TextInputViewHolder inputHolder = (TextInputViewHolder) holder;
                inputHolder.questionNumber.setText("." + AppUtils.toPersianDigits(String.valueOf(position + 1)));
                inputHolder.questionText.setText(questions.get(position).getQuestionText());
                // The watcher of the question this row held before is removed first, so clearing
                // the recycled text records nothing for either question.
                inputHolder.answerInput.removeTextChangedListener(inputHolder.answerWatcher);
                inputHolder.answerInput.setText("");
                // The first answer option serves as the text field's hint, but only when it exists
                // and is non-empty.
                if (questions.get(position) != null && questions.get(position).getAnswerOptions() != null &&
                        !questions.get(position).getAnswerOptions().isEmpty() &&
                        !questions.get(position).getAnswerOptions().get(0).isEmpty())
                    inputHolder.answerInput.setHint(questions.get(position).getAnswerOptions().get(0));
                // The new watcher is kept on the holder so the next bind can detach it before
                // clearing the field.
                inputHolder.answerWatcher = new AnswerTextWatcher(this, position);
                inputHolder.answerInput.addTextChangedListener(inputHolder.answerWatcher);
                break;
        }
    }

    /**
     * Counts questions, not Feedback entries.
     */
    @Override
    public final int getItemCount()
    {
        return questions.size();
    }

    /**
     * Holder for "options" questions; its radio group is emptied and rebuilt on each bind.
     */
    public final class MultiOptionViewHolder extends RecyclerView.ViewHolder
    {
        public final View view;
        public final TextView questionNumber;
        public final TextView questionText;
        public final RadioGroup optionGroup;

        public MultiOptionViewHolder(View view)
        {
            super(view);
            this.view = view;
            this.questionNumber = view.findViewById(R.id.questionNumber);
            this.questionText = view.findViewById(R.id.question);
            this.optionGroup = view.findViewById(R.id.radioGroup);
        }
    }

    public final class TextInputViewHolder extends RecyclerView.ViewHolder
    {
        public final View view;
        public final TextView questionNumber;
        public final TextView questionText;
        public final EditText answerInput;
        /**
         * The watcher currently attached to answerInput; it stays null until the first bind.
         */
        AnswerTextWatcher answerWatcher;

        public TextInputViewHolder(View view)
        {
            super(view);
            this.view = view;
            this.questionNumber = view.findViewById(R.id.questionNumber);
            this.questionText = view.findViewById(R.id.question);
            this.answerInput = view.findViewById(R.id.editText);
        }
    }
}

/*
 * Shows a chat message's text and formatted time.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.ui.social.model.MessageModel;

public final class MessageViewHolder extends BaseViewHolder {
    private TextView messageView;
    private TextView timeView;

    @Override
    public final void bind(ListItemModel model) {
        // bind accepts any ListItemModel; a model that is not a MessageModel fails here with
        // ClassCastException.
        MessageModel message = (MessageModel) model;
        messageView.setText(message.text);
        timeView.setText(message.formattedTime);
    }

    public MessageViewHolder(final View view) {
        super(view);
        messageView = view.findViewById(R.id.text_view_message);
        timeView = view.findViewById(R.id.text_view_time);
    }
}

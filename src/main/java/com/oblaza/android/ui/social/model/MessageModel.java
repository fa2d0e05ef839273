/*
 * Chat message row holding the text, an already formatted time, and a flag that picks one of two
 * view types.
 */
package com.oblaza.android.ui.social.model;

public final class MessageModel implements ListItemModel {
    private boolean outgoing;
    public String text;
    public String formattedTime;

    public MessageModel(final boolean outgoing, final String text, final String formattedTime) {
        this.outgoing = outgoing;
        this.text = text;
        this.formattedTime = formattedTime;
    }

    @Override
    public final int getViewType() {
        // Outgoing messages report type 1 and incoming ones type 2, so each direction can get its
        // own layout.
        return outgoing ? 1 : 2;
    }

    @Override
    public final String toString() {
        return "MessageAM{" +
                "outgoing=" + outgoing +
                ", text='" + text + '\'' +
                ", formattedTime='" + formattedTime + '\'' +
                '}';
    }
}

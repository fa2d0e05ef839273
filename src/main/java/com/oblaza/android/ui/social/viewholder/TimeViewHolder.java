/*
 * Shows the date string of a TimeItemModel separator row.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.ui.social.model.TimeItemModel;

public final class TimeViewHolder extends BaseViewHolder {
    private TextView dateView;

    @Override
    public final void bind(ListItemModel model) {
        // A model of any other type fails here with ClassCastException.
        TimeItemModel timeItem = (TimeItemModel) model;
        dateView.setText(timeItem.formattedDate);
    }

    public TimeViewHolder(final View view) {
        super(view);
        dateView = view.findViewById(R.id.text_view_date);
    }
}

/*
 * Date separator row carrying an already formatted date string. It reports view type 0, and
 * TimeViewHolder shows the string unchanged.
 */
package com.oblaza.android.ui.social.model;

public final class TimeItemModel implements ListItemModel {
    public String formattedDate;

    public TimeItemModel(final String date) {
        formattedDate = date;
    }

    @Override
    public final String toString() {
        return "TimeAdapterModel{" +
                "formattedDate='" + formattedDate + '\'' +
                '}';
    }

    @Override
    public final int getViewType() {
        return 0;
    }
}

/*
 * Root of the chat list holders: a RecyclerView holder with a single abstract bind that fills its
 * views from a list item model of type T.
 */
package com.oblaza.android.ui.social.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblaza.android.ui.social.model.ListItemModel;

public abstract class BaseViewHolder<T extends ListItemModel> extends RecyclerView.ViewHolder {
    public BaseViewHolder(final View view) {
        super(view);
    }

    public abstract void bind(final T model);
}

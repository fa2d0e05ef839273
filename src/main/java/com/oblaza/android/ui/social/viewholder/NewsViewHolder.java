/*
 * Holder for plain news rows. Both bind overloads cast to NewsModel and call bindNews. bindNews
 * fills the shared fields through BaseNewsViewHolder, then sets the subtitle.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.ui.social.model.AbstractNewsModel;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.ui.social.model.NewsModel;

public final class NewsViewHolder extends BaseNewsViewHolder {
    private TextView subtitleView;

    @Override
    public final void bind(final AbstractNewsModel model) {
        bindNews((NewsModel) model);
    }

    @Override
    public final void bind(final ListItemModel model) {
        bindNews((NewsModel) model);
    }

    public NewsViewHolder(final View view, final ItemActionListener listener) {
        super(view, listener);
        subtitleView = view.findViewById(R.id.text_view_subtitle);
    }

    private void bindNews(final NewsModel model) {
        // Uses super.bind because calling bind on this holder would route back through the
        // overrides above and never return.
        super.bind(model);
        subtitleView.setText(model.subtitle);
    }
}

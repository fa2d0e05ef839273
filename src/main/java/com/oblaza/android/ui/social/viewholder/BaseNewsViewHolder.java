/*
 * Shared holder for news rows. The constructor looks up the title, source, date, view count and
 * thumbnail views once. It also wires the share and bookmark buttons to an ItemActionListener,
 * which receives the holder's adapter position. bind fills those views from an AbstractNewsModel;
 * subclasses call it first and then set their own views.
 */
package com.oblaza.android.ui.social.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.glide.ImageLoader;
import com.oblaza.android.ui.social.model.AbstractNewsModel;
import com.oblaza.android.util.AppUtils;

public abstract class BaseNewsViewHolder<T extends AbstractNewsModel> extends BaseViewHolder<T> {
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView sourceView;
    private TextView dateView;
    private TextView viewCountView;

    public BaseNewsViewHolder(View view, ItemActionListener listener) {
        super(view);
        titleView = view.findViewById(R.id.text_view_title);
        sourceView = view.findViewById(R.id.item_source);
        dateView = view.findViewById(R.id.item_date);
        viewCountView = view.findViewById(R.id.item_view_count);
        thumbnailView = view.findViewById(R.id.image_view_thumbnail);
        // Both listeners read the adapter position when clicked rather than now, so a recycled
        // holder reports the row it currently shows.
        view.findViewById(R.id.item_share).setOnClickListener(new ShareClickListener(this, listener));
        view.findViewById(R.id.item_bookmark).setOnClickListener(new BookmarkClickListener(this, listener));
    }

    @Override
    public void bind(T model) {
        titleView.setText(model.title);
        sourceView.setText(model.source);
        dateView.setText(model.formattedTime);
        // The view count is formatted as a plain decimal string before AppUtils converts its
        // digits.
        viewCountView.setText(AppUtils.toPersianDigits(Long.toString(model.views)));
        // The thumbnail is requested on every bind with the current model's link.
        ImageLoader.getInstance().display(thumbnailView.getContext(), thumbnailView, model.thumbLink);
    }

    /**
     * Callbacks for the share and bookmark buttons; each receives the adapter position of the
     * clicked row.
     */
    public interface ItemActionListener {
        void onShare(int pos);
        void onBookmark(int pos);
    }
}

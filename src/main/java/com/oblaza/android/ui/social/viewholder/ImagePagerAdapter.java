/*
 * Feeds an album's image links to a ViewPager. Each page is inflated, its image is loaded from the
 * link at that position, and taps are reported back through pageListener by a PageClickListener. A
 * holder sets imageUrls directly and then calls notifyDataSetChanged; until then the pager sees
 * zero pages.
 */
package com.oblaza.android.ui.social.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblaza.R;
import com.oblaza.android.glide.ImageLoader;

import java.util.List;

final class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Package-private so that PageClickListener can read it.
     */
    PageNavigationListener pageListener;
    List<String> imageUrls;


    ImagePagerAdapter(Context context, PageNavigationListener listener) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Null until a holder binds a model; getCount treats null as zero pages.
        imageUrls = null;
        pageListener = listener;
    }

    @Override
    public final int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.chat_list_item_news_album_pager_item, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.pager_image_view);
        ImageLoader.getInstance().display(imageView.getContext(), imageView, imageUrls.get(position));
        // Each page's listener captures its own position, fixed when the page is created.
        imageView.setOnClickListener(new PageClickListener(this, position));
        // The adapter adds the page to the container itself, as PagerAdapter requires; destroyItem
        // removes it again.
        container.addView(imageLayout);
        return imageLayout;
    }

    // Removes a page view that the pager no longer needs.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    interface PageNavigationListener {
        void onNavigate(int pos);
    }
}

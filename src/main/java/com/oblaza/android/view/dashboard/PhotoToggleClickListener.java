/*
 * Steps a photo news row through its images, one per click, with holder.imageCount as the step
 * counter. While the count is no greater than the number of URLs, each click loads the next image
 * into firstImage, redraws the row of position indicators and increments the count. Once the count
 * passes the last URL, the next click shows the other thumbnails again, slides the grey space back
 * and moves firstImage back into place.
 */
package com.oblaza.android.view.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.oblaza.R;
import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;

final class PhotoToggleClickListener implements View.OnClickListener
{
    private final NewsFeedAdapter adapter;
    private final PhotoNewsViewHolder holder;

    PhotoToggleClickListener(NewsFeedAdapter adapter, PhotoNewsViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view)
    {
        // Past the last image: restore the collapsed gallery
        if (holder.imageCount > holder.imageUrls.length)
        {
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.thirdImage.setVisibility(View.VISIBLE);
            holder.fourthImage.setVisibility(View.VISIBLE);
            TranslateAnimation anim = adapter.createSlideAnimation(holder.greySpace.getWidth(), 0);
            anim.setAnimationListener(new PhotoIconAnimationListener(adapter, holder));
            holder.greySpace.startAnimation(anim);
            // The collapsed view shows the last URL again, which is the same image loaded at count
            // 1.
            adapter.loadImage(holder.imageUrls[holder.imageUrls.length - 1], holder.firstImage, false);
            anim = adapter.createSlideAnimation(0, holder.imageLeftMargin);
            anim.setAnimationListener(new ImageResizeAnimationListener(adapter, holder));
            holder.firstImage.setAnimation(anim);
        }
        else
        {
            holder.photoIconLayout.removeAllViews();
            holder.photoIconLayout.setVisibility(View.VISIBLE);
            // Indicators are laid out as length - imageCount plain views, the current-photo
            // marker, then imageCount - 1 plain views; for example, 4 URLs at count 2 gives 2, the
            // marker, 1, and loads imageUrls[2].
            for (int i = 0; i < holder.imageUrls.length - holder.imageCount; i++)
            {
                holder.photoIconLayout.addView(adapter.createPhotoView());
            }
            LayoutInflater inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder.photoIconLayout.addView(inflater.inflate(R.layout.current_photo, null, false));
            for (int i = 1; i < holder.imageCount; i++)
            {
                holder.photoIconLayout.addView(adapter.createPhotoView());
            }
            // URLs are walked from the end: count 1 loads the last URL and count equal to length
            // loads index 0.
            adapter.loadImage(holder.imageUrls[holder.imageUrls.length - holder.imageCount], holder.firstImage,
                    false);
            // Only the first step animates firstImage, shifting it by -imageLeftMargin; the
            // restore branch shifts it by +imageLeftMargin.
            if (holder.imageCount == 1)
            {
                TranslateAnimation anim = adapter.createSlideAnimation(0, -holder.imageLeftMargin);
                anim.setAnimationListener(new ImageResetAnimationListener(adapter, holder));
                anim.setDuration(adapter.animDuration);
                holder.firstImage.setAnimation(anim);
            }
            // Incremented after loading, so after index 0 is shown the count exceeds length and
            // the next click takes the restore branch.
            holder.imageCount++;
        }
    }
}

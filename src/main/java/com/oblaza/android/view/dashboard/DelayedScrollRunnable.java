/*
 * Fades in an article row's subtitle view when run; the holder is captured at construction so the
 * task can run later.
 */
package com.oblaza.android.view.dashboard;

import com.oblaza.android.util.ViewAnimations;
import com.oblaza.android.view.feed.holder.ArticleViewHolder;

final class DelayedScrollRunnable implements Runnable
{
    private final ArticleViewHolder holder;

    DelayedScrollRunnable(ArticleViewHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        ViewAnimations.fadeIn(holder.subtitleView, 100);
    }
}

/*
 * Writes a fixed string into a video row's durationText when run; the holder and text are captured
 * at construction.
 */
package com.oblaza.android.view.dashboard;

final class SetTextRunnable implements Runnable
{
    private final NewsFeedAdapter.VideoHolder holder;
    private final String text;

    SetTextRunnable(NewsFeedAdapter.VideoHolder holder, String text)
    {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public final void run()
    {
        holder.durationText.setText(text);
    }
}

/*
 * Pages through a list of videos; each page shows a title label and a SurfaceView whose
 * SurfaceCallback creates and releases that page's MediaPlayer. The players map is keyed by page
 * position and shared with those callbacks. destroyItem only removes the page view, and the player
 * is released when its surface is destroyed.
 */
package com.oblaza.android.view.dashboard;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblaza.R;

import java.util.List;

public final class VideoPagerAdapter extends PagerAdapter
{
    List<VideoItem> items;
    /**
     * Keyed by page position; entries are added in SurfaceCallback.surfaceCreated and removed in
     * surfaceDestroyed.
     */
    public SparseArray<MediaPlayer> players;

    private LayoutInflater inflater;

    public VideoPagerAdapter(Context context, List<VideoItem> items)
    {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.players = new SparseArray<>();
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Each page's key object is its root view, which is the object instantiateItem returns.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position)
    {
        final View view = inflater.inflate(R.layout.video_view_pager_item, container, false);
        ((TextView) view.findViewById(R.id.label)).setText(items.get(position).title);
        final SurfaceView surfaceView = view.findViewById(R.id.surface_view_video);
        // The callback records this page's position, which selects both its VideoItem and its key
        // in players.
        surfaceView.getHolder().addCallback(new SurfaceCallback(this, view, position));
        // Places the video surface on top of the window, so it draws over the page's other views.
        surfaceView.setZOrderOnTop(true);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    /**
     * URI and title for one page; SurfaceCallback and instantiateItem read them by position from
     * items.
     */
    public static final class VideoItem
    {
        Uri uri;
        String title;

        public VideoItem(Uri uri, String title)
        {
            this.uri = uri;
            this.title = title;
        }
    }
}

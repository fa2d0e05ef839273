/*
 * Feeds a chat RecyclerView with a mixed list of date headers, sent and received messages, and
 * text, video and album news cards, choosing layout and holder from each item's view type. Every
 * video holder gets its own ExoPlayer, kept in players so the fragment can release them, and all
 * players read through one disk cache. The adapter tracks the one video allowed to play
 * (currentHolder, currentPosition) and the shared mute flag; ChatFragment's scroll listener, its
 * pause and resume code, and UpdateChatRunnable read and change these fields directly. Playback
 * position is stored in the model when a video row is recycled and restored on the next bind.
 */
package com.oblaza.android.ui.social.chat;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.oblaza.R;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.social.model.AbstractNewsModel;
import com.oblaza.android.ui.social.model.ListItemModel;
import com.oblaza.android.ui.social.model.VideoNewsModel;
import com.oblaza.android.ui.social.viewholder.AlbumViewHolder;
import com.oblaza.android.ui.social.viewholder.BaseNewsViewHolder;
import com.oblaza.android.ui.social.viewholder.BaseViewHolder;
import com.oblaza.android.ui.social.viewholder.MessageViewHolder;
import com.oblaza.android.ui.social.viewholder.NewsViewHolder;
import com.oblaza.android.ui.social.viewholder.TimeViewHolder;
import com.oblaza.android.ui.social.viewholder.VideoViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter implements BaseNewsViewHolder.ItemActionListener, VideoViewHolder.VideoActionListener {
    /**
     * Null until the first load or sent message; getItemCount treats null as empty, but
     * getItemViewType and binding expect a list.
     */
    List<ListItemModel> items = null;
    /**
     * Read once from settings at construction; when false, scrolling stops videos but never starts
     * one.
     */
    boolean autoplay = false;
    /**
     * Whether the current video was playing at the last onPause; onResume passes it back to
     * setPlaying.
     */
    boolean resumePlaying = false;
    /**
     * Holder of the one video chosen to play, or null; currentPosition is its adapter position, -1
     * when there is none.
     */
    VideoViewHolder currentHolder = null;
    int currentPosition = -1;
    /**
     * Mute state last reported by a video holder through onMuteChanged; passed back on every
     * setPlaying call.
     */
    boolean muted = true;
    /**
     * Every player made in onCreateViewHolder, kept for release in ChatFragment.onDestroyView.
     */
    List<SimpleExoPlayer> players = new ArrayList<>();
    private NewsSelectionListener listener;
    private ExtractorMediaSource.Factory mediaSourceFactory;
    /**
     * The video cache, shared by every adapter: only one SimpleCache may use a folder at a time.
     */
    private static SimpleCache videoCache = null;

    public ChatAdapter(Context context, NewsSelectionListener listener) {
        autoplay = AppSettings.getInstance(context).isVideoAutoplay();
        this.items = null;
        this.listener = listener;
        muted = true;
        // Switches to the application context so the data source and the static cache hold no
        // reference to an activity.
        context = context.getApplicationContext();
        DefaultDataSourceFactory httpDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getPackageName()));
        // Built by the first adapter and reused by later ones; the NoOpCacheEvictor deletes
        // nothing by itself.
        if (videoCache == null) {
            videoCache = new SimpleCache(new File(context.getExternalCacheDir(), "Videos"), new NoOpCacheEvictor());
        }
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(videoCache, httpDataSourceFactory);
        // Media sources read from the cache first and fall back to the default data source for
        // missing data.
        mediaSourceFactory = new ExtractorMediaSource.Factory(cacheDataSourceFactory);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder;
        // The type comes from getItemViewType, that is the model's getViewType; a value outside
        // these six cases throws.
        switch (type) {
            case 0: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_date, parent, false);
                holder = new TimeViewHolder(itemView);
                break;
            }
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_self, parent, false);
                holder = new MessageViewHolder(itemView);
                break;
            }
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_peer, parent, false);
                holder = new MessageViewHolder(itemView);
                break;
            }
            case 21: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_news_text, parent, false);
                holder = new NewsViewHolder(itemView, this);
                break;
            }
            case 22: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_news_video, parent, false);
                Context appContext = parent.getContext().getApplicationContext();
                // Each video row gets a new adaptive track selector and player; holders are
                // reused, so one player serves many rows in turn.
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
                DefaultTrackSelector trackSelector =
                        new DefaultTrackSelector(trackSelectionFactory);
                SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(appContext, trackSelector);
                players.add(player);
                holder = new VideoViewHolder(itemView, player, this, this);
                break;
            }
            case 23: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_news_album, parent, false);
                holder = new AlbumViewHolder(itemView, this);
                break;
            }
            default:
                throw new IllegalStateException("\u0648\u0627\u062a \u062f \u0641\u0627\u0632\u061f");
        }
        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        BaseViewHolder subHolder = (BaseViewHolder) holder;
        super.onViewRecycled(subHolder);
        // Skipped when the holder no longer has an adapter position, for instance after a data set
        // change, since there is no item to store the position into.
        if (subHolder instanceof VideoViewHolder && subHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            long position =
                    ((VideoViewHolder) subHolder).player.getCurrentPosition();
            // Saves how far the video got, so the next bind of this item seeks back to it.
            VideoNewsModel model = (VideoNewsModel) items.get(subHolder.getAdapterPosition());
            model.playbackPosition = position;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder subHolder = (BaseViewHolder) holder;
        subHolder.bind(items.get(position));
        if (subHolder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) subHolder;
            VideoNewsModel model = (VideoNewsModel) items.get(position);
            // Each bind prepares a fresh source for the item's link and seeks to the saved
            // position but leaves the player paused; only setPlaying starts it.
            videoHolder.player.prepare(mediaSourceFactory.createMediaSource
                    (Uri.parse(model.videoLink)));
            videoHolder.player.setPlayWhenReady(false);
            videoHolder.player.seekTo(model.playbackPosition);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Values must be among the six cases handled in onCreateViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public final void onShare(int position) {
        // Share requests go up as news selections; the item at that position must be a news model
        // or the cast fails.
        listener.onNewsSelected((AbstractNewsModel) items.get(position));
    }

    @Override
    public final void onBookmark(int position) {
        items.get(position);
    }

    @Override
    public final void onMuteChanged(boolean muted) {
        // Only records the state; other videos pick it up on their next setPlaying call.
        this.muted = muted;
    }

    @Override
    public final void onVideoStarted(VideoViewHolder viewHolder) {
        // Stops the previous video before recording the new one, so two started videos do not play
        // together.
        if (currentHolder != null) {
            currentHolder.setPlaying(false, muted);
        }
        currentHolder = viewHolder;
        currentPosition = viewHolder.getAdapterPosition();
    }

    /**
     * Implemented by ChatFragment to open the share dialog for a news item.
     */
    interface NewsSelectionListener {
        void onNewsSelected(AbstractNewsModel news);
    }
}

/*
 * Holds one dashboard tile for the autoplay-video library. The constructor finds the child views,
 * hides the trending-only parts (which the trending subclass shows again), and gives each control
 * its own small click class that calls back through the shared TileListener. bindVideo fills the
 * texts, the bookmark icon and the video and thumbnail URLs. The library's callbacks drive the
 * loading spinner, the play button and the remaining-time label. videoProgress decides when a
 * playback counts as a view, using countedView so that each pass is reported once.
 */
package com.oblaza.android.ui.dashboard;

import android.app.Activity;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideoImage;
import com.bumptech.glide.Glide;
import com.oblaza.R;
import com.oblaza.android.glide.AppRequestManager;
import com.oblaza.android.util.TimeFormatter;
import com.oblaza.android.view.dashboard2.AutoPlaySettings;

public class TileViewHolder extends AAH_CustomViewHolder {

    protected TextView authorText;
    protected TextView durationText;
    protected TextView countText;
    protected ImageButton shareButton;
    protected ImageButton bookmarkButton;
    protected ImageButton playButton;
    protected TextView titleText;
    protected TextView sourceText;
    protected TextView whenText;
    /**
     * Set once a view is reported for the current pass and cleared when progress falls back under
     * the threshold. This lets a looping video report again on each loop.
     */
    private boolean countedView = false;

    protected AAH_VideoImage videoView;
    protected ProgressBar progressBar;

    /**
     * Kept for videoProgress; the click classes get their own reference in the constructor.
     */
    private TileListener listener;

    public TileViewHolder(View itemView, TileListener listener) {
        super(itemView);
        // Regular tiles show none of the three trending views; TrendingTileViewHolder makes all
        // three visible again after this constructor runs.
        itemView.findViewById(R.id.trending_indicator).setVisibility(View.GONE);
        itemView.findViewById(R.id.text_view_trending_index).setVisibility(View.GONE);
        itemView.findViewById(R.id.layout_trending_fire).setVisibility(View.GONE);

        this.shareButton = itemView.findViewById(R.id.button_share);
        this.bookmarkButton = itemView.findViewById(R.id.button_bookmark);
        this.playButton = itemView.findViewById(R.id.button_play);
        this.titleText = itemView.findViewById(R.id.text_view_title);
        this.authorText = itemView.findViewById(R.id.text_view_author_name);
        this.durationText = itemView.findViewById(R.id.text_view_duration);
        this.countText = itemView.findViewById(R.id.text_view_count);
        this.sourceText = itemView.findViewById(R.id.text_view_source);
        this.whenText = itemView.findViewById(R.id.text_view_when);

        this.videoView = itemView.findViewById(R.id.video_view);
        this.progressBar = itemView.findViewById(R.id.progress_bar_loading);

        this.listener = listener;

        // Each click class holds this holder and reads getAdapterPosition only when clicked, so a
        // tile that has moved reports its current position.
        this.playButton.setOnClickListener(new PlayClickListener(this, listener));
        this.shareButton.setOnClickListener(new ShareClickListener(this, listener));
        this.bookmarkButton.setOnClickListener(new BookmarkClickListener(this, listener));
        this.videoView.setOnClickListener(new ThumbnailClickListener(this, listener));
        this.sourceText.setOnClickListener(new SourceClickListener(this, listener));

        // The separator is shown here for regular tiles; the trending subclass hides it again
        // after this constructor returns.
        itemView.findViewById(R.id.view_separator).setVisibility(View.VISIBLE);
        // Stays hidden until videoStarted shows it, so no stale time from an earlier binding
        // appears before the first progress update.
        this.durationText.setVisibility(View.GONE);

        // Every tile loops its video.
        this.setLooping(true);
    }

    /**
     * The spinner is shown before the listener is told; it is hidden again by videoPrepared() or by
     * the first progress update.
     */
    final void startPlayback(TileViewHolder.TileListener listener) {
        this.progressBar.setVisibility(View.VISIBLE);
        listener.onPlayClicked(this.getAdapterPosition());
    }

    /**
     * The button itself is passed so the adapter can swap its icon without a rebind.
     */
    final void toggleBookmark(TileViewHolder.TileListener listener) {
        listener.onBookmarkToggled(this.getAdapterPosition(), this.bookmarkButton);
    }

    /**
     * The thumbnail goes both to the library through setImageUrl and straight into the image view
     * through Glide.
     */
    void bindVideo(VideoItem video) {
        this.titleText.setText(video.title);
        this.authorText.setText(video.authorName);
        this.sourceText.setText(video.sourceName);
        this.whenText.setText(video.timeAgo);
        this.countText.setText(video.viewCountText);
        // The same two drawables are used by the adapter when toggling, so bound and toggled tiles
        // look the same.
        this.bookmarkButton.setImageDrawable(AppCompatResources.getDrawable(this.bookmarkButton.getContext(), video.bookmarked ? R.drawable.svg_ic_bookmarked : R.drawable.svg_ic_bookmark));

        this.setImageUrl(video.thumbnailUrl);
        this.setVideoUrl(video.videoUrl);
        ((AppRequestManager) Glide.with(this.getAAH_ImageView().getImageView()))
                .loadDrawable(video.thumbnailUrl)
                .setPlaceholder()
                .setError()
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(this.getAAH_ImageView().getImageView());
    }

    /**
     * Implemented by TileAdapter. Each position is the adapter position at the moment of the
     * event.
     */
    public interface TileListener {
        void onPlayClicked(int position);
        void onShareClicked(int position);
        void onBookmarkToggled(int position, ImageButton bookmarkButton);
        void onTileClicked(TileViewHolder viewHolder);
        void onSourceClicked(int position);
        void onVideoViewed(int position); // Called once per playback when the video counts as viewed
    }

    // Library interface callbacks
    @Override
    public final void videoPrepared() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void pauseVideo() {
        // Showing the play button on pause lets the user resume; playVideo hides it again.
        super.pauseVideo();
        this.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void playVideo() {
        super.playVideo();
        this.playButton.setVisibility(View.GONE);
    }

    @Override
    public final void videoStarted(Activity activity) {
        // The view changes are posted through runOnUiThread, which runs them at once on the UI
        // thread and otherwise queues them there.
        super.videoStarted(activity);

        activity.runOnUiThread(() -> {
            this.progressBar.setVisibility(View.GONE);
            this.durationText.setVisibility(View.VISIBLE);

            // The mute choice is taken from the shared AutoPlaySettings flag again at every start.
            if (AutoPlaySettings.audioFocusAvailable) {
                muteVideo();
            } else {
                unmuteVideo();
            }
        });
    }

    @Override
    public final void videoProgress(Activity activity, long position, long total) {
        // This covers the case where the spinner is still up at the first progress update. After
        // that, the check is false and nothing more is posted.
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(() -> this.progressBar.setVisibility(View.GONE));
        }

        // Integer division floors. For example, total 65000 and position 19500 give 45500 ms,
        // which becomes 45 seconds.
        final long durationRemaining = (total - position) / 1000; // Convert to seconds remaining

        // The text is formatted before posting, so the lambda captures a finished final string.
        final String text = TimeFormatter.formatMinutesSeconds(durationText.getContext(), durationRemaining);

        activity.runOnUiThread(() -> this.durationText.setText(text));

        if (total > 5000) { // Videos longer than 5 seconds count as viewed after 3 seconds of playback
            // For example, with total 60000, the view is reported once position passes 3000 ms. A
            // later update at or below 3000, as after the loop restarts, clears the flag.
            if (position > 3000) {
                if (!this.countedView) { // Only notify once per video though (might loop again)
                    this.countedView = true;
                    this.listener.onVideoViewed(this.getAdapterPosition());
                }
            } else {
                this.countedView = false; // Playback is back near the start; allow counting again
            }
        } else {
            // For example, total 4000 and position 2100 give 0.525, which is past half, so one
            // view is reported; position 1500 gives 0.375, which clears the flag.
            double percent = ((double) position / total);
            if (percent > 0.5) { // Video is short; as long as we've made it past 50% we'll call this a 'view' event
                if (!this.countedView) {
                    this.countedView = true;
                    this.listener.onVideoViewed(this.getAdapterPosition());
                }
            } else {
                this.countedView = false; // Playback is back in the first half; allow counting again
            }
        }
    }
}

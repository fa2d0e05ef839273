/*
 * Feeds a RecyclerView of news with four row types: expandable text articles (1), auto-playing
 * videos (2), photo albums (3) and a trailing "load more" row (4). Items are appended with
 * duplicate summary ids skipped, and the last position is shown as the loading row while
 * loadingVisible is set. ScrollState holds the one expanded article and a short auto-play window,
 * which blocks toggles while an article opens. Views are counted from video progress, from opening
 * an article, or from a bound push item. Each count is sent to the server and to analytics. Rows
 * bound for a pushed summary clear the activity's push fields so it is handled once.
 */
package com.oblaza.android.view.dashboard;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideoImage;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.oblaza.R;
import com.oblaza.android.data.FeedDataSource;
import com.oblaza.android.data.FeedRepository;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.glide.AppRequestManager;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.TimeFormatter;
import com.oblaza.android.util.ViewAnimations;
import com.oblaza.android.view.activity.MainActivity;
import com.oblaza.android.view.custom.ExpandListener;
import com.oblaza.android.view.custom.InterpolatorFactory;
import com.oblaza.android.view.custom.NimaExpandableLinearLayout;
import com.oblaza.android.view.feed.holder.ArticleViewHolder;
import com.oblaza.android.view.feed.holder.BaseNewsViewHolder;
import com.oblaza.android.view.feed.holder.LoadMoreViewHolder;
import com.oblaza.android.view.feed.holder.PhotoNewsViewHolder;
import com.oblaza.android.view.dashboard2.AutoPlaySettings;
import com.oblaza.android.view.dashboard2.ReportStatisticsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NewsFeedAdapter extends AAH_VideosAdapter
{
    /**
     * While true, the last position is bound as the loading row whatever item sits there.
     * showLoadingItem appends an empty placeholder for that slot.
     */
    public boolean loadingVisible = false;
    /**
     * Kept free of duplicate summary ids by addResponse. Positions in this list are the adapter
     * positions.
     */
    public List<FeedResponse> items;
    final AutoPlaySettings.NewsPresenterListener listener;
    ScrollState scrollState = new ScrollState();
    AutoPlaySettings presenter;
    Context context;
    FeedDataSource repository;

    /**
     * Video row that shows a loading bar until the video is prepared, shows a play button while
     * paused, and counts a view from playback progress.
     */
    public final class VideoHolder extends BaseNewsViewHolder
    {
        public final TextView durationText;
        public final ProgressBar loadingBar;
        /**
         * Keeps one view from being counted many times during playback. It is reset when progress
         * drops back below the threshold, so a looping video can count again on each loop.
         */
        private boolean countedView = false;
        public AAH_VideoImage videoView;
        public ImageView playButton;
        /**
         * Set on each bind, so a view is reported against the row's current position.
         */
        public int position;

        public VideoHolder(View view)
        {
            super(view);
            durationText = view.findViewById(R.id.text_view_duration);
            loadingBar = view.findViewById(R.id.progress_bar_loading);
            loadingBar.setVisibility(View.VISIBLE);
            videoView = view.findViewById(R.id.video_view);
            playButton = view.findViewById(R.id.button_play);
        }

        @Override
        public final void videoPrepared()
        {
            super.videoPrepared();
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public final void videoLoading()
        {
            super.videoLoading();
            loadingBar.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
        }

        @Override
        public final void pauseVideo()
        {
            super.pauseVideo();
            playButton.setVisibility(View.VISIBLE);
        }

        @Override
        public final void playVideo()
        {
            super.playVideo();
            playButton.setVisibility(View.GONE);
        }

        @Override
        public final void videoProgress(Activity parentActivity, long currentTimeMs, long durationMs)
        {
            super.videoProgress(parentActivity, currentTimeMs, durationMs);

            // The first progress callback that arrives while the loading bar still shows is
            // treated as the start of playback.
            if (loadingBar.getVisibility() == View.VISIBLE)
            {
                videoStarted(parentActivity);
            }

            // Seconds left, rounded down, e.g. durationMs 65000 and currentTimeMs 20000 give 45.
            long durationLeftSec = (durationMs - currentTimeMs) / 1000;
            String timeLeftText = TimeFormatter.formatMinutesSeconds(context, durationLeftSec);

            // longer videos count as viewed after 3 seconds, shorter ones after half of their length
            if (durationMs > 5000L) {
                if (currentTimeMs > 3000L) {
                    if (!countedView) {
                        countedView = true;
                        recordView();
                    }
                } else {
                    countedView = false;
                }
            } else {
                // For short clips the threshold is half the length, e.g. a 4000 ms clip counts at
                // 2100 ms (0.525). With durationMs 0 the division gives Infinity for any positive
                // time, so the view counts, or NaN at 0, so it does not.
                if (((double)currentTimeMs / durationMs) > 0.5) {
                    if (!countedView) {
                        countedView = true;
                        recordView();
                    }
                } else {
                    countedView = false;
                }
            }

            // The label is updated through runOnUiThread, so the text change lands on the UI
            // thread whatever thread reports progress.
            parentActivity.runOnUiThread(new SetTextRunnable(this, timeLeftText));
        }

        private void recordView()
        {
            // Item type 2 marks a video view in analytics, and the same view is then reported to
            // the server as "views".
            AnalyticsLogger.logItemView(context, feedResponse.getSummaryId(), feedResponse.getHeadLine(), feedResponse.getTag(), 2);
            reportStatistics(feedResponse, position, "views");
        }

        @Override
        public final void videoStarted(Activity parentActivity)
        {
            super.videoStarted(parentActivity);
            parentActivity.runOnUiThread(new ShowResultRunnable(this));
        }

        @Override
        public final void videoStopped()
        {
            super.videoStopped();
        }
    }

    /**
     * Tracks which text article is expanded (holder and position, or null and -1) and a short
     * auto-play window after one starts opening.
     */
    final class ScrollState
    {
        ArticleViewHolder selectedHolder;
        int selectedPosition;
        boolean autoPlaying;
        /**
         * Length of the auto-play window in milliseconds.
         */
        private int delayMs;

        private ScrollState()
        {
            delayMs = 400;
            selectedHolder = null;
            selectedPosition = -1;
            autoPlaying = false;
        }

        public final void select(ArticleViewHolder holder, int position)
        {
            selectedHolder = holder;
            selectedPosition = position;
        }

        /**
         * Turning the flag on schedules it back off after delayMs on the selected holder's view.
         * selectedHolder must therefore be non-null whenever value is true, which onPreOpen
         * ensures by calling select first.
         */
        public final void setAutoPlaying(boolean value)
        {
            autoPlaying = value;
            if (value) {
                selectedHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        setAutoPlaying(false);
                    }
                }, delayMs);
            }
        }
    }

    float offsetPx;
    long animDuration;
    private int videoHeight;

    public NewsFeedAdapter(AutoPlaySettings presenter, Context context, AutoPlaySettings.NewsPresenterListener listener)
    {
        animDuration = 700L;
        // 16:9 height for a full-width video, e.g. a 1080 px wide screen gives 1080 * 9 / 16 = 607
        // px (integer division drops the .5).
        videoHeight = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        // 10 dp in pixels, e.g. 30 px at density 3.
        offsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, context.getResources().getDisplayMetrics());
        this.presenter = presenter;
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        repository = new FeedRepository(context);
    }

    @Override
    public final int getItemCount()
    {
        // A null list counts as empty rather than failing.
        if (items == null)
        {
            return 0;
        }
        else
        {
            return items.size();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(AAH_CustomViewHolder viewHolder)
    {
        super.onViewDetachedFromWindow(viewHolder);
        // Puts a photo album row back in its starting state when it leaves the window. The grey
        // space shows, the icon layer hides, all four slots show, and the first image is reloaded
        // and given its left margin again.
        if (viewHolder instanceof PhotoNewsViewHolder)
        {
            ((PhotoNewsViewHolder) viewHolder).greySpace.setVisibility(View.VISIBLE);
            ((PhotoNewsViewHolder) viewHolder).photoIconLayout.setVisibility(View.GONE);
            ((PhotoNewsViewHolder) viewHolder).secondImage.setVisibility(View.VISIBLE);
            ((PhotoNewsViewHolder) viewHolder).thirdImage.setVisibility(View.VISIBLE);
            ((PhotoNewsViewHolder) viewHolder).fourthImage.setVisibility(View.VISIBLE);
            // The last link in the album is the one the bind step puts in the first slot.
            loadImage(((PhotoNewsViewHolder) viewHolder).imageUrls[((PhotoNewsViewHolder) viewHolder).imageUrls.length - 1], ((PhotoNewsViewHolder) viewHolder).firstImage, false);
            android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(getScreenWidth(), ((PhotoNewsViewHolder) viewHolder).firstImage.getHeight());
            layoutParams.setMargins(((PhotoNewsViewHolder) viewHolder).imageLeftMargin, 0, 0, 0);
            ((PhotoNewsViewHolder) viewHolder).firstImage.setLayoutParams(layoutParams);
            refreshClickable((PhotoNewsViewHolder) viewHolder);
        }
        // The attached flag is what onPreOpen checks to choose between animating and directly
        // collapsing a previously expanded article.
        viewHolder.setAttached(false);
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Only the last position can become the loading row, e.g. with 10 items and loadingVisible
        // set, position 9 is type 4.
        if (position == items.size() - 1 && loadingVisible)
            return 4;
        return AppUtils.getFeedType(getItem(position));
    }

    @Override
    public final void onViewAttachedToWindow(AAH_CustomViewHolder viewHolder)
    {
        super.onViewAttachedToWindow(viewHolder);
        viewHolder.setAttached(true);
    }

    @Override
    public final void onViewRecycled(AAH_CustomViewHolder viewHolder)
    {
        super.onViewRecycled(viewHolder);
        // Only text articles hold an expandable layout. Clearing these flags keeps a reused view
        // from carrying layout state from the item it last showed.
        if (viewHolder instanceof ArticleViewHolder)
        {
            NimaExpandableLinearLayout nimaExpandableLinearLayout = ((ArticleViewHolder) viewHolder).expandableLayout;
            nimaExpandableLinearLayout.arranged = false;
            nimaExpandableLinearLayout.sizeCalculated = false;
        }
    }

    @Override
    public final AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        AAH_CustomViewHolder viewHolder = null;
        switch(viewType){
            case 1: // TEXT
                View article = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_news_text, parent, false);
                viewHolder = new ArticleViewHolder(article);
                break;

            case 2: // VIDEO
                View video = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_news_video, parent, false);
                viewHolder = new VideoHolder(video);
                break;

            case 3: // PHOTO
                View album = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_news_album, parent, false);
                viewHolder = new PhotoNewsViewHolder(album, videoHeight);
                break;

            case 4: // LOADING
                View loading = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_loading, parent, false);
                viewHolder = new LoadMoreViewHolder(loading);
                break;

            // An unknown view type leaves viewHolder null and returns it as is.
            default:
                break;

        }
        return viewHolder;
    }


    @Override
    public final void onBindViewHolder(AAH_CustomViewHolder viewHolder, final int position)
    {
        int type = getItemViewType(position);

        // The loading row is reset on every bind, which undoes the hidden button, shown progress
        // and disabled clicks left by a previous tap.
        if (type == 4) //load more
        {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) viewHolder;

            loadMoreHolder.loadMoreLayout.setOnClickListener(new LoadMoreClickListener(this, loadMoreHolder));

            loadMoreHolder.loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreHolder.loadMoreProgress.setVisibility(View.GONE);
            loadMoreHolder.loadMoreLayout.setClickable(true);
        } else {
            final BaseNewsViewHolder newsHolder = (BaseNewsViewHolder) viewHolder;

            //items are assigned to each holder here
            newsHolder.feedResponse = getItem(position);
            newsHolder.titleView.setText(getItem(position).getHeadLine());
            newsHolder.sourceView.setText(getItem(position).getSource());
            newsHolder.whenView.setText(TimeFormatter.getRelativeTimeAgo(getItem(position).getNewsPublishedTime(), context));
            // The view count is shown in Persian digits.
            newsHolder.countView.setText(AppUtils.toPersianDigits("" + getItem(position).getViewsCount()));

            // These listeners capture the bind-time position, so they act on whatever item sits at
            // that position when tapped.
            newsHolder.shareButton.setOnClickListener(new ItemClickListener(this, position));
            newsHolder.sourceView.setOnClickListener(new NewsLinkClickListener(this, position));

            newsHolder.bookmarkButton.setImageDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(context, getItem(position).isBookmarked() ? R.drawable.svg_ic_bookmarked : R.drawable.svg_ic_bookmark));
            newsHolder.bookmarkButton.setOnClickListener(new BookmarkClickListener(this, newsHolder, position));

            //Text Model
            switch (type){
                case 1: // TEXT
                    final ArticleViewHolder text = (ArticleViewHolder) viewHolder;
                    // The presenter's activity must be a MainActivity. Its push flags decide below
                    // whether this row opens for a notification instead of for the current
                    // selection.
                    boolean fromPush = ((MainActivity)presenter.getActivity()).fromPush;
                    // If this position is the selected one, the new holder replaces the stale one,
                    // so a later collapse acts on the view now showing the item.
                    if (scrollState.selectedHolder != null && scrollState.selectedPosition == position){
                        scrollState.selectedHolder = text;
                    }
                    text.subtitleView.setTranslationY(0.0F);
                    text.subtitleView.setVisibility(View.VISIBLE);
                    text.subtitleView.setText(getItem(position).getSummary());
                    if (!TextUtils.isEmpty(getItem(position).getSummary())){
                        text.descriptionView.setVisibility(View.VISIBLE);
                        text.descriptionView.setText(Html.fromHtml(AppUtils.toStyledHtml(getItem(position).getSummary()) + "<br/>"));
                    }else{
                        text.descriptionView.setVisibility(View.GONE);
                    }
                    String imageLink = getItem(position).getImageLink();
                    ImageView imageView = text.thumbView;
                    ((AppRequestManager)Glide.with(presenter)).loadDrawable(imageLink).setPlaceholder().setError().apply(new com.bumptech.glide.request.RequestOptions().transforms(new com.bumptech.glide.load.Transformation[] { new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new CircleCrop() })).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
                    text.contentGroup.setOnClickListener(new ExpandClickListener(this, text));
                    // An item from a push is not opened through the selection path. It is opened
                    // by the push check further down.
                    final boolean expand = scrollState.selectedPosition == position && !fromPush;
                    NimaExpandableLinearLayout nimaExpandableLinearLayout = text.expandableLayout;
                    nimaExpandableLinearLayout.setInRecyclerView(true);
                    if (expand) {
                        // measureChildren must run before setExpanded(true) so the layout is ready
                        // before it opens.
                        nimaExpandableLinearLayout.measureChildren();
                    }
                    nimaExpandableLinearLayout.setExpanded(expand);
                    text.expandableLayout.setInterpolator(InterpolatorFactory.create(0));
                    text.expandableLayout.setListener(new ExpandListener() {
                        @Override
                        public final void onPreOpen() {
                            ViewAnimations.fadeOutWithSlide(text.subtitleView, 100, offsetPx);
                            ArticleViewHolder holder = scrollState.selectedHolder;
                            // only a holder still bound to the selected position is collapsed
                            if (holder == null || scrollState.selectedPosition != holder.getAdapterPosition()) {
                                holder = null;
                            }
                            if (holder != null) {
                                if (holder.isAttached())
                                {
                                    //collapse previously selected item with animation
                                    NimaExpandableLinearLayout nimaExpandableLinearLayout = holder.expandableLayout;
                                    // A layout already animating is left alone, so a second height
                                    // animation does not start on it.
                                    if (!nimaExpandableLinearLayout.animating)
                                    {
                                        nimaExpandableLinearLayout.createHeightAnimator(nimaExpandableLinearLayout.getCurrentPosition(), nimaExpandableLinearLayout.closePosition, nimaExpandableLinearLayout.duration, nimaExpandableLinearLayout.interpolator).start();
                                    }
                                }
                                else
                                {
                                    //hide previously selected item
                                    holder.expandableLayout.setExpanded(false);
                                }
                            }
                            // The selection must be set before setAutoPlaying(true), which posts
                            // its reset on the selected holder's view.
                            scrollState.select(text, position);
                            scrollState.setAutoPlaying(true);
                        }

                        @Override
                        public final void onPreClose() {
                            text.subtitleView.postDelayed(new DelayedScrollRunnable(text), 300L);
                            // Clearing the selection means the next bind of this position no
                            // longer expands it.
                            scrollState.select(null, -1);
                        }

                        @Override
                        public final void onOpened() {
                            super.onOpened();
                            // The auto-play window ends early once the open has finished, so
                            // toggles work again.
                            scrollState.setAutoPlaying(false);
                            presenter.updateAutoPlay();
                            // The bound position may no longer index the list, so the view is
                            // reported only while it still exists. Item type 1 marks a text view
                            // in analytics.
                            if (NewsFeedAdapter.this.getItemCount() > position) {
                                FeedResponse feedResponse = items.get(position);
                                reportStatistics(feedResponse, position, "views");
                                AnalyticsLogger.logItemView(context, feedResponse.getSummaryId(), feedResponse.getHeadLine(), feedResponse.getTag(), 1);
                            }
                        }

                        @Override
                        public final void onClosed() {
                            super.onClosed();
                            presenter.updateAutoPlay();
                        }
                    });
                    // A pushed article is opened directly and its subtitle is hidden. This check
                    // must run before consumePushedSummary, which clears fromPush and
                    // pushSummaryId.
                    if (fromPush && getItem(position).getSummaryId() == ((MainActivity)presenter.getActivity()).pushSummaryId)
                    {
                        text.expandableLayout.setExpanded(true);
                        text.subtitleView.setVisibility(View.INVISIBLE);
                    }

                    consumePushedSummary(position);
                    break;
                //Video Model
                case 2: // VIDEO
                    VideoHolder video =  (VideoHolder) viewHolder;
                    // Stored for recordView, which reports views against this position.
                    video.position = position;
                    video.setImageUrl(getItem(position).getImageLink());
                    video.setVideoUrl(getItem(position).getVideoLink());
                    // Passing true loads the video thumbnail with a cross-fade.
                    loadImage(getItem(position).getImageLink(), video.getAAH_ImageView().getImageView(), true);
                    // Looping replays the video, and each loop can count a new view through
                    // countedView.
                    video.setLooping(true);
                    video.videoView.setOnClickListener(new FeedItemClickListener(this, video));
                    video.playButton.setOnClickListener(new PositionClickListener(this, position));
                    consumePushedSummary(position);
                    break;
                //Photo Model
                case 3: // PHOTO
                    PhotoNewsViewHolder photo = (PhotoNewsViewHolder) viewHolder;
                    photo.collapsedLayout.setVisibility(View.VISIBLE);
                    // album image links are joined with "***"
                    photo.imageUrls = getItem(position).getImageLink().split("\\*\\*\\*");
                    // Each slot loads only when enough links exist; albums with fewer than four
                    // images empty the later slots, which a recycled row may still fill.
                    if (photo.imageUrls.length > 3){
                        loadImage(photo.imageUrls[photo.imageUrls.length - 4], photo.fourthImage, false);
                    } else {
                        Glide.with(presenter).clear(photo.fourthImage);
                        photo.fourthImage.setImageDrawable(null);
                    }
                    if (photo.imageUrls.length > 2){
                        loadImage(photo.imageUrls[photo.imageUrls.length - 3], photo.thirdImage, false);
                    } else {
                        Glide.with(presenter).clear(photo.thirdImage);
                        photo.thirdImage.setImageDrawable(null);
                    }
                    if (photo.imageUrls.length > 1){
                        loadImage(photo.imageUrls[photo.imageUrls.length - 2], photo.secondImage, false);
                    } else {
                        Glide.with(presenter).clear(photo.secondImage);
                        photo.secondImage.setImageDrawable(null);
                    }
                    if (photo.imageUrls.length > 0){
                        loadImage(photo.imageUrls[photo.imageUrls.length - 1], photo.firstImage, false);
                    }
                    photo.collapsedLayout.setOnClickListener(new PhotoClickListener(this, position, photo));
                    photo.firstImage.setOnClickListener(new PhotoToggleClickListener(this, photo));
                    // Called after the listeners are set, so the first image's clickability
                    // matches the collapsed layout, which was just made visible.
                    refreshClickable(photo);
                    consumePushedSummary(position);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Each item goes through addResponse, so nulls and repeated summary ids are skipped one by
     * one.
     */
    public final void addResponses(List<FeedResponse> newsList) {
        for (FeedResponse feedResponse : newsList) {
            addResponse(feedResponse);
        }
    }

    public final void replaceResponse(final FeedResponse oldValue, final FeedResponse newValue) {
        // indexOf matches by equals. If the old value is not in the list, nothing changes and no
        // row is refreshed.
        int index = items.indexOf(oldValue);
        if (index >= 0) {
            items.set(index, newValue);
            notifyItemChanged(index);
        }
    }

    public final void showLoadingItem() {
        loadingVisible = true;
        // The placeholder goes through the same duplicate check as real items, and loadingVisible
        // makes the last position bind as the loading row.
        addResponse(new FeedResponse());
    }

    private void addResponse(FeedResponse feedResponse) {
        if (feedResponse != null) {
            boolean isNew = true;
            // Linear scan on summary id, so each add costs time in proportion to the list size.
            // Null entries are skipped in the comparison.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getSummaryId() == feedResponse.getSummaryId()) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                items.add(feedResponse);
                // Only the newly added last row is announced, so existing rows are not rebound.
                notifyItemInserted(items.size() - 1);
            }
        }
    }
    /**
     * Opens the text item at the position the next time it is bound, as a tap on it would.
     */
    public final void expandOnBind(int position) {
        // No holder is stored, so bind expands the row from the position match alone and does not
        // swap in a holder.
        scrollState.select(null, position);
        notifyItemChanged(position);
    }

    public final FeedResponse getItem(int position) {
        // Throws for a position outside the list, as ArrayList does.
        return items.get(position);
    }

    private void consumePushedSummary(int position) {
        if (((MainActivity)presenter.getActivity()).fromPush) {
            long pushSummaryId = ((MainActivity)presenter.getActivity()).pushSummaryId;
            // A pushSummaryId of -1 means no push is pending. Only the row whose summary id
            // matches is counted.
            if (pushSummaryId != -1 && items.get(position).getSummaryId() == pushSummaryId) {
                AppLogger.getInstance().info("Consuming Pushed Summary ID " + pushSummaryId);
                final FeedResponse feedResponse = items.get(position);
                reportStatistics(feedResponse, position, "views");
                // The analytics item type is the row's feed type, so a pushed video logs as 2 and
                // a pushed article as 1.
                AnalyticsLogger.logItemView(context, feedResponse.getSummaryId(), feedResponse.getHeadLine(), feedResponse.getTag(), AppUtils.getFeedType(feedResponse));

                // All four push fields are reset so the push is handled once. Later binds of the
                // same item fall back to the normal selection rules.
                MainActivity mainActivity = (MainActivity)presenter.getActivity();
                mainActivity.fromPush = false;
                mainActivity.pushSummaryId = -1;
                mainActivity.pushHeadline = null;
                mainActivity.pushBreaking = false;
            }
        }
    }

    final void reportStatistics(FeedResponse feedResponse, int position, String action) {
        // Without a user id no request is sent. The attempt is only logged.
        String userId = AppSettings.getInstance(presenter.getActivity()).getUserId();
        if (TextUtils.isEmpty(userId)) {
            AppLogger.getInstance().debug("Report statistics failed. User id is empty or null: " + userId);
            return;
        }
        ReportStatisticsRequest request = new ReportStatisticsRequest(userId, feedResponse.getSummaryId(), action);
        Map<String, String> params = AppUtils.buildRequestHeaders(presenter.getActivity());
        // The report is queued asynchronously, and the item and position go to
        // ReportStatisticsCallback for the response.
        presenter.apiInterface.doReportStatistics(request, params).enqueue(new ReportStatisticsCallback(presenter, feedResponse, position));
    }

    /**
     * Horizontal slide only: from and to are pixel offsets on the x axis, y stays 0, and it lasts
     * animDuration (700 ms).
     */
    final TranslateAnimation createSlideAnimation(float from, float to) {
        TranslateAnimation animate = new TranslateAnimation(from, to, 0, 0);
        animate.setDuration(animDuration);
        return animate;
    }

    /**
     * Read from the activity's default display on every call, so it follows the current width.
     */
    final int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        presenter.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * center true adds a cross-fade transition. false locks the request options and uses no
     * transition.
     */
    final void loadImage(String imageLink, ImageView imageView, boolean center) {
        if (center) {
            AppRequestManager appRequestManager = (AppRequestManager)Glide.with(presenter);
            appRequestManager.loadDrawable(imageLink).setPlaceholder().setError().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
        } else {
            AppRequestManager appRequestManager = (AppRequestManager)Glide.with(presenter);
            appRequestManager.loadDrawable(imageLink).setPlaceholder().setError().lockOptions().into(imageView);
        }
    }

    /**
     * Static so the animation listeners can call it after they change the collapsed layout's
     * visibility.
     */
    static void refreshClickable(PhotoNewsViewHolder holder) {
        // The first image takes clicks only while the collapsed layout is hidden.
        if (holder.collapsedLayout.getVisibility() == View.VISIBLE) {
            holder.firstImage.setClickable(false);
        } else {
            holder.firstImage.setClickable(true);
        }
    }

    final View createPhotoView() {
        // Inflated with a null parent, so the root's layout params from XML are not applied. The
        // caller must set them when adding the view.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_photo, null, false);
    }
}

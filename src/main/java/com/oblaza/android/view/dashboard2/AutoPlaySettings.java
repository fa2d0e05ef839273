/*
 * Shows a news feed list or, in video mode, a grid of video tiles in one auto-playing recycler
 * view, and swaps the adapter according to videoMode. onViewCreated reopens the saved selection:
 * all feeds, bookmarks or a category. Each show method first fills the list from the local
 * FeedDataSource, and fetchFeeds then asks the server for changes since "last_fetched_time",
 * stores them and merges them into the adapter. The "oldest_news_time" preference links the calls,
 * because fetchStatistics only runs once it is non-zero. Autoplay is re-evaluated when scrolling
 * stops, on resume and 200 ms after the view is created, and tile clicks toggle sound through
 * audio focus.
 */
package com.oblaza.android.view.dashboard2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.oblaza.R;
import com.oblaza.android.cache.ConversationRepository;
import com.oblaza.android.data.FeedDataSource;
import com.oblaza.android.feed.CategoryNames;
import com.oblaza.android.feed.DashboardPrefs;
import com.oblaza.android.feed.FeedRepository;
import com.oblaza.android.firebase.AnalyticsLogger;
import com.oblaza.android.link.BookmarkManager;
import com.oblaza.android.link.DeepLink;
import com.oblaza.android.link.SystemConfigPrefs;
import com.oblaza.android.link.UpdateChecker;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.APIInterface;
import com.oblaza.android.net.ApiClient;
import com.oblaza.android.net.request.FeedRequest;
import com.oblaza.android.net.request.GetNewsStatisticsRequest;
import com.oblaza.android.net.request.ReportStatisticsRequest;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.net.response.GetStatisticsResponse;
import com.oblaza.android.net.response.NewsStat;
import com.oblaza.android.net.response.ReportStatisticsResponse;
import com.oblaza.android.net.response.UpdateFeedResponse;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.ui.dashboard.TileAdapter;
import com.oblaza.android.ui.dashboard.VideoItem;
import com.oblaza.android.util.AppConfigLoader;
import com.oblaza.android.util.AppUtils;
import com.oblaza.android.util.IntentHelper;
import com.oblaza.android.util.VisibilityGoneRunnable;
import com.oblaza.android.util.ViewAnimations;
import com.oblaza.android.view.activity.MainActivity;
import com.oblaza.android.view.custom.EndlessScrollListener;
import com.oblaza.android.view.dashboard.NewsFeedAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the TileAdapter listener, so taps, shares, bookmarks and recorded views on video
 * tiles come back to this fragment.
 */
public final class AutoPlaySettings extends Fragment implements TileAdapter.TileAdapterListener {

    /**
     * Static, so every instance shares it; true means no instance holds audio focus yet, and
     * onTileClicked is the only place that flips it.
     */
    public static boolean audioFocusAvailable = true;

    SwipeRefreshLayout swipeRefresh;
    AAH_CustomRecyclerView recyclerView;

    private View experimentalFeatureView;

    private View emptyView;
    private ImageView emptyViewImage;
    private TextView emptyViewText;

    NewsFeedAdapter newsAdapter;
    public APIInterface apiInterface;
    FeedDataSource feedDataSource;
    private LinearLayoutManager layoutManager;
    AppConfigLoader appConfigLoader;
    private Activity activity;

    private DeepLink deepLink;
    NewsPresenterListener listener;
    UpdateChecker updateChecker;

    /**
     * Newest video time known to this screen: read from DashboardPrefs in onCreateView, replaced
     * by FeedPageCallback when videos arrive, and written back by markVideosSeen.
     */
    long mostRecentVideoTimestamp;

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * 0 for all feeds
     * 1 for bookmarks
     * other for category index
     */
    private int feedSelection = 0;
    /**
     * Null for all feeds and bookmarks; otherwise the name for the selected position, sent as the
     * category in FeedRequest.
     */
    public String categoryName = null;

    private RecyclerView.ViewHolder pendingHolder = null;

    boolean loadingMore = false;
    /**
     * True only for bookmarks: it keeps the loading footer out in replaceFeeds and tells the
     * endless scroll listener there are no more pages.
     */
    boolean lastPage = false;

    /**
     * Stops overlapping statistics requests; both Retrofit callbacks clear it, so a failed call
     * does not block later ones.
     */
    private boolean statsLoading = false;

    /**
     * Picks which adapter is attached in onViewCreated; setVideoMode flips it after starting the
     * swap animation.
     */
    public boolean videoMode = false;
    TileAdapter tileAdapter;

    DashboardPrefs dashboardPrefs;

    private BookmarkManager bookmarkManager = new BookmarkManager();

    /**
     * The deep link and listener are kept in fields. Video mode starts on only when the deep
     * link's source is the video feed.
     */
    public static AutoPlaySettings newInstance(DeepLink deepLink, NewsPresenterListener listener) {
        final AutoPlaySettings fragment = new AutoPlaySettings();
        fragment.deepLink = deepLink;
        fragment.listener = listener;
        fragment.videoMode = deepLink != null && deepLink.source == DeepLink.FeedType.video;
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Set only when the host is an Activity; updateAutoPlay reads settings through it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment instance builds its own Retrofit service; fetchFeeds, fetchStatistics and
        // reportStatistics all use it.
        apiInterface = ApiClient.createRetrofit().create(APIInterface.class);
        feedDataSource = new com.oblaza.android.data.FeedRepository(getActivity());
        appConfigLoader = new AppConfigLoader(requireActivity());

        audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus changes are ignored, so audioFocusAvailable changes only when a tile is clicked.
        audioFocusListener = (int focusChange) -> {
            //do nothing
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setActivity(getActivity());
        // With autoplay turned on in settings, the recycler view plays just the first visible
        // video.
        recyclerView.setPlayOnlyFirstVideo(AppSettings.getInstance(getActivity()).isVideoAutoplay());
        // With the mp4 check off, the ".mp4" test in updateAutoPlay passes for any non-null URL
        // that is not "null".
        recyclerView.setCheckForMp4(false);

        // Downloaded videos are cached in a "Videos" folder under the external cache dir, created
        // the first time it is missing.
        File videoDir = new File(requireContext().getExternalCacheDir(), "Videos");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        recyclerView.setDownloadPath(videoDir.getPath());
        recyclerView.setDownloadVideos(true);

        // When the view is rebuilt while the adapter still holds items, their http video links are
        // queued for download again.
        if (newsAdapter != null && !newsAdapter.items.isEmpty()) {
            List<String> videoLinks = new ArrayList<>();
            for (FeedResponse response : newsAdapter.items) {
                if (response.getVideoLink() != null && response.getVideoLink().contains("http")) {
                    videoLinks.add(response.getVideoLink());
                }
            }
            recyclerView.preDownload(videoLinks);
        }

        // onLoadMore only sets the loading flag. onStateIdle re-runs autoplay each time scrolling
        // settles, so videos that scroll into view start playing.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadingMore = true;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public void onStateIdle() {
                updateAutoPlay();
            }
        });

        experimentalFeatureView = view.findViewById(R.id.text_view_experimental_feature);
        emptyView = view.findViewById(R.id.empty_view);
        emptyViewImage = view.findViewById(R.id.empty_view_image);
        emptyViewText = view.findViewById(R.id.empty_view_text);

        dashboardPrefs = DashboardPrefs.getInstance(requireContext());

        // Kept so markVideosSeen can persist it later, even if no video page arrives.
        mostRecentVideoTimestamp = dashboardPrefs.getMostRecentSeenVideoTimestamp();

        // Must exist before onViewCreated, because showAllFeeds calls checkForUpdate on it.
        updateChecker = new UpdateChecker(requireContext());
        return view;
    }

    /**
     * Integer states for showEmptyState: CONTENT shows the list, and the others show the empty
     * view with a matching image and text.
     */
    static final class EmptyState {
        public static final int CONTENT = 1;
        public static final int NO_SERVICE = 2;
        public static final int NO_VIDEOS = 3;
        public static final int NO_NEWS = 4;

        protected EmptyState() {
            // Prevent direct instantiation
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters are created only once and kept across view rebuilds, so their items survive and
        // can be pre-downloaded in onCreateView.
        if (newsAdapter == null) {
            newsAdapter = new NewsFeedAdapter(this, getContext(), listener);
        }
        if (tileAdapter == null)
            tileAdapter = new TileAdapter(this);

        if (!videoMode) {
            recyclerView.setAdapter(newsAdapter);
        } else {
            recyclerView.setAdapter(tileAdapter);
        }

        if (getActivity() != null) {
            // Restores the last selection: 0 means all feeds, 1 means bookmarks, and any other
            // value is a category position.
            switch (feedSelection) {
                case 0:
                    showAllFeeds();
                    break;
                case 1:
                    showBookmarks();
                    break;
                default:
                    showCategory(feedSelection);
                    break;
            }
            // Delayed 200 ms so the list has laid out and visible holders exist when autoplay
            // looks for them.
            recyclerView.postDelayed(() -> {
                updateAutoPlay();
            }, 200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts autoplay for visible rows and refreshes view counts.
        updateAutoPlay();
        fetchStatistics();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video is stopped while the fragment is paused.
        recyclerView.stopVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the list from the database first, then checks for an app update and requests newer
     * items from the server with the spinner shown.
     */
    public void showAllFeeds() {
        lastPage = false;
        feedSelection = 0;
        categoryName = null;

        AppLogger.getInstance().debug("show all feeds");

        List<FeedResponse> dbFeedResponses = feedDataSource.loadFeeds();

        // Both times are saved only when the database has rows, so an empty database keeps the
        // previously stored times.
        if (dbFeedResponses != null && !dbFeedResponses.isEmpty()) {
            AppLogger.getInstance().debug("DB list size: " + dbFeedResponses.size());
            // The newest stored publish time becomes the lower bound that fetchFeeds sends, so the
            // server returns only newer items.
            saveLastFetchedTime(feedDataSource.getLatestPublishedTime());
            saveOldestNewsTime(feedDataSource.getLatestPublishedTimeForUser());
        }

        replaceFeeds(dbFeedResponses);

        updateChecker.checkForUpdate(requireContext());

        fetchFeeds(true);
    }

    /**
     * Bookmarks come only from the local database and never call fetchFeeds; lastPage is set first
     * so replaceFeeds adds no loading footer.
     */
    public void showBookmarks() {
        lastPage = true;
        feedSelection = 1;
        categoryName = null;

        List<FeedResponse> bookmarkedFeedResponses = feedDataSource.loadBookmarkedFeeds();
        if (bookmarkedFeedResponses != null && !bookmarkedFeedResponses.isEmpty()) {
            saveLastFetchedTime(feedDataSource.getLatestPublishedTime());
            saveOldestNewsTime(feedDataSource.getLatestPublishedTimeForUser());
        }
        replaceFeeds(bookmarkedFeedResponses);

        loadBookmarkedVideos();
    }

    /**
     * An empty category still clears the list and shows a toast. Only the category's videos are
     * requested here, not fetchFeeds.
     */
    public void showCategory(final int position) {
        lastPage = false;

        feedSelection = position;
        categoryName = CategoryNames.getCategoryName(position);

        List<FeedResponse> categoryFeedResponses = feedDataSource.loadFeedsByTags(Collections.singletonList(categoryName));
        if (categoryFeedResponses == null || categoryFeedResponses.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.empty_feeds_list), Toast.LENGTH_LONG).show();
        } else {
            saveLastFetchedTime(feedDataSource.getLatestPublishedTime());
            saveOldestNewsTime(feedDataSource.getLatestPublishedTimeForUser());
        }
        replaceFeeds(categoryFeedResponses);

        swipeRefresh.setRefreshing(true);
        loadCategoryVideos(position);
    }

    /**
     * Sends the category name and the saved last fetched time (0 when never saved). Video loading
     * below starts at the same time, without waiting for this callback.
     */
    public void fetchFeeds(boolean showRefreshing) {
        if (showRefreshing) {
            swipeRefresh.setRefreshing(true);
        }

        final FeedRequest feedRequest = new FeedRequest(categoryName,
                AppSettings.getInstance(getContext()).preferences.getLong("last_fetched_time", 0L));

        Map<String, String> headers = AppUtils.buildRequestHeaders(getActivity());

        apiInterface.doGetFeeds(feedRequest, headers).enqueue(new RefreshWrapper(this) {
            @Override
            public void onResponse(final Call<UpdateFeedResponse> call, final Response<UpdateFeedResponse> response) {
                final UpdateFeedResponse updateFeedResponse = response.body();
                if (updateFeedResponse != null) {
                    AppLogger.getInstance().info(String.format(
                            "Get Feeds Success: %s Active Summaries and %s Deleted Summaries",
                            updateFeedResponse.getActiveSummaries().size(),
                            updateFeedResponse.getDeletedSummaries().size()));

                    // The spinner is stopped 200 ms after a non-null response.
                    swipeRefresh.postDelayed(new InnerRefreshStopRunnable(this), 200);

                    long dayStartTimeMillis = updateFeedResponse.getDayStartTime();

                    AppSettings.getInstance(getActivity()).preferences.edit().putLong("day_start_time", dayStartTimeMillis).apply();

                    AppSettings.getInstance(getActivity()).setConfigUpdatedTime(updateFeedResponse.getConfigUpdatedTime());

                    // The database is changed before the adapter, in this order: save active,
                    // delete deleted, save updated.
                    feedDataSource.saveFeeds(updateFeedResponse.getActiveSummaries());
                    feedDataSource.deleteFeeds(updateFeedResponse.getDeletedSummaries());
                    feedDataSource.saveFeeds(updateFeedResponse.getUpdatedSummaries());

                    ConversationRepository.getInstance().loadConversationIds(new DayListCallback(this, updateFeedResponse));

                    if (updateFeedResponse.getActiveSummaries() != null && updateFeedResponse.getActiveSummaries().size() > 0) {
                        // Relies on the first active summary being the newest; its publish time
                        // becomes the next request's lower bound.
                        long feedLatestFetchedTime = updateFeedResponse.getActiveSummaries().get(0).getNewsPublishedTime();
                        saveLastFetchedTime(feedLatestFetchedTime);
                        AppLogger.getInstance().debug("Get Feeds Success: feedLatestFetchedTime " + feedLatestFetchedTime);
                    }

                    // Adapter and host-activity work is skipped once the fragment is detached or
                    // being removed; the database has already been updated by then.
                    if (isAdded() && !isRemoving()) {
                        Context context = requireContext();
                        if (AppSettings.getInstance(context).preferences.getBoolean("call_topics_api", false)) {
                            appConfigLoader.fetchAppConfig(context, null);
                        }

                        // Merge: rows whose id was deleted are removed, and rows matching an
                        // active or updated summary are replaced in place.
                        if (newsAdapter != null && !newsAdapter.items.isEmpty()) {
                            for (Long summaryId : updateFeedResponse.getDeletedSummaries()) {
                                for (FeedResponse feedResponse : newsAdapter.items) {
                                    if (feedResponse.getSummaryId() == summaryId) {
                                        int index = newsAdapter.items.indexOf(feedResponse);
                                        if (index >= 0) {
                                            // The break right after removal ends the for-each loop
                                            // before it can touch the modified list again.
                                            newsAdapter.items.remove(index);
                                            newsAdapter.notifyItemRemoved(index);
                                        }
                                        break;
                                    }
                                }
                            }

                            for (FeedResponse feedResponse : updateFeedResponse.getActiveSummaries()) {
                                if (feedResponse != null) {
                                    for (FeedResponse s : newsAdapter.items) {
                                        if (s.getSummaryId() == feedResponse.getSummaryId()) {
                                            newsAdapter.replaceResponse(s, feedResponse);
                                            break;
                                        }
                                    }
                                }
                            }

                            for (FeedResponse feedResponse : updateFeedResponse.getUpdatedSummaries()) {
                                for (FeedResponse s : newsAdapter.items) {
                                    if (s.getSummaryId() == feedResponse.getSummaryId()) {
                                        newsAdapter.replaceResponse(s, feedResponse);
                                        break;
                                    }
                                }
                            }
                        }

                        // Active summaries not already shown are then prepended.
                        addFeeds(updateFeedResponse.getActiveSummaries(), true);

                        // The oldest time is refreshed from the database after each fetch, which
                        // lets fetchStatistics run.
                        long feedOldestFetchedTime = feedDataSource.getLatestPublishedTimeForUser();
                        saveOldestNewsTime(feedOldestFetchedTime);

                        // Assumes the host is MainActivity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showFeedbackIfDue();
                        }

                        // Push scroll is tried first; then a pending deep link is handled for news
                        // mode only (false).
                        scrollToPushSummary();
                        handleDeepLink(false);

                    } else {
                        AppLogger.getInstance().verbose("Fragment is not added or is detached, skip setting adapter");
                    }
                } else {
                    AppLogger.getInstance().warn("URL: " + call.request().url().toString() + " response:null");
                }
            }

            @Override
            public void onFailure(final Call<UpdateFeedResponse> call, Throwable t) {
                // On failure, only the spinner is stopped, and only while the fragment is visible.
                if (isAdded() && isVisible()) {
                    if (getActivity() != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });

        // Bookmarks load bookmarked videos; every other selection loads the category videos for
        // its position.
        if (feedSelection == 1) {
            loadBookmarkedVideos();
        } else {
            loadCategoryVideos(feedSelection);
        }
    }

    /**
     * Returns 0 when the value was never saved, which fetchStatistics treats as "do not fetch".
     */
    public long getOldestNewsTime() {
        return AppSettings.getInstance(getContext()).preferences.getLong("oldest_news_time", 0L);
    }

    private void saveLastFetchedTime(final long feedLatestFetchedTime) {
        AppSettings.getInstance(getContext()).setLastFetchedTime(feedLatestFetchedTime);
    }

    void saveOldestNewsTime(final long feedOldestFetchedTime) {
        AppSettings.getInstance(getContext()).preferences.edit().putLong("oldest_news_time", feedOldestFetchedTime).apply();
    }

    /**
     * A null or empty list leaves the adapter empty. The loading flag is reset before
     * showLoadingItem so at most one footer is added when not on the last page.
     */
    private void replaceFeeds(final List<FeedResponse> feedResponses) {
        newsAdapter.items.clear();
        if (feedResponses != null && !feedResponses.isEmpty()) {
            newsAdapter.items.addAll(feedResponses);
        }
        newsAdapter.loadingVisible = false;
        newsAdapter.notifyDataSetChanged();
        if (!lastPage) {
            newsAdapter.showLoadingItem();
        }

        fetchStatistics();
    }

    // Adds received feeds to the list: at the top when prepending new ones, else at the end
    void addFeeds(final List<FeedResponse> feedResponses, final boolean prepend) {
        // Does nothing, not even the statistics refresh, while detached or being removed.
        if (isAdded() && !isRemoving()) {
            if (feedResponses != null && !feedResponses.isEmpty()) {
                AppLogger.getInstance().debug("Adapter add all");
                AppLogger.getInstance().debug("Feed response list size: " + feedResponses.size());
                if (prepend) {
                    // The scanned range grows with each insert, so the original entries that it
                    // shifts down are still compared.
                    if (newsAdapter.items != null && !newsAdapter.items.isEmpty()) {
                        // Example: items [A,B], incoming [C,A,D]. C is not found, so it goes to
                        // index 0 → [C,A,B] and size becomes 3. A is found and skipped. D is not
                        // found and goes to index 2 → [C,A,D,B]. Duplicates within the incoming
                        // list are skipped too.
                        int size = newsAdapter.items.size();
                        for (int index = 0; index < feedResponses.size(); index++) {
                            FeedResponse feedResponse = feedResponses.get(index);
                            boolean contained = false;
                            for (int existing = 0; existing < size; existing++) {
                                if (feedResponse != null && newsAdapter.items.get(existing) != null
                                        && newsAdapter.items.get(existing).getSummaryId() == feedResponse.getSummaryId()) {
                                    contained = true;
                                    break;
                                }
                            }
                            if (!contained) {
                                newsAdapter.items.add(index, feedResponse);
                                size++;
                                newsAdapter.notifyItemChanged(index);
                            }
                        }
                    } else {
                        newsAdapter.items.addAll(feedResponses);
                        newsAdapter.notifyDataSetChanged();
                    }
                } else {
                    AppLogger.getInstance().debug("doesn't contain: ");
                    // The non-prepend path appends through the adapter's own addResponses.
                    newsAdapter.addResponses(feedResponses);
                }
                // A full rebind follows either path, covering the single-item notifications above.
                newsAdapter.notifyDataSetChanged();

                for (FeedResponse feedResponse : feedResponses) {
                    AppLogger.getInstance().debug("Summary:" + feedResponse.getSummaryId() + " Time:" + feedResponse.getNewsPublishedTime());
                }
            }

            // View counts are refreshed after every call, even when nothing was added.
            fetchStatistics();
        }
    }

    /**
     * Requests "views" counts for news since the oldest saved time. A call while one is in flight,
     * or while that time is 0, only logs.
     */
    final void fetchStatistics() {
        if (getOldestNewsTime() != 0 && !statsLoading) {

            List<String> type = new ArrayList<>();
            type.add("views");

            GetNewsStatisticsRequest newsStatisticsRequest = new GetNewsStatisticsRequest(getOldestNewsTime(), type);
            AppLogger.getInstance().debug("calling getStatistics api");
            statsLoading = true;

            Map<String, String> headers = AppUtils.buildRequestHeaders(getActivity());
            apiInterface.doGetStatistics(newsStatisticsRequest, headers).enqueue(new Callback<GetStatisticsResponse>() {
                @Override
                public void onResponse(final Call<GetStatisticsResponse> call, final Response<GetStatisticsResponse> response) {
                    final GetStatisticsResponse getStatisticsResponse = response.body();
                    statsLoading = false;
                    // statsLoading is already cleared, so an early return still allows the next
                    // request.
                    if (!isAdded() || getStatisticsResponse == null || getStatisticsResponse.getViews().isEmpty()) {
                        return;
                    }

                    AppLogger.getInstance().debug("Success: viewSize : " + getStatisticsResponse.getViews().size());

                    if (newsAdapter != null && !newsAdapter.items.isEmpty()) {
                        for (NewsStat newsStat : getStatisticsResponse.getViews()) {
                            // Each stat scans the list until its id matches: stats × items
                            // comparisons at most.
                            for (int index = 0; index < newsAdapter.items.size(); index++) {
                                FeedResponse feedResponse = newsAdapter.items.get(index);
                                if (feedResponse.getSummaryId() == newsStat.getId()) {
                                    // The server count is narrowed to int before it is stored on
                                    // the item.
                                    feedResponse.setViewsCount((int) newsStat.getCount());
                                    // In news mode, the visible row's count text is patched
                                    // directly; rows not on screen show the count when they are
                                    // next bound.
                                    if (!videoMode) {
                                        View view = recyclerView.getLayoutManager().findViewByPosition(index);
                                        if (view != null) {
                                            TextView countTV = view.findViewById(R.id.text_view_count);
                                            if (countTV != null) {
                                                countTV.setText(AppUtils.toPersianDigits(String.valueOf(feedResponse.getViewsCount())));
                                            }
                                        }
                                    }
                                    // Persisted so the count survives the next database load.
                                    feedDataSource.updateFeed(feedResponse);
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetStatisticsResponse> call, Throwable t) {
                    if (isAdded() && isVisible()) {
                        if (getActivity() != null) {
                            call.cancel();

                            AppLogger.getInstance().debug("Failure: " + t.getMessage());
                        }
                    }
                    statsLoading = false;
                }
            });
        } else {
            AppLogger.getInstance().debug("calling getStatistics api failed oldestNewsTime is 0");
        }
    }

    /**
     * Skipped with a log when there is no user id. sharePlatform comes from the caller, for
     * example "bookmarks" from onBookmarkChanged.
     */
    final void reportStatistics(final VideoItem item, final int videoPosition, final String sharePlatform) {

        String userId = AppSettings.getInstance(getActivity()).getUserId();

        if (TextUtils.isEmpty(userId)) {
            AppLogger.getInstance().debug("Report statistics failed. User id is empty or null: " + userId);
        } else {

            ReportStatisticsRequest reportStatisticsRequest = new ReportStatisticsRequest(userId, item.summaryId, sharePlatform);

            Map<String, String> headers = AppUtils.buildRequestHeaders(getActivity());

            apiInterface.doReportStatistics(reportStatisticsRequest, headers).enqueue(new Callback<ReportStatisticsResponse>() {
                @Override
                public void onResponse(final Call<ReportStatisticsResponse> call, final Response<ReportStatisticsResponse> response) {
                    if (!response.isSuccessful()) {
                        AppLogger.getInstance().debug("Error: " + response.errorBody());
                        return;
                    }
                    final ReportStatisticsResponse reportStatisticsResponse = response.body();
                    if (!isAdded() || reportStatisticsResponse == null) {
                        return;
                    }

                    AppLogger.getInstance().debug("Success: summaryId: " + item.summaryId + " viewCount: " + reportStatisticsResponse.getViews());

                    // The response count is stored as display text on the tile item and written to
                    // its visible count view at videoPosition.
                    if (newsAdapter != null && !newsAdapter.items.isEmpty() && reportStatisticsResponse.getViews() != null) {
                        item.viewCountText = AppUtils.toPersianDigits(String.valueOf(reportStatisticsResponse.getViews()));

                        View view = recyclerView.getLayoutManager().findViewByPosition(videoPosition);
                        if (view != null) {
                            TextView countTV = view.findViewById(R.id.text_view_count);
                            if (countTV != null) {
                                countTV.setText(AppUtils.toPersianDigits(item.viewCountText));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(final Call<ReportStatisticsResponse> call, Throwable t) {
                    AppLogger.getInstance().debug("Exception: " + t.getMessage());
                }
            });

        }
    }

    /**
     * Returns true only when the host was opened from a push, its summary id is not -1 and that id
     * is in the adapter; the scroll is posted 10 ms later.
     */
    public boolean scrollToPushSummary() {

        if (getActivity() != null && ((MainActivity) getActivity()).fromPush) {
            long summaryId = ((MainActivity) getActivity()).pushSummaryId;
            if (summaryId == -1) {
                return false;
            }

            if (newsAdapter != null && recyclerView != null) {
                for (int index = 0; index < newsAdapter.getItemCount(); index++) {

                    if (newsAdapter.getItem(index) != null) {
                        if (summaryId == newsAdapter.getItem(index).getSummaryId()) {
                            // Scroll to Summary Id
                            AppLogger.getInstance().info("Scrolling to Summary ID " + summaryId + " Position " + index);

                            new Handler().postDelayed(new ListScrollRunnable(this, index), 10);

                            return true;
                        }
                    }
                }

            }
        }

        return false;
    }

    /**
     * A deep link is consumed only by the mode it targets. It is cleared after the search whether
     * or not an item matched, so it runs at most once.
     */
    public void handleDeepLink(final boolean videos) {
        // Check if we have to do anything
        if (deepLink == null || videoMode != videos) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // A local copy is kept because the field is cleared during handling.
        final DeepLink deepLink = this.deepLink;

        if (deepLink.itemId == null) {
            this.deepLink = null; // We asked to open the feed, but not a specific item. Clear this.
            return;
        }

        AppLogger.getInstance().verbose("Finding item for deep link " + deepLink.source + " id " + deepLink.itemId);

        if (deepLink.source == DeepLink.FeedType.video) {
            if (tileAdapter == null)
                return;
            for (int index = 0; index < tileAdapter.getItemCount(); index++) {
                if (tileAdapter.getItem(index) != null) {
                    if (deepLink.itemId == tileAdapter.getItem(index).id) {
                        AppLogger.getInstance().debug("Deep link item found!");
                        new Handler().postDelayed(new PositionScrollRunnable(this, index), 10L);
                    }
                }
            }
            // Clear deep link
            this.deepLink = null;
        } else {
            if (newsAdapter == null)
                return;
            for (int index = 0; index < newsAdapter.getItemCount(); index++) {
                if (newsAdapter.getItem(index) != null) {
                    if (deepLink.itemId == newsAdapter.getItem(index).getSummaryId()) {
                        AppLogger.getInstance().debug("Deep link item found!");
                        // The row is marked to expand when bound, before the scroll brings it into
                        // view.
                        newsAdapter.expandOnBind(index);
                        new Handler().postDelayed(new ScrollToPositionRunnable(this, index), 10);
                    }
                }
            }
            // Clear deep link
            this.deepLink = null;
        }
    }

    @Override
    public void onPlayRequested(int position) {
        if (recyclerView != null) {
            recyclerView.stopVideos();
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onShareRequested(VideoItem item) {
        if (listener != null) {
            listener.shareVideo(item);
        }
    }

    @Override
    public void onBookmarkChanged(int position, VideoItem item) {
        // Save bookmarked state
        FeedRepository.getInstance().setBookmarked(item.id, item.bookmarked);

        // Each bookmark toggle is also reported to the server, under the "bookmarks" platform.
        reportStatistics(item, position, "bookmarks");
    }

    @Override
    public void onSourceRequested(VideoItem item) {
        // Opens the item's source in a custom tab tinted with the toolbar colour, then logs the
        // open.
        IntentHelper.openCustomTab(requireContext(), item.sourceUrl, R.color.toolbar_bag);
        AnalyticsLogger.logItemOpenLink(requireContext(), item.summaryId, item.title, item.categoryTitle, 2);
    }

    /**
     * When the autoplay setting is on and the list shows news, every visible player is started;
     * otherwise all are stopped and the visible ones paused.
     */
    public void updateAutoPlay() {
        if(recyclerView!=null) {
            if (AppSettings.getInstance(activity).isVideoAutoplay() && !videoMode) {
                recyclerView.playAvailableVideos(RecyclerView.SCROLL_STATE_IDLE);
                AAH_CustomRecyclerView recyclerView = this.recyclerView;
                // On an empty list both positions are -1, so the loop runs once with -1 and the >=
                // 0 check skips it.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int endRange = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                for (; firstVisibleItem <= endRange; firstVisibleItem++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
                    try {
                        AAH_CustomViewHolder player = ((AAH_CustomViewHolder) holder);
                        // Holders that are not players throw on the cast and are skipped; a url of
                        // "null" or a non-mp4 url while isCheckForMp4() is set is not played.
                        if (firstVisibleItem >= 0 && player != null && player.getVideoUrl() != null && !player
                                .getVideoUrl().equalsIgnoreCase("null")
                                && (player.getVideoUrl().endsWith(".mp4") || !recyclerView.isCheckForMp4())) {
                            player.playVideo();
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Video mode, or autoplay turned off, takes this branch.
                recyclerView.stopVideos();
                AAH_CustomRecyclerView recyclerView = this.recyclerView;
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int endRange = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                for (; firstVisibleItem <= endRange; firstVisibleItem++) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem);
                    try {
                        AAH_CustomViewHolder player = ((AAH_CustomViewHolder) holder);
                        if (firstVisibleItem >= 0 && player != null && player.getVideoUrl() != null && !player
                                .getVideoUrl().equalsIgnoreCase("null")
                                && (player.getVideoUrl().endsWith(".mp4") || !recyclerView.isCheckForMp4())) {
                            player.pauseVideo();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void onTileClicked(AAH_CustomViewHolder videoPlayer) {
        boolean success;

        if (audioFocusAvailable) {
            int focusResult = audioManager != null ? audioManager.requestAudioFocus(
                    audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) : 0;
            success = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (success) {
                videoPlayer.unmuteVideo();
                audioFocusAvailable = false;
            }
        } else {
            success = audioManager != null && audioManager.abandonAudioFocus(audioFocusListener)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (success) {
                videoPlayer.muteVideo();
                audioFocusAvailable = true;
            }
        }
    }

    @Override
    public void onViewRecorded(int position, VideoItem item) {
        AnalyticsLogger.logItemView(requireContext(), item.summaryId, item.title, item.categoryTitle, 2);
        bookmarkManager.checkView(requireContext(), item.id, new ViewCountCallback(this, item, position));
    }

    /**
     * With the mode unchanged, it only scrolls to the top and marks videos seen if in video mode.
     * Otherwise it stops videos, fades the list out with a runnable for the new mode, and flips
     * the flag last.
     */
    public void setVideoMode(boolean videoMode) {
        if (this.videoMode == videoMode) {
            // Mark videos seen if we're showing them, and we're updating with new videos.
            if (this.videoMode) {
                markVideosSeen();
            }

            // Smoothly scroll to the top
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.stopVideos();

            if (this.videoMode) {
                ViewAnimations.fadeOut(this.recyclerView, new ShowListRunnable(this));
                this.experimentalFeatureView.setVisibility(View.GONE);
                updateAutoPlay();
            } else {
                ViewAnimations.fadeOut(this.recyclerView, new ShowStatusRunnable(this));

                this.experimentalFeatureView.setVisibility(View.VISIBLE);
                this.experimentalFeatureView.setAlpha(1f);
                this.experimentalFeatureView.clearAnimation();  // Removes potential animations set earlier for future animations
                // The hint starts fully opaque, fades over 10000 ms and is then set to GONE.
                this.experimentalFeatureView.animate()
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(10000)
                        .alpha(0f)
                        .withEndAction(new VisibilityGoneRunnable(this.experimentalFeatureView))
                        .start();

                // Entering video mode counts as having seen every video up to
                // mostRecentVideoTimestamp.
                markVideosSeen();
            }

            this.videoMode = !this.videoMode;
        }
    }

    /**
     * Position 1 means bookmarks and is refused here. With the video feed disabled, tiles are set
     * to null; otherwise videos load and FeedPageCallback handles the result, keeping trending
     * marks only for position 0.
     */
    private void loadCategoryVideos(final int position) {
        if (position == 1) {
            // This is for NewsFeeds, bookmarks should not access this
            AppLogger.getInstance().error("This is not possible!");
            return;
        }

        if (!SystemConfigPrefs.getInstance(requireContext()).isVideoFeedEnabled()) {
            tileAdapter.setItems(null);
        } else
            FeedRepository.getInstance().refreshVideos(requireContext(), position, new FeedPageCallback(this, position));
    }

    /**
     * Uses the same disabled-feed rule as loadCategoryVideos, but loads bookmarked videos.
     */
    private void loadBookmarkedVideos() {
        if (!SystemConfigPrefs.getInstance(requireContext()).isVideoFeedEnabled()) {
            tileAdapter.setItems(null);
        } else
            FeedRepository.getInstance().loadBookmarked(new FeedLoadCallback(this));
    }

    /**
     * Saves the newest seen time, zeroes the new-video count and clears the badge.
     */
    private void markVideosSeen() {
        dashboardPrefs.setMostRecentSeenVideoTimestamp(mostRecentVideoTimestamp);
        dashboardPrefs.setNewVideosCount(0);

        if (listener != null) {
            listener.updateBadge(0);
        }
    }

    /**
     * Implemented by the host and passed in through newInstance; it handles sharing and badge
     * updates.
     */
    public interface NewsPresenterListener {
        void shareNews(FeedResponse item);

        void shareVideo(VideoItem item);

        void updateBadge(int count);
    }

    /**
     * Does nothing while detached. Any state other than CONTENT hides the list; an unknown state
     * shows the empty view with whatever image and text it last held.
     */
    final void showEmptyState(int state) {
        if (isAdded()) {
            if (state == EmptyState.CONTENT) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);

                switch (state) {
                    default:
                    case EmptyState.CONTENT:
                        // No update.
                        break;
                    case EmptyState.NO_SERVICE:
                        emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_home_no_video_service));
                        emptyViewText.setText(SystemConfigPrefs.getInstance(requireContext()).getVideoFeedDisabledText(requireContext()));
                        break;
                    case EmptyState.NO_VIDEOS:
                        emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_home_no_videos));
                        emptyViewText.setText(requireContext().getString(R.string.dashboard_empty_view_text_no_videos));
                        break;
                    case EmptyState.NO_NEWS:
                        // Reuse the video icon here
                        emptyViewImage.setImageDrawable(requireContext().getResources().getDrawable(R.drawable.empty_view_home_no_videos));
                        emptyViewText.setText(requireContext().getString(R.string.dashboard_empty_view_text_no_news));
                        break;
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}

/*
 * Handles the answer to a request for older news items on behalf of the AutoPlaySettings fragment.
 * On success it stops the refresh indicator after a short delay and removes the trailing loading
 * row. It then deletes the summaries the server marked as removed, saves the last active item's
 * publish time as the oldest fetched time, and appends the active items. Finally it either shows a
 * loading row again or marks the last page. On failure, while the fragment is shown, it stops
 * refreshing and shows the loading row again. Both paths end by asking MainActivity to show
 * feedback if it is due.
 */
package com.oblaza.android.view.dashboard2;

import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.net.response.UpdateFeedResponse;
import com.oblaza.android.view.activity.MainActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PreviousFeedsCallback implements Callback<UpdateFeedResponse> {

    /**
     * The fragment whose adapter, refresh view and paging flags this callback changes directly.
     */
    final AutoPlaySettings owner;

    public PreviousFeedsCallback(final AutoPlaySettings parent) {
        owner = parent;
    }

    @Override
    public void onResponse(final Call<UpdateFeedResponse> call, final Response<UpdateFeedResponse> response) {
        final UpdateFeedResponse updateFeedResponse = response.body();
        if (response.isSuccessful() && updateFeedResponse != null) {
            AppLogger.getInstance().debug("URL: " + call.request().url().toString());
            AppLogger.getInstance().debug("Success: active : " + updateFeedResponse.getActiveSummaries().size());
            AppLogger.getInstance().debug("Success: delete : " + updateFeedResponse.getDeletedSummaries().size());

            // The refresh indicator is stopped 200 ms later through a runnable posted to the
            // refresh view, not immediately.
            owner.swipeRefresh.postDelayed(new RefreshStopRunnable(this), 200L);

            owner.newsAdapter.loadingVisible = false;
            // The last adapter slot is removed only when getItem returns a non-null item for it.
            int index = owner.newsAdapter.items.size() - 1;
            if (owner.newsAdapter.getItem(index) != null) {
                owner.newsAdapter.items.remove(index);
                owner.newsAdapter.notifyItemRemoved(index);
            }
            owner.loadingMore = false;

            owner.feedDataSource.deleteFeeds(updateFeedResponse.getDeletedSummaries());

            int size = updateFeedResponse.getActiveSummaries().size();
            if (size > 0 && updateFeedResponse.getActiveSummaries() != null && updateFeedResponse.getActiveSummaries().get(size - 1) != null) {
                // The publish time of the last item in the server's active list is what gets saved
                // as the oldest fetched time.
                long feedOldestFetchedTime = updateFeedResponse.getActiveSummaries().get(size - 1).getNewsPublishedTime();
                owner.saveOldestNewsTime(feedOldestFetchedTime);
            }

            List<FeedResponse> feedResponses = updateFeedResponse.getActiveSummaries();
            owner.addFeeds(feedResponses, false);

            // hasNext decides between adding another loading row and setting lastPage.
            if (updateFeedResponse.isHasNext()) {
                owner.newsAdapter.showLoadingItem();
            } else {
                owner.lastPage = true;
            }

            if (owner.getActivity() != null) {
                ((MainActivity) owner.getActivity()).showFeedbackIfDue();
            }

        } else {
            AppLogger.getInstance().debug("URL: " + call.request().url().toString() + " response:null");
        }
    }

    @Override
    public void onFailure(final Call<UpdateFeedResponse> call, Throwable t) {
        // A failure is handled only while the fragment is attached and visible; otherwise nothing
        // happens.
        if (owner.isAdded() && owner.isVisible()) {
            if (owner.getActivity() != null) {
                owner.swipeRefresh.setRefreshing(false);

                call.cancel();

                // Unlike the success path, which adds the loading row only when hasNext is true, a
                // failure always shows it again.
                owner.newsAdapter.showLoadingItem();

                AppLogger.getInstance().debug("Failure URL: " + call.request().url().toString());

                if (owner.getActivity() != null) {
                    ((MainActivity) owner.getActivity()).showFeedbackIfDue();
                }
            }
        }
    }
}

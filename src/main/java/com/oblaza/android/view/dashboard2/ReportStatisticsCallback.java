/*
 * Retrofit callback for reporting a news item's view. It writes the server's count into the
 * FeedResponse at a list position, updates that row's count text if the row is on screen, and
 * saves the item through the fragment's FeedDataSource. A non-successful response is only logged.
 * A null body, a detached fragment or an empty news adapter changes nothing.
 */
package com.oblaza.android.view.dashboard2;

import android.view.View;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.net.response.FeedResponse;
import com.oblaza.android.net.response.ReportStatisticsResponse;
import com.oblaza.android.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReportStatisticsCallback implements Callback<ReportStatisticsResponse> {

    final AutoPlaySettings parent;
    final FeedResponse item;
    final int position;

    public ReportStatisticsCallback(final AutoPlaySettings parent, final FeedResponse item, final int position) {
        this.parent = parent;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onResponse(final Call<ReportStatisticsResponse> call, final Response<ReportStatisticsResponse> response) {
        if (!response.isSuccessful()) {
            AppLogger.getInstance().debug("Error: " + response.errorBody());
            return;
        }
        final ReportStatisticsResponse reportStatisticsResponse = response.body();
        if (!parent.isAdded() || reportStatisticsResponse == null) {
            return;
        }

        AppLogger.getInstance().debug("Success: summaryId: " + this.item.getSummaryId() + " viewCount: " + reportStatisticsResponse.getViews());

        if (parent.newsAdapter != null && !parent.newsAdapter.items.isEmpty() && reportStatisticsResponse.getViews() != null) {
            // The count is narrowed to int before storing, and the text shown is taken from the
            // stored value.
            this.item.setViewsCount(reportStatisticsResponse.getViews().intValue());
            String viewsCount = String.valueOf(this.item.getViewsCount());

            View view = parent.recyclerView.getLayoutManager().findViewByPosition(this.position);
            if (view != null) {
                TextView countTV = view.findViewById(R.id.text_view_count);
                if (countTV != null) {
                    countTV.setText(AppUtils.toPersianDigits(viewsCount));
                }
            }

            // Persisted so later database loads keep the reported count.
            parent.feedDataSource.updateFeed(this.item);
        }
    }

    @Override
    public void onFailure(final Call<ReportStatisticsResponse> call, Throwable t) {
        AppLogger.getInstance().debug("Exception: " + t.getMessage());
    }
}

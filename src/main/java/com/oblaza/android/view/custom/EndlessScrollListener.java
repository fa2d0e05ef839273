/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that asks the subclass for more
 * data once the visible window reaches the adapter's last item. A load is requested only when the
 * subclass reports that it is neither loading nor on the last page. When scrolling settles, the
 * subclass is told through onStateIdle. Both overrides are final, so subclasses act only through
 * the four abstract hooks.
 */
package com.oblaza.android.view.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Supplies the first visible position and the visible child count; it must be the manager that
     * the watched RecyclerView uses.
     */
    LinearLayoutManager layoutManager;


    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager=layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onStateIdle();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.getChildCount();
        // A missing RecyclerView or adapter counts as zero items.
        RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        int totalItemCount = adapter != null ? adapter.getItemCount() : 0;

        if (!isLastPage() && !isLoading()) {
            // Example: first visible 15 plus 5 visible is 20, which is at least a total of 20, so
            // onLoadMore runs. This fires on every scroll event that ends at the tail, so
            // isLoading must turn true at once to stop repeated calls.
            if (firstVisibleItemPosition + visibleItemCount >= totalItemCount &&
                    visibleItemCount >= 0  ) {
                onLoadMore();
            }
        }
    }

    public abstract void onStateIdle();
    public abstract void onLoadMore();
    public abstract boolean isLoading();
    public abstract boolean isLastPage();
}

/*
 * Scroll listener for a StaggeredGridLayoutManager that asks the subclass for the next page once
 * the end of the list comes into view, provided no load is already running and more pages remain.
 */
package com.fenvetra.nammakannadastatus.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class StagPaginationScrollListener extends RecyclerView.OnScrollListener {
/**
 * Left null, so findFirstVisibleItemPositions allocates a new array, with one entry per span, on
 * every scroll callback.
 */
int[] lastPositions;
    StaggeredGridLayoutManager layoutManager;

    public StagPaginationScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(lastPositions);
        if (!isLoading() && !isLastPage()) {
            // Only the first span's position counts. With 6 attached children, a first position of
            // 14 and 20 items, 6 + 14 >= 20 triggers loadMoreItems. A position of -1, reported
            // when no item is visible, is excluded.
            if ((visibleItemCount + firstVisibleItemPositions[0] >= totalItemCount) && firstVisibleItemPositions[0] >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}

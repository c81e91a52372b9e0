package com.zalnotra.android.traffic.landingpage.page;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drives paging and the floating view from RecyclerView scroll events.
 */
final class LpScrollListener extends RecyclerView.OnScrollListener {
    final NativeLpPage page;

    LpScrollListener(NativeLpPage lpPage) {
        page = lpPage;
    }

    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Asks for the next page (action 2) once the last attached child is fewer than 10 items
        // from the end, unless a load is in progress, no more pages exist, or the layout manager
        // or callback is missing. markJfyLoading runs first, before the request.
        if (!(page.jfyLoading || !page.canLoadMore || page.layoutManager == null || page.actionCallback == null || page.adapter.getItemCount() - recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) >= 10)) {
            NativeLpPage.markJfyLoading(page);
            page.actionCallback.onSectionClicked(2);
        }
    }

    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (page.actionCallback != null) {
            // Every scroll delta goes to onSectionExposed, which decides whether the floating view
            // is shown.
            page.actionCallback.onSectionExposed(dy);
        }
    }
}

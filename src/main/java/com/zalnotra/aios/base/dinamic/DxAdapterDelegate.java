package com.zalnotra.aios.base.dinamic;

/**
 * The footer of a DxListAdapter: shows "loading more" or "no more" (with its text and color)
 * and reloads the next page when the footer asks for it.
 */
public class DxAdapterDelegate {

    /** The footer view's link back to its delegate. */
    public static class EventFooter {
        public final DxAdapterDelegate delegate;

        public EventFooter(DxAdapterDelegate delegate) {
            this.delegate = delegate;
        }
    }

    private final RecyclerArrayAdapter<?> adapter;
    /**
     * Stays 0 until setFooterColor is called, and the finish text stays null until it is set.
     */
    private int footerColor;
    private String footerFinishLoadText;
    /**
     * Created once for each delegate, so every getFooter call returns the same footer object.
     */
    private final EventFooter footer = new EventFooter(this);

    public DxAdapterDelegate(RecyclerArrayAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public EventFooter getFooter() {
        return footer;
    }

    public void setFooterColor(int color) {
        footerColor = color;
    }

    public int getFooterColor() {
        return footerColor;
    }

    public void setFooterFinishLoadText(String text) {
        footerFinishLoadText = text;
    }

    public String getFooterFinishLoadText() {
        return footerFinishLoadText;
    }

    public void showLoadMore() {
        adapter.resumeLoadMore();
    }

    public void showNoMore() {
        adapter.stopMore();
    }

    /** Loads the next page (the footer's "load more"). */
    public void loadMore() {
        // Does nothing when the adapter has no more listener, which is the case until setMore is
        // called.
        RecyclerArrayAdapter.OnMoreListener listener = adapter.getMoreListener();
        if (listener != null) {
            listener.onMoreClick();
        }
    }

    /** Same as reload. */
    public void retry() {
        reload();
    }

    /** Loads the next page again (the footer's retry). */
    public void reload() {
        // The footer is put back into the loading state before the listener runs. This happens
        // even without a listener. If the adapter has no loading layout, the footer is hidden
        // instead.
        RecyclerArrayAdapter.OnMoreListener listener = adapter.getMoreListener();
        adapter.resumeLoadMore();
        if (listener != null) {
            listener.onMoreClick();
        }
    }
}

/*
 * RecyclerView adapter built around a single load-more footer. onCreateViewHolder inflates the
 * shared footer layout, applies any end tip set beforehand, and forces a fixed height. In a
 * staggered grid it also makes the footer span all columns. setNeedFooter decides whether
 * getItemViewType gives the last position the footer type, and setEndTip supplies the text the
 * next footer will show.
 */
package com.zalnotra.android.order_manager.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

public class AriseOMLoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * Footer view type id, the only type onCreateViewHolder builds.
     */
    public static final int VIEW_TYPE_FOOTER = 0x00100001;
    private boolean needFooter;
    /**
     * Holds the most recently created footer holder and is replaced each time a footer is created.
     */
    private FooterViewHolder footerHolder;
    /**
     * Applied only when a footer holder is created. A tip set after the footer has been inflated
     * does not reach the existing footer.
     */
    private CharSequence endTip;

    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        throw new NullPointerException();
    }

    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        throw new NullPointerException();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FOOTER:
                Context context = parent.getContext();
                View v = LayoutInflater.from(context).inflate(R.layout.laz_uik_swipe_refresh_footer, parent, false);
                footerHolder = new FooterViewHolder(v);
                if (endTip != null) {
                    footerHolder.setEndText(endTip);
                }
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // Read from resources on each creation so the footer matches the configured footer
                // height.
                int requestHeight = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_footview_height);
                if (layoutParams == null) {
                    // Inflating with attachToRoot false normally gives params. When none are
                    // present, staggered-grid params are created so the full-span flag below can
                    // be set on them.
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, requestHeight);
                    v.setLayoutParams(layoutParams);
                    // need get again since may return a new instance
                    layoutParams = v.getLayoutParams();
                }
                // Under any other layout manager the params are a different type, and only the
                // height is changed.
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                // The height is forced to the footer dimension even when the inflated layout
                // defines its own.
                layoutParams.height = requestHeight;
                v.setLayoutParams(layoutParams);

                return  footerHolder;
            default:
                throw new NullPointerException();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new NullPointerException();
    }


    @Override
    public final int getItemViewType(int position) {
        // The footer takes the last position only while needFooter is true. For example, with
        // getItemCount() returning 11, position 10 is the footer.
        if (position + 1 == getItemCount() && needFooter) {
            return VIEW_TYPE_FOOTER;
        }
        throw new NullPointerException();
    }

    @Override
    public int getItemCount() {
        throw new NullPointerException();
    }

    @Override
    public final long getItemId(int position) {
        if(position >= 0) {
            throw new NullPointerException();
        } else {
            return -1;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        throw new NullPointerException();
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        throw new NullPointerException();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            throw new NullPointerException();
        }
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            throw new NullPointerException();
        }
        return false;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterViewHolder)) {
            throw new NullPointerException();
        }
    }

    /**
     * Load states a footer can be in.
     */
    public enum AriseLoadingState {
        LOADING,
        LOADING_COMPLETE,
        LOADING_END,
        LOADING_NON,
        LOADING_GONE,
    }

    public static final class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView endTextView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            // Marked non-recyclable, so RecyclerView does not hand this holder to another
            // position.
            setIsRecyclable(false);
            LazLoadingBar loadingBar = (LazLoadingBar) itemView.findViewById(R.id.laz_uik_load_more_footer_progress);
            // Cached here so setEndText can set the tip without another lookup.
            endTextView = (TextView) itemView.findViewById(R.id.laz_uik_load_more_footer_text);
        }

        final void setEndText(CharSequence endTip) {
            endTextView.setText(endTip);
        }
    }

    public void setEndTip(CharSequence endTip) {
        this.endTip = endTip;
    }


    public void setNeedFooter(boolean need) {
        // Only consulted in getItemViewType. No change notification is sent from here.
        this.needFooter = need;
    }

}

/*
 * Wraps a NestedRVAdapter so that a RecyclerView shows the wrapped items followed by one load-more
 * footer in the last position. Positions below the wrapped count, and every holder that is not a
 * LoadMoreViewHolder, go to the wrapped adapter. The footer is created, bound and kept out of
 * recycling here. Observers are registered on the wrapped adapter, so change notifications fired
 * there, as in removeComponent, reach the RecyclerView. setLoadingState has no effect until a
 * footer holder exists. A listener added through addLoadMoreScrollListener hides the footer
 * whenever the scroll state changes while the list is short of the bottom.
 */
package com.zalnotra.android.component.recommend.adapter;

import android.content.Context;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommend.bean.JustForYouV2Item;
import com.zalnotra.android.component.recommend.container.MainTabRVAdapter;
import com.zalnotra.android.component.recommend.container.NestedRVAdapter;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zaldelio.android.R;

import java.util.List;

public class AriseLoadMoreAdapter extends RecyclerView.Adapter implements ComponentRemover {
    public enum LoadingState {
        /**
         * 获取数据中，Loading可见
         */
        LOADING,
        /**
         * 获取数据完成
         */
        LOADING_COMPLETE,
        /**
         * 没有更多内容展示，会显示nomore footer
         */
        LOADING_END,
        /**
         * footer不可见
         */
        LOADING_NON;
    }

    /**
     * Receives every position except the footer's; its item count decides where the footer sits.
     */
    private final RecyclerView.Adapter wrappedAdapter;
    /**
     * Changed only by setLoadingState once a footer exists, and applied to the footer each time it
     * is bound. It starts as LOADING_COMPLETE, which keeps the footer invisible.
     */
    private LoadingState loadingState = LoadingState.LOADING_COMPLETE;
    /**
     * The most recently created footer; each footer creation replaces it, so state changes reach
     * only that one.
     */
    private LoadMoreViewHolder footerViewHolder;
    /**
     * Read only when a footer is created, so setting it later changes no footer that already
     * exists.
     */
    private CharSequence endTip;

    public AriseLoadMoreAdapter(NestedRVAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Mirrors the wrapped adapter so that ids from getItemId are treated the same way on both.
        setHasStableIds(wrappedAdapter.hasStableIds());
    }

    public RecyclerView.Adapter getAdapter() {
        return wrappedAdapter;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty wrapped adapter still gives a count of 1,
        // with the footer at position 0.
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public final long getItemId(int position) {
        long item = RecyclerView.NO_ID;
        // The footer position, equal to the wrapped count, falls outside this range and gets
        // NO_ID.
        if (position >= 0 && position < wrappedAdapter.getItemCount()) {
            item = wrappedAdapter.getItemId(position);
        }

        return item;
    }

    @Override
    public final int getItemViewType(int position) {
        // the last position is the load-more footer
        if (position + 1 == getItemCount()) {
            // This footer view type must match the check in onCreateViewHolder and differ from
            // every type the wrapped adapter returns.
            return 1048577;
        }

        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder)viewHolder).setLoadingState(loadingState);

            // 设置满行
            if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)viewHolder.itemView.getLayoutParams()).setFullSpan(true);
            }
        } else {
            // Footer holders are recognised by class, not by position, so wrapped positions pass
            // through unchanged.
            wrappedAdapter.onBindViewHolder(viewHolder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1048577) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.laz_uik_swipe_refresh_footer, parent, false);
            // Overwrites the previous footer reference; setLoadingState and isLoading follow this
            // newest holder.
            footerViewHolder = new LoadMoreViewHolder(view);

            CharSequence endTip = this.endTip;
            if (endTip != null) {
                footerViewHolder.setText(endTip);
            }

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int height = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_60dp);
            // When inflation leaves no params, staggered-grid params are created so that the
            // full-span step below can apply.
            if (layoutParams == null) {
                view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                layoutParams = view.getLayoutParams();
            }

            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
            }

            // The height is forced to this dimension even when the layout supplied params of its
            // own.
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);

            return footerViewHolder;
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            // Returning false keeps RecyclerView from recycling the footer after a failed recycle,
            // matching the non-recyclable flag set in its constructor.
            return false;
        }

        return wrappedAdapter.onFailedToRecycleView(viewHolder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            // Attach, detach and recycle callbacks for the footer stop here, so the wrapped
            // adapter only ever sees its own holders.
            return;
        }

        wrappedAdapter.onViewAttachedToWindow(viewHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            return;
        }

        wrappedAdapter.onViewDetachedFromWindow(viewHolder);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof LoadMoreViewHolder) {
            return;
        }

        wrappedAdapter.onViewRecycled(viewHolder);
    }

    @Override
    public final void removeComponent(String itemId) {
        RecyclerView.Adapter wrappedAdapter = this.wrappedAdapter;
        boolean notMainTab = !(wrappedAdapter instanceof MainTabRVAdapter);
        if (wrappedAdapter instanceof NestedRVAdapter) {
            NestedRVAdapter adapter = (NestedRVAdapter) wrappedAdapter;
            if (!TextUtils.isEmpty(itemId)) {
                // The component and card lists are kept index-aligned: the matching index is
                // removed from both, and both lists are assigned back to the adapter.
                List<JustForYouV2Item> recommendComponents = adapter.dataResource.getRecommendComponents();
                int index = 0;
                boolean found = false;
                for (JustForYouV2Item item : recommendComponents) {
                    if (TextUtils.equals(item.getItemId(), itemId)) {
                        found = true;
                        break;
                    }
                    index++;
                }
                // An unknown id, or an empty list, ends the call with no change and no
                // notification.
                if (!found) {
                    return;
                }

                recommendComponents.remove(index);
                adapter.componentSet = recommendComponents;
                List<JSONObject> recommendCards = adapter.dataResource.getRecommendCards();
                recommendCards.remove(index);
                adapter.dataSet = recommendCards;

                // outside the main tab adapter, item positions are shifted by one
                int start;
                int count;
                // Example with index 2: outside the main tab, the removal is reported at position
                // 3 and itemCount − 3 items from position 3 are rebound. In the main tab, the
                // removal is reported at 2 and the range starts at 3 with itemCount − 2 items.
                // Counts are read after both lists have shrunk.
                if (notMainTab) {
                    start = index + 1;
                    adapter.notifyItemRemoved(start);
                    count = adapter.getItemCount() - index - 1;
                } else {
                    adapter.notifyItemRemoved(index);
                    start = index + 1;
                    count = adapter.getItemCount() - index;
                }
                adapter.notifyItemRangeChanged(start, count);
            }
        }
    }

    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registration goes to the wrapped adapter, so its notify calls drive any RecyclerView
        // attached to this wrapper.
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    public void setEndTip(CharSequence endTip) {
        this.endTip = endTip;
    }

    public final void addLoadMoreScrollListener(RecyclerView recyclerView, final RecyclerView.OnScrollListener listener) {
        if (recyclerView == null) {
            return;
        }

        // Only onScrollStateChanged of the given listener is forwarded; its onScrolled is never
        // called through this wrapper.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Bottom means the visible extent plus the offset reaches the range. Extent 800
                // plus offset 2200 against range 3000 counts as bottom; offset 2100 does not.
                boolean isBottom = recyclerView != null
                                   && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                                   >= recyclerView.computeVerticalScrollRange();

                if (isBottom) {
                    listener.onScrollStateChanged(recyclerView, newState);
                } else {
                    // Away from the bottom, the footer is hidden instead of the listener being
                    // notified.
                    setLoadingState(LoadingState.LOADING_NON);
                }
            }
        });
    }

    public final boolean isLoading() {
        if (footerViewHolder == null) {
            return false;
        }

        // Reads the footer holder's own state, which binding and its attach listener set, rather
        // than the adapter field.
        return LoadingState.LOADING.equals(footerViewHolder.getLoadingState());
    }

    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * Does nothing before the footer is created; afterwards the state is also stored for later
     * binding.
     */
    public final void setLoadingState(LoadingState state) {
        if (footerViewHolder == null) {
            return;
        }

        // Stored first, so a later bind of the footer shows the same state.
        loadingState = state;
        footerViewHolder.setLoadingState(state);
    }

    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private View footerView;
        private LazLoadingBar progressBar;
        private TextView textView;
        /**
         * Starts as LOADING_COMPLETE and is replaced on every setLoadingState call, including
         * replays from the attach listener.
         */
        private LoadingState loadingState = LoadingState.LOADING_COMPLETE;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            // Together with onFailedToRecycleView returning false, this keeps the footer out of
            // the recycled pool.
            setIsRecyclable(false);

            footerView = itemView;
            progressBar = itemView.findViewById(R.id.laz_uik_load_more_footer_progress);
            textView = itemView.findViewById(R.id.laz_uik_load_more_footer_text);
            textView.setWidth(WvUtils.scaleByDesignWidth(itemView.getContext(), 300.0F));
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            // Reapplies the stored state each time the progress bar is attached, so a LOADING
            // footer restarts its animation when it comes back on screen.
            progressBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(View v) {
                    setLoadingState(loadingState);
                }

                @Override
                public final void onViewDetachedFromWindow(View v) {
                }
            });
        }

        public final LoadingState getLoadingState() {
            return loadingState;
        }

        final void setText(CharSequence tip) {
            textView.setText(tip);
        }

        public final void setLoadingState(LoadingState loadingState) {
            this.loadingState = loadingState;

            // LOADING and LOADING_END break out of the switch to show the footer. LOADING_COMPLETE
            // and LOADING_NON return with it INVISIBLE, which still keeps its height in the
            // layout.
            switch (loadingState) {
                case LOADING:
                    progressBar.startLoadingAnimation();
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.INVISIBLE);
                    break;
                case LOADING_COMPLETE:
                    progressBar.stopLoadingAnimation();
                    textView.setVisibility(View.INVISIBLE);
                    footerView.setVisibility(View.INVISIBLE);
                    return;
                case LOADING_END:
                    progressBar.stopLoadingAnimation();
                    progressBar.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    break;
                case LOADING_NON:
                    // Skips the work when the footer is already invisible, as happens during
                    // repeated scroll-state changes away from the bottom.
                    if (footerView.getVisibility() != View.INVISIBLE) {
                        progressBar.stopLoadingAnimation();
                        textView.setVisibility(View.INVISIBLE);
                        footerView.setVisibility(View.INVISIBLE);
                    }

                    return;
                default:

                    return;
            }

            footerView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Wraps the live-channel adapter and adds one load-more footer after its items, so positions below
 * the wrapped count go to the wrapped adapter and the last position is the footer. Creation,
 * binding and lifecycle calls are routed by view type or holder class, and data observers are
 * registered directly on the wrapped adapter. Footer appearance comes from the stored tip, image
 * URL and loading state at bind time, or is pushed straight into the captured footer holder by
 * updateFooterState. A scroll listener added through setScrollListener forwards state changes only
 * when the list is scrolled to the bottom.
 */
package com.zalnotra.live.channel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvavia.android.address.form.holder.InflateUtils;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.channel.model.Component;
import com.zaldelio.android.R;

public class LazLiveChannelLoadMoreAdapter extends RecyclerView.Adapter {
    // view type of the trailing load-more footer
    private static final int LAZ_LIVE_CHANNEL_FOOT_TYPE = 0x00100001;
    /**
     * Always a LazDXLiveChannelRecyAdapter, since the constructor only accepts that type, which
     * lets getItemComponent cast it.
     */
    private final RecyclerView.Adapter wrappedAdapter;

    private String endImg;
    private CharSequence endTip;
    /**
     * The holder from the most recent footer inflation; it stays null until the footer is first
     * created, so updateFooterState does nothing before then.
     */
    private LoadMoreViewHolder footerHolder;
    /**
     * Read only when the footer is bound; changing it through setLoadingState does not redraw an
     * already bound footer.
     */
    private LoadingState loadingState = LoadingState.LOADING_COMPLETE;

    public enum LoadingState {
        LOADING,
        LOADING_COMPLETE,
        LOADING_END,
        LOADING_NON
    }

    /**
     * Stable ids follow the wrapped adapter, and getItemId gives the footer NO_ID.
     */
    public LazLiveChannelLoadMoreAdapter(LazDXLiveChannelRecyAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        setHasStableIds(wrappedAdapter.hasStableIds());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer type is a fixed value, so the wrapped adapter's own view types must never
        // equal it.
        if (viewType == LAZ_LIVE_CHANNEL_FOOT_TYPE) {
            View footView = InflateUtils.inflate(parent, R.layout.laz_live_channel_loadmore_footview, parent, false);
            footerHolder = new LoadMoreViewHolder(footView);
            StaggeredGridLayoutManager.LayoutParams params;
            ViewGroup.LayoutParams layoutParams = footView.getLayoutParams();
            // Inflating with attachToRoot false normally sets params from the parent, so this
            // branch only covers a layout that supplies none.
            if(layoutParams == null){
                params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 200);
                footView.setLayoutParams(params);
                layoutParams = footView.getLayoutParams();
            }
            // Full span makes the footer cross every column of a staggered grid instead of sitting
            // in one lane.
            if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
            // Height is forced to 200 pixels whatever the layout declares, and INVISIBLE states
            // keep this space reserved.
            layoutParams.height = 200;
            footView.setLayoutParams(layoutParams);
            return footerHolder;
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            // A null tip leaves the text from the layout or an earlier bind in place.
            if(this.endTip != null) {
                viewHolder.bindEndTip(this.endTip);
            }
            // The image must be bound before the state, because bindLoadingState reads the
            // hasEndImg flag set here.
            viewHolder.bindEndImg(this.endImg);
            viewHolder.bindLoadingState(this.loadingState);
        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The footer is never recycled, matching setIsRecyclable(false) in its holder.
        if (holder instanceof LoadMoreViewHolder) {
            return false;
        }
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach, detach and recycle callbacks for the footer are dropped so the wrapped adapter
        // only ever sees its own holders.
        if (holder instanceof LoadMoreViewHolder) {
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
        } else {
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    /**
     * The RecyclerView's observer lands on the wrapped adapter, so change notifications must be
     * raised there; its positions match because the footer sits after them.
     */
    @Override
    public final void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public final void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    /**
     * Each call adds one more listener. Only onScrollStateChanged is forwarded, and only when the
     * bottom is reached.
     */
    public final void setScrollListener(RecyclerView recyclerView, RecyclerView.OnScrollListener scrollListener) {
        if(recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    boolean hasScrollToBottom = hasScrollToBottom(recyclerView);
                    if(hasScrollToBottom) {
                        scrollListener.onScrollStateChanged(recyclerView, newState);
                    } else {
                        // Leaving the bottom switches the footer from a spinner to its end tip or
                        // image, unless it is already hidden.
                        updateFooterState(LoadingState.LOADING_NON);
                    }
                }

                private boolean hasScrollToBottom(RecyclerView recyclerView) {
                    if (recyclerView != null) {
                        // At the bottom when visible height plus scrolled distance covers the
                        // content, e.g. extent 1000 + offset 2000 >= range 3000.
                        return recyclerView.computeVerticalScrollExtent() + recyclerView
                                .computeVerticalScrollOffset() >= recyclerView
                                .computeVerticalScrollRange();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns null for the footer position. With 5 wrapped items, getItemCount is 6, so position 5
     * gives 6 and returns null.
     */
    public final Component getItemComponent(int position) {
        LazDXLiveChannelRecyAdapter adapter = (LazDXLiveChannelRecyAdapter) wrappedAdapter;
        int footCount = position + 1;
        if (footCount == getItemCount()) {
            return null;
        } else {
            return adapter.getComponent(position);
        }
    }

    /**
     * Changes only the views, not the loadingState field, so a later rebind restores the stored
     * state.
     */
    public final void updateFooterState(LoadingState loadingState) {
        if (footerHolder != null) {
            footerHolder.bindLoadingState(loadingState);
        }
    }

    /**
     * one more item for the footer
     */
    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public final long getItemId(int position) {
        // Positions at or past the wrapped count, which is the footer, get NO_ID.
        return (position >= 0 && position < wrappedAdapter.getItemCount()) ? wrappedAdapter.getItemId(position) : RecyclerView.NO_ID;
    }

    @Override
    public final int getItemViewType(int position) {
        // Same last-position test as getItemComponent: the final index is the footer.
        int footCount = position + 1;
        return footCount == getItemCount() ? LAZ_LIVE_CHANNEL_FOOT_TYPE : wrappedAdapter.getItemViewType(position);
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    public void setEndImg(String endImg) {
        this.endImg = endImg;
    }

    public void setEndTip(CharSequence endTip) {
        this.endTip = endTip;
    }

    public void setLoadingState(LoadingState loadingState) {
        this.loadingState = loadingState;
    }

    /**
     * Keeps references to the spinner, tip, image and root so state changes only toggle
     * visibility.
     */
    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private LazLoadingBar loadingBar;
        private TextView tipText;
        private TUrlImageView endImage;
        private boolean hasEndImg;
        private View footView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            // Not recyclable, so the RecyclerView keeps this holder and footerHolder stays the
            // view that is on screen.
            setIsRecyclable(false);
            footView = itemView;
            loadingBar = itemView.findViewById(R.id.laz_uik_load_more_footer_progress);
            tipText = itemView.findViewById(R.id.laz_uik_load_more_footer_text);
            endImage = (TUrlImageView) itemView.findViewById(R.id.laz_uik_load_more_footer_img);
            hasEndImg = false;
        }

        final void bindEndTip(CharSequence tipString) {
            tipText.setText(tipString);
        }

        /**
         * The URL is passed on even when null, and the flag records whether an end image should
         * replace the tip.
         */
        final void bindEndImg(String endImg) {
            endImage.setImageUrl(endImg);
            if(endImg != null) {
                hasEndImg = true;
            } else {
                hasEndImg = false;
            }
        }

        public final void bindLoadingState(LoadingState loadingState) {
            switch (loadingState) {
                // The footer is hidden but keeps its height. The spinner's own visibility is left
                // as it was.
                case LOADING_COMPLETE:
                    loadingBar.stopLoadingAnimation();
                    tipText.setVisibility(View.INVISIBLE);
                    endImage.setVisibility(View.INVISIBLE);
                    footView.setVisibility(View.INVISIBLE);
                    break;
                // The end state shows either the image or the tip, never both, chosen by
                // hasEndImg.
                case LOADING_END:
                    loadingBar.stopLoadingAnimation();
                    loadingBar.setVisibility(View.INVISIBLE);
                    if(hasEndImg) {
                        endImage.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.INVISIBLE);
                    } else {
                        tipText.setVisibility(View.VISIBLE);
                        endImage.setVisibility(View.INVISIBLE);
                    }
                    footView.setVisibility(View.VISIBLE);
                    break;
                case LOADING:
                    loadingBar.startLoadingAnimation();
                    loadingBar.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.INVISIBLE);
                    endImage.setVisibility(View.INVISIBLE);
                    footView.setVisibility(View.VISIBLE);
                    break;
                // Used when scrolling away from the bottom.
                case LOADING_NON:
                    // A footer hidden by LOADING_COMPLETE stays hidden. Otherwise the spinner
                    // stops and the end image or tip is shown.
                    if(footView.getVisibility() != View.INVISIBLE){
                        loadingBar.stopLoadingAnimation();
                        if(hasEndImg) {
                            endImage.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.INVISIBLE);
                        } else {
                            tipText.setVisibility(View.VISIBLE);
                            endImage.setVisibility(View.INVISIBLE);
                        }
                        footView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, while forwarding
 * every other position, view type and bind to the inner adapter unchanged. The footer exists only
 * in the LOADING and LOADING_END states. It shows "Loading..." or the end tip, and setLoadingState
 * sends the insert, remove or change notice for it. Inner data changes are relayed through an
 * observer registered in the constructor. bindRecyclerView installs the adapter on a list, adds
 * the caller's scroll listener and, on a grid, makes the footer span a whole row.
 */
package com.zalnotra.android.widgets.ui;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps a list adapter and adds a footer row after its items: "loading" while the next page
 * loads, the end tip when there is no more, nothing when loading is complete or off. The scroll
 * listener given to bindRecyclerView is added to the list, which it uses to ask for more.
 */
public class LazLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The inner adapter must not use this value as a view type, because onCreateViewHolder turns
     * any view type equal to it into a footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    /** The state of the footer. */
    public enum LodingState {
        /**
         * Only LOADING and LOADING_END show the footer row (see hasFooter); LOADING_COMPLETE and
         * LOADING_NON show none.
         */
        LOADING,
        LOADING_COMPLETE,
        LOADING_END,
        LOADING_NON
    }

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    /**
     * Starts without a footer, so a new adapter's count equals the inner count.
     */
    private LodingState loadingState = LodingState.LOADING_NON;
    private String endTip = "No more";

    @SuppressWarnings("rawtypes")
    public LazLoadMoreAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Inner positions can be relayed unchanged because the footer always sits after every
        // inner item; inserting 3 items at 2 in the inner list is also an insert at 2 here.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return inner;
    }

    /** Sets the list's adapter to this one and adds the scroll listener that asks for more. */
    public void bindRecyclerView(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        // The adapter is installed before the layout manager is read, and the span lookup is then
        // patched on whatever manager the list already has.
        recyclerView.setAdapter(this);
        if (listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The previous lookup is kept and still sizes every non-footer position. For example,
            // with span count 2 and 5 inner items, position 5 is the footer and gets 2 spans,
            // while positions 0 to 4 keep their old sizes.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        bindRecyclerView(recyclerView, listener);
    }

    /** Same as bindRecyclerView. */
    public void t(RecyclerView recyclerView, RecyclerView.OnScrollListener listener) {
        bindRecyclerView(recyclerView, listener);
    }

    public void setEndTip(String tip) {
        // A null tip becomes an empty string, so the footer never shows the text "null".
        endTip = tip == null ? "" : tip;
        if (loadingState == LodingState.LOADING_END) {
            // The footer's position is always the inner item count, and only a visible end tip
            // needs rebinding.
            notifyItemChanged(inner.getItemCount());
        }
    }

    public LodingState getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(LodingState state) {
        // A null state is treated as LOADING_NON, which removes the footer.
        LodingState s = state == null ? LodingState.LOADING_NON : state;
        boolean hadFooter = hasFooter();
        loadingState = s;
        boolean hasFooter = hasFooter();
        int footerPos = inner.getItemCount();
        // Footer presence is compared before and after the change. With 10 inner items, going from
        // LOADING_NON to LOADING inserts at 10, from LOADING to LOADING_END changes 10 so the text
        // rebinds, and from LOADING to LOADING_COMPLETE removes 10. Two footerless states send
        // nothing.
        if (hadFooter && !hasFooter) {
            notifyItemRemoved(footerPos);
        } else if (!hadFooter && hasFooter) {
            notifyItemInserted(footerPos);
        } else if (hasFooter) {
            notifyItemChanged(footerPos);
        }
    }

    /** Same as setLoadingState. */
    public void u(LodingState state) {
        setLoadingState(state);
    }

    private boolean hasFooter() {
        return loadingState == LodingState.LOADING || loadingState == LodingState.LOADING_END;
    }

    @Override
    public int getItemCount() {
        // The inner count plus at most one footer row.
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the inner count is the footer, so inner getItemViewType only
        // receives positions it owns.
        if (position >= inner.getItemCount()) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels; on a density of 3.0 this is 36 px on each side.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(loadingState == LodingState.LOADING ? "Loading..." : endTip);
            return;
        }
        inner.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Footer payloads are ignored and the full bind runs, since the footer has only its
            // text to update.
            onBindViewHolder(holder, position);
            return;
        }
        inner.onBindViewHolder(holder, position, payloads);
    }
}

/*
 * Shows every item of dataList and then at most one footer row, whose look footerState picks from
 * the layouts given to setMore, setNoMore and setError. The list-changing methods and the footer
 * switches all end in notifyDataSetChanged. A footer row exists only while its state has a
 * non-zero layout. Subclasses create and bind item holders; any position at or past the item count
 * is handled here as the footer, which is re-inflated when its state changes and calls the
 * matching listener each time it is bound.
 */
package com.zalnotra.aios.base.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over a list of items, with a footer that shows "loading more" (telling the
 * more listener when it shows), "no more" or a load error (with retry on click).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as the footer row's view type, so getItemViewTypeOf must never return it for an item.
     */
    public static final int TYPE_FOOTER = -10001;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick();
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    /** Hears about the error footer; a() is the retry (by default onErrorClick calls it). */
    public interface OnErrorListener {
        /**
         * By default, showing the error footer calls b and a click on it calls a, so a listener
         * can override just those two.
         */
        default void onErrorShow() {
            b();
        }

        default void onErrorClick() {
            a();
        }

        default void a() {
        }

        /** The error footer is shown (short name). */
        default void b() {
        }
    }

    /** Hears about the "no more" footer. */
    public interface OnNoMoreListener {
        default void onNoMoreShow() {
        }

        default void onNoMoreClick() {
        }
    }

    /**
     * FOOTER_NONE, or any state whose layout is 0, means there is no footer row.
     */
    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;
    private static final int FOOTER_ERROR = 3;

    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * Changing this list directly skips both the footer update and notifyDataSetChanged.
     */
    public List<T> dataList = new ArrayList<>();
    private final Context context;

    private int moreLayout;
    private int noMoreLayout;
    private int errorLayout;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private Object noMoreListener;
    private int footerState = FOOTER_NONE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // ---- data ----

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        // Returns null, not an exception, for a position outside the list, including the footer's.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public List<T> getAllData() {
        return dataList;
    }

    public void add(T item) {
        dataList.add(item);
        afterDataAdded();
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        afterDataAdded();
    }

    public void insert(T item, int index) {
        // The index is clamped: -3 inserts at 0, and 9 on a 5-item list appends at 5.
        dataList.add(Math.max(0, Math.min(index, dataList.size())), item);
        afterDataAdded();
    }

    public void clear() {
        dataList.clear();
        // An emptied list has no footer until new items or a footer switch bring one back.
        footerState = FOOTER_NONE;
        notifyDataSetChanged();
    }

    private void afterDataAdded() {
        // New data shows the loading footer only when a more listener is set and the list is not
        // already showing "no more" or an error. Example: after stopMore, addAll keeps the "no
        // more" footer until resumeLoadMore.
        if (moreListener != null && footerState != FOOTER_NO_MORE && footerState != FOOTER_ERROR) {
            footerState = FOOTER_MORE;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    // ---- footer ----

    public void setMore(int layoutRes, OnMoreListener listener) {
        // Like setError and setNoMore, this only stores values; the footer changes at the next
        // notify.
        moreLayout = layoutRes;
        moreListener = listener;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        errorLayout = layoutRes;
        errorListener = listener;
    }

    public void setNoMore(int layoutRes, Object listener) {
        noMoreLayout = layoutRes;
        noMoreListener = listener;
    }

    /** Shows the "loading more" footer again (after an error or "no more"). */
    public void resumeLoadMore() {
        // With no loading layout set, the footer is removed instead.
        footerState = moreLayout != 0 ? FOOTER_MORE : FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void stopMore() {
        // Switches to the "no more" footer, or removes the footer when that layout is 0.
        footerState = noMoreLayout != 0 ? FOOTER_NO_MORE : FOOTER_NONE;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        // Switches to the error footer, or removes the footer when that layout is 0.
        footerState = errorLayout != 0 ? FOOTER_ERROR : FOOTER_NONE;
        notifyDataSetChanged();
    }

    OnMoreListener getMoreListener() {
        return moreListener;
    }

    private int footerLayout() {
        switch (footerState) {
            case FOOTER_MORE:
                return moreLayout;
            case FOOTER_NO_MORE:
                return noMoreLayout;
            case FOOTER_ERROR:
                return errorLayout;
            default:
                return 0;
        }
    }

    protected boolean isFooterPosition(int position) {
        // The footer, when present, is always at dataList.size(), one past the last item.
        return position >= dataList.size();
    }

    // ---- adapter ----

    /** Makes the holder of an item. */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** Binds an item to its holder. */
    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    protected int getItemViewTypeOf(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items in state FOOTER_MORE with a loading layout set give 11 rows; with that
        // layout at 0 they give 10.
        return dataList.size() + (footerLayout() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? TYPE_FOOTER : getItemViewTypeOf(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer is wrapped in a FrameLayout that takes over the inflated view's layout
            // params, so the row can later swap in another footer layout.
            View footer = LayoutInflater.from(parent.getContext()).inflate(footerLayout(), parent, false);
            ViewGroup.LayoutParams lp = footer.getLayoutParams();
            FrameLayout box = new FrameLayout(parent.getContext());
            box.addView(footer, new FrameLayout.LayoutParams(lp.width, lp.height));
            box.setLayoutParams(lp);
            // The tag records which layout the box holds; bindFooter compares it to decide whether
            // to re-inflate.
            box.setTag(footerLayout());
            return new RecyclerView.ViewHolder(box) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding without payloads goes through the three-argument form with an empty list.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isFooterPosition(position)) {
            bindFooter(holder);
            return;
        }
        onBindItem(holder, position, payloads);
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        int layout = footerLayout();
        FrameLayout box = (FrameLayout) holder.itemView;
        // The tag is an autoboxed Integer, so equals compares values; a mismatch means the footer
        // state changed since the holder was made.
        if (!Integer.valueOf(layout).equals(box.getTag())) {
            box.removeAllViews();
            LayoutInflater.from(box.getContext()).inflate(layout, box, true);
            box.setTag(layout);
        }
        // Cleared first, because a reused holder would otherwise keep the click action of an
        // earlier footer state.
        holder.itemView.setOnClickListener(null);
        switch (footerState) {
            case FOOTER_MORE:
                if (moreListener != null) {
                    // Called on every bind of the footer, so each notifyDataSetChanged while
                    // loading calls onMoreShow again.
                    moreListener.onMoreShow();
                    holder.itemView.setOnClickListener(v -> moreListener.onMoreClick());
                }
                break;
            case FOOTER_ERROR:
                if (errorListener != null) {
                    errorListener.onErrorShow();
                    holder.itemView.setOnClickListener(v -> errorListener.onErrorClick());
                }
                break;
            case FOOTER_NO_MORE:
                // noMoreListener is stored as an Object; a listener of any other type is kept but
                // gets no callbacks and no click.
                if (noMoreListener instanceof OnNoMoreListener) {
                    ((OnNoMoreListener) noMoreListener).onNoMoreShow();
                    holder.itemView.setOnClickListener(v -> ((OnNoMoreListener) noMoreListener).onNoMoreClick());
                }
                break;
            default:
                break;
        }
    }
}

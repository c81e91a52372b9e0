// Stand-in for uikit's TRecyclerView: a RecyclerView with header and footer views (kept by
// wrapping the adapter in a HeaderViewAdapter) and item click / long-click listeners.
// m/n add a header (at the end / at an index), o adds a footer, p/q remove a header/footer.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {
    public interface OnItemClickListener {
        void a(TRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean a(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderViewAdapter wrapper;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            wrapper = null;
            super.setAdapter(null);
            return;
        }
        wrapper = adapter instanceof HeaderViewAdapter ? (HeaderViewAdapter) adapter
                : new HeaderViewAdapter(this, adapter);
        super.setAdapter(wrapper);
    }

    /** Adds a header view after the others. */
    public void m(View view) {
        n(headers.size(), view);
    }

    /** Adds a header view at index. */
    public void n(int index, View view) {
        if (view == null || headers.contains(view)) {
            return;
        }
        headers.add(Math.max(0, Math.min(index, headers.size())), view);
        changed();
    }

    /** Adds a footer view. */
    public void o(View view) {
        if (view == null || footers.contains(view)) {
            return;
        }
        footers.add(view);
        changed();
    }

    /** Removes a header view; true when it was one. */
    public boolean p(View view) {
        boolean removed = headers.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    /** Removes a footer view; true when it was one. */
    public boolean q(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** Items of the adapter, headers and footers included. */
    public int getItemCount() {
        return wrapper != null ? wrapper.getItemCount() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** The adapter wrapper that puts the header views before the items and the footers after. */
    public static class HeaderViewAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

        private final TRecyclerView owner;
        private final Adapter inner;

        @SuppressWarnings("unchecked")
        HeaderViewAdapter(TRecyclerView owner, Adapter inner) {
            this.owner = owner;
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        public int getHeadersCount() {
            return owner.headers.size();
        }

        public int getFootersCount() {
            return owner.footers.size();
        }

        public Adapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + inner.getItemCount() + getFootersCount();
        }

        @Override
        public int getItemViewType(int position) {
            int h = getHeadersCount();
            if (position < h) {
                return TYPE_HEADER_BASE + position;
            }
            int items = inner.getItemCount();
            if (position < h + items) {
                return inner.getItemViewType(position - h);
            }
            return TYPE_FOOTER_BASE + (position - h - items);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeadersCount()) {
                return new FixedHolder(owner.headers.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFootersCount()) {
                return new FixedHolder(owner.footers.get(viewType - TYPE_FOOTER_BASE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) {
                return;
            }
            final int itemPosition = position - getHeadersCount();
            inner.onBindViewHolder(holder, itemPosition);
            holder.itemView.setOnClickListener(owner.itemClickListener == null ? null : v ->
                    owner.itemClickListener.a(owner, v, holder.getAdapterPosition() - getHeadersCount(), getItemId(position)));
            holder.itemView.setOnLongClickListener(owner.itemLongClickListener == null ? null : v ->
                    owner.itemLongClickListener.a(owner, v, holder.getAdapterPosition() - getHeadersCount(), getItemId(position)));
        }

        private static final class FixedHolder extends ViewHolder {
            FixedHolder(View view) {
                super(detach(view));
            }

            private static View detach(View view) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return view;
            }
        }
    }
}

/*
 * Exposes TRecyclerView through MessageRecyclerViewInterface. Header and footer calls forward to
 * superclass methods, and click listeners are wrapped in forwarders that drop the recycler and id
 * arguments. getRawAdapter unwraps a HeaderViewAdapter to reach the adapter it wraps.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.MessageRecyclerViewInterface;
import com.taobao.uikit.feature.view.TRecyclerView;

public class MessageRecyclerView extends TRecyclerView implements MessageRecyclerViewInterface {

    public MessageRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public boolean removeHeaderView(View view) {
        return super.p(view);
    }

    @Override
    public void addHeaderView(View view) {
        super.m(view);
    }

    @Override
    public void addHeaderView(int i, View view) {
        super.n(i, view);
    }

    @Override
    public boolean removeFooterView(View view) {
        return super.q(view);
    }

    @Override
    public void addFooterView(View view) {
        super.o(view);
    }

    /**
     * Listener shapes that take only the item view and position; the forwarder classes adapt the
     * superclass callbacks to them.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener messageItemClickListener) {
        // Each call wraps the listener in a new forwarder and hands that to the superclass in
        // place of the earlier one.
        super.setOnItemClickListener(new ItemClickForwarder(messageItemClickListener));
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener messageItemLongClickListener) {
        super.setOnItemLongClickListener(new ItemLongClickForwarder(messageItemLongClickListener));
    }

    @Override
    public Adapter getRawAdapter() {
        Adapter adapter = getAdapter();
        // When the set adapter is a HeaderViewAdapter, its wrapped adapter is returned; any other
        // adapter, or null when none is set, comes back unchanged.
        return adapter instanceof HeaderViewAdapter ? ((HeaderViewAdapter) adapter).getWrappedAdapter() : adapter;
    }
}

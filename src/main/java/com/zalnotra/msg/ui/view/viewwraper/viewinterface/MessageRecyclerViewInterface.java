package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;

/** The message lists' recycler view: header and footer views, item clicks and the adapter set on it. */
public interface MessageRecyclerViewInterface {

    /**
     * Returns whether the view was removed.
     */
    boolean removeHeaderView(View view);

    void addHeaderView(View view);

    /**
     * The index places the view among the header views.
     */
    void addHeaderView(int index, View view);

    boolean removeFooterView(View view);

    void addFooterView(View view);

    void setOnItemClickListener(MessageRecyclerView.OnItemClickListener listener);

    void setOnItemLongClickListener(MessageRecyclerView.OnItemLongClickListener listener);

    /** The adapter the caller set (not the header/footer wrapper around it). */
    RecyclerView.Adapter getRawAdapter();
}

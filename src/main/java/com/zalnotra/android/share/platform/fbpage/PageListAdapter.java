/*
 * A RecyclerView adapter over the page list whose rows are PageViewHolder instances of the panel,
 * each wired to the adapter's item click listener.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewAdapter;

import java.util.List;

/**
 * The panel's page rows; each row reports its clicks to the adapter's item click listener.
 */
final class PageListAdapter extends ARecyclerViewAdapter<FacebookPageListResponse.PageData> {
    private final FacebookPagePanel panel;

    PageListAdapter(FacebookPagePanel panel, Context context, List<FacebookPageListResponse.PageData> pages) {
        super(context, pages);
        this.panel = panel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // PageViewHolder is an inner class, so each holder is created through the panel instance
        // and gets the listener that is set at the time the holder is created.
        return panel.new PageViewHolder(getOnItemClickListener());
    }
}

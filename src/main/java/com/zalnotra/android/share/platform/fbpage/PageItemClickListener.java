/*
 * Handles a tap on a row of the page list. It ignores positions outside the list, marks the tapped
 * row as selected, redraws the rows, and publishes to the tapped page.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.view.View;
import android.widget.AdapterView;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.ui.adapter.ARecyclerViewAdapter;

/**
 * A tapped page row becomes the selected (red) row, and the share is published to that page.
 */
final class PageItemClickListener implements AdapterView.OnItemClickListener {
    private final FacebookPagePanel panel;
    private final ARecyclerViewAdapter<FacebookPageListResponse.PageData> adapter;
    private final FacebookPageListResponse pageList;

    PageItemClickListener(FacebookPagePanel panel, ARecyclerViewAdapter<FacebookPageListResponse.PageData> adapter,
            FacebookPageListResponse pageList) {
        this.panel = panel;
        this.adapter = adapter;
        this.pageList = pageList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also guards against positions that do not match the current page list.
        if (position < 0 || position >= pageList.data.size()) {
            return;
        }
        // The selection is stored on the panel, where the rows read it when notifyDataSetChanged
        // rebinds them.
        panel.selectedIndex = position;
        adapter.notifyDataSetChanged();
        // Without a publisher, the tap changes only the selection.
        if (panel.publisher != null) {
            panel.publisher.publishToPage(pageList.data.get(position));
        }
    }
}

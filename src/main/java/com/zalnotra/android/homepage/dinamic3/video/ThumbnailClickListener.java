package com.zalnotra.android.homepage.dinamic3.video;

import android.view.View;

/** Click on a brand thumbnail: selects that brand in the strip and tells the adapter's listener. */
final class ThumbnailClickListener implements View.OnClickListener {
    private final BrandThumbnailAdapter adapter;
    private final int position;

    ThumbnailClickListener(BrandThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection is set before the full rebind so the strip redraws with the new highlight;
        // the listener is told afterwards and gets no position.
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick();
        }
    }
}

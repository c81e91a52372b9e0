package com.cyrarex.feimagesearch.cip.capture;

import android.view.View;

/** A tap on a photo wall cell: tells the adapter's item listener. */
final class ImageClickListener implements View.OnClickListener {

    private final ImageWallAdapter adapter;
    private final int position;

    ImageClickListener(ImageWallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing until the adapter has an item listener; the listener is read at tap
        // time.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick();
        }
    }
}

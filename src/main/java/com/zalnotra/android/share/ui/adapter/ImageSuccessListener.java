/*
 * Handles a successful gallery image request. When the holder still shows the request's position,
 * it records success in loadState, marks a CardSnapshotView card as loaded and shows the delivered
 * drawable.
 */
package com.zalnotra.android.share.ui.adapter;

import android.view.View;

import com.zalnotra.android.share.view.CardSnapshotView;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {
    final GalleryAdapter adapter;
    final int position;
    final GalleryAdapter.ViewHolder holder;

    ImageSuccessListener(int position, GalleryAdapter.ViewHolder holder, GalleryAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent imageEvent = (SuccPhenixEvent) event;
        // The tag is set in onBindViewHolder before the request starts; a mismatch means the
        // holder was rebound, so this stale drawable is dropped.
        if (position == ((Integer) holder.mImageView.getTag()).intValue()) {
            adapter.loadState.put(position, true);
            if (holder.itemView != null) {
                View view = holder.itemView;
                if (view != null && view instanceof CardSnapshotView) {
                    ((CardSnapshotView) view).setLoadingSuccess(true);
                }
            }
            holder.mImageView.setImageDrawable(imageEvent.getDrawable());
        }
        return false;
    }
}

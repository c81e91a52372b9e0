/*
 * Handles a failed gallery image request. When the holder still shows the request's position, it
 * records the failure in the adapter's loadState, marks a CardSnapshotView card as not loaded and
 * puts the placeholder back.
 */
package com.zalnotra.android.share.ui.adapter;

import android.view.View;

import com.zalnotra.android.share.view.CardSnapshotView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailListener implements com.taobao.phenix.intf.event.a_2 {
    final GalleryAdapter.ViewHolder holder;
    final GalleryAdapter adapter;
    final int position;

    ImageFailListener(int position, GalleryAdapter.ViewHolder holder, GalleryAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent imageEvent = (FailPhenixEvent) event;
        // A missing tag or a different position means the holder was rebound after the request
        // started, so this failure is ignored.
        if (holder.mImageView.getTag() != null
                && position == ((Integer) holder.mImageView.getTag()).intValue()) {
            adapter.loadState.put(position, false);
            if (holder.itemView != null) {
                View view = holder.itemView;
                if (view != null && view instanceof CardSnapshotView) {
                    ((CardSnapshotView) view).setLoadingSuccess(false);
                }
            }
            holder.mImageView.setImageResource(R.drawable.share_sdk_default_image_holder_icon);
        }
        return false;
    }
}

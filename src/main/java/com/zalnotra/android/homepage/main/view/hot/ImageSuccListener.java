/*
 * Handles a successful image load for a hot-list item. It unregisters itself from the image view
 * and, when the drawable has a positive intrinsic height, asks HorizontalScrollAdapter to apply
 * white-edge padding to that image.
 */
package com.zalnotra.android.homepage.main.view.hot;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccListener implements com.taobao.phenix.intf.event.a_2 {
    final HorizontalScrollAdapter.VerticalScrollAdapter.HotListItemHolder holder;
    ImageSuccListener(HorizontalScrollAdapter.VerticalScrollAdapter.HotListItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent successEvent = (SuccPhenixEvent) event;
        if (successEvent != null) {
            // Cleared first, so later loads on this image view no longer reach this listener.
            holder.image.succListener(null); // 清除监听
            BitmapDrawable drawable = successEvent.getDrawable();
            if (drawable != null) {
                drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (height > 0) {
                    HorizontalScrollAdapter.applyWhiteEdgePadding(holder.verticalAdapter.horizontalAdapter, holder.image, drawable);
                }
            }
        }
        // Returns false on every path.
        return false;
    }
}

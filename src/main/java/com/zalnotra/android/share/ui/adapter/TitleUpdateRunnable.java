/*
 * Posted to the title view to set the item's title again, but only while the title view's tag
 * still equals the bound position, so a run after the holder is rebound leaves the newer title
 * untouched.
 */
package com.zalnotra.android.share.ui.adapter;

import com.zalnotra.android.share.api.vo.SharePreviewData;

final class TitleUpdateRunnable implements Runnable {
    final int position;
    final GalleryAdapter.ViewHolder holder;
    final SharePreviewData.ExtraMapBean bean;

    TitleUpdateRunnable(GalleryAdapter.ViewHolder holder, int position, SharePreviewData.ExtraMapBean bean) {
        this.holder = holder;
        this.position = position;
        this.bean =bean;
    }

    @Override
    public final void run() {
        if (holder.lazSharePreviewTitle.getTag() != null
                && position == ((Integer) holder.lazSharePreviewTitle.getTag()).intValue()) {
            holder.lazSharePreviewTitle.setText(bean.getTitle());
        }
    }
}

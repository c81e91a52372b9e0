/*
 * Makes the gallery bullet container follow list scrolling. Each vertical delta is added to the
 * owning GalleryBulletView's scrollOffset, and the container's top margin shifts to match until
 * the offset passes scrollThreshold. After that the margin is pinned. The container's layout
 * params must be MarginLayoutParams, or the cast throws.
 */
package com.alvavia.android.pdp.core.view.bullet;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.utils.MrvLogger;

final class BulletScrollListener
        extends RecyclerView.OnScrollListener {
    final GalleryBulletView bulletView;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        ViewGroup.MarginLayoutParams layoutParams;
        super.onScrolled(recyclerView, dx, dy);
        // Scrolls with no vertical movement leave both the offset and the margin untouched.
        if (dy == 0) {
            return;
        }
        GalleryBulletView galleryBulletView = this.bulletView;
        galleryBulletView.scrollOffset += dy;

        MrvLogger.logDebug("PDP", UtTrackHelper.startBuilder("total = ").append(this.bulletView.scrollOffset).append(",dy = ").append(dy).toString());
        ViewGroup.LayoutParams viewParams = this.bulletView.container.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewParams;
        // move the bullets along with the list until the threshold is reached
        if (Math.abs(this.bulletView.scrollOffset) <= this.bulletView.scrollThreshold) {
            layoutParams = marginLayoutParams;

            MrvLogger.logDebug("PDP", UtTrackHelper.startBuilder("top margin1 = ").append(layoutParams.topMargin).toString());
            // The margin falls as the content scrolls up: with baseTopMargin 900 and dy 200 it
            // becomes 700. When the offset returns to 0, the margin is reset to exactly
            // baseTopMargin, which drops any accumulated drift.
            layoutParams.topMargin -= dy;
            MrvLogger.logDebug("PDP", UtTrackHelper.startBuilder("top margin = ").append(layoutParams.topMargin).toString());

            this.bulletView.container.setLayoutParams(viewParams);
            if (this.bulletView.scrollOffset == 0) {
                layoutParams.topMargin = bulletView.baseTopMargin;
                this.bulletView.container.setLayoutParams(viewParams);
            }
        }

        if (Math.abs(this.bulletView.scrollOffset) > bulletView.scrollThreshold) {
            layoutParams = marginLayoutParams;

            // Pinned value: with baseTopMargin 900 and scrollThreshold 500, any offset beyond ±500
            // gives a margin of 400.
            layoutParams.topMargin = this.bulletView.baseTopMargin - bulletView.scrollThreshold;

            this.bulletView.container.setLayoutParams(viewParams);
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    BulletScrollListener(GalleryBulletView bulletView) {
        super();
        this.bulletView = bulletView;
    }
}

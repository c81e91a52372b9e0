/*
 * Forwards each page selection in the gallery pager to the preview dialog, which rebinds the
 * review details and video playback for that page. Scroll offsets and scroll-state changes are
 * ignored.
 */
package com.alvavia.android.review.preview.dialog;

import androidx.viewpager.widget.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ReviewPreviewDialog dialog;

    PageChangeListener(ReviewPreviewDialog previewDialog) {
        dialog = previewDialog;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        dialog.selectPage(i);
    }
}

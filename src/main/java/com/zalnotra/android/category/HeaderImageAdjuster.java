/*
 * Runs once, posted on the header image from CategoryPageView.onFinishInflate, and sizes that
 * image to cover the search bar area.
 */
package com.zalnotra.android.category;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.widget.FrameLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

/**
 * Sets the header image to the search bar height plus JsBridgeUtils.spareValue, falling back to laz_ui_adapt_60dp
 * when the bar has no measured height yet.
 */
final class HeaderImageAdjuster implements Runnable {
    final CategoryPageView pageView;
    final FrameLayout layout;
    final FrameLayout.LayoutParams layoutParams;
    final TUrlImageView imageView;

    HeaderImageAdjuster(CategoryPageView pageView, FrameLayout layout, FrameLayout.LayoutParams layoutParams, TUrlImageView imageView) {
        this.pageView = pageView;
        this.layout = layout;
        this.layoutParams = layoutParams;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Child 1 is the search bar because the image was added first; with fewer than two
        // children the height starts at 0.
        int searchBarHeight = (this.layout != null && this.layout.getChildCount() > 1) ? this.layout.getChildAt(1).getMeasuredHeight() : 0;
        if (searchBarHeight <= 0 && this.pageView.getContext() != null) {
            searchBarHeight = this.pageView.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_60dp);
        }

        // E.g. a bar measured at 150 px with spareValue 24 gives 174, matching the bar's top
        // margin of 24.
        if (JsBridgeUtils.spareValue > 0) {
            searchBarHeight += JsBridgeUtils.spareValue;
        }

        // If the total stays 0, the height keeps its MATCH_PARENT value.
        if (searchBarHeight > 0 && this.layoutParams != null) {
            this.layoutParams.height = searchBarHeight;
        }

        // Setting the params again makes the view lay out with the new height.
        if (this.imageView != null && this.layoutParams != null) {
            this.imageView.setLayoutParams(this.layoutParams);
        }

    }
}

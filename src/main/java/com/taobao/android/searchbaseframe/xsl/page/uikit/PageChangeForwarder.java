package com.taobao.android.searchbaseframe.xsl.page.uikit;

import androidx.viewpager.widget.ViewPager;

final class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    final XslPageLayout layout;

    PageChangeForwarder(XslPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Read on every call, so a later setVPCallback takes effect immediately. Only selection is
        // forwarded.
        ViewPager.OnPageChangeListener pageChangeListener = this.layout.pageChangeListener;
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // When dragging or settling starts and the tab is not pinned at the bottom, the other lists
        // are scrolled to top.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
        } else {
            if (this.layout.getPinState() != XslPageLayout.PIN_TAB_BOTTOM) {
                this.layout.scrollOthersToTop();
            }
        }
    }
}

/*
 * Click listener that forwards a footer click to footer.delegate.loadMore().
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

final class FooterLoadMoreClickListener implements View.OnClickListener {

    final DxAdapterDelegate.EventFooter footer;

    FooterLoadMoreClickListener(DxAdapterDelegate.EventFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.delegate.loadMore();
    }
}

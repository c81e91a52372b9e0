/*
 * Click listener that forwards a footer click to footer.delegate.retry().
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

final class FooterRetryClickListener implements View.OnClickListener {

    final DxAdapterDelegate.EventFooter footer;

    FooterRetryClickListener(DxAdapterDelegate.EventFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.delegate.retry();
    }
}

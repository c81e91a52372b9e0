/*
 * Click listener that forwards a footer click to footer.delegate.reload().
 */
package com.zalnotra.aios.base.dinamic;

import android.view.View;

final class FooterReloadClickListener implements View.OnClickListener {

    final DxAdapterDelegate.EventFooter footer;

    FooterReloadClickListener(DxAdapterDelegate.EventFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        footer.delegate.reload();
    }
}

/*
 * Runnable that, when run, clears the isAppearing flag on the PopLayerBean it was given at
 * construction.
 */
package com.zalnotra.android.search.srp;

import com.zalnotra.android.search.srp.voucher.PopLayerBean;

final class PopLayerResetTask implements Runnable {
    final PopLayerBean bean;

    PopLayerResetTask(final PopLayerBean bean) {
        this.bean = bean;
    }

    @Override
    public final void run() {
        bean.isAppearing = false;
    }
}

/*
 * When run, asks the owner's engine for "omlp_voucher" data with the bundle built by
 * GeneralShoppingEvent; the engine is looked up through the owner at run time, not at
 * construction.
 */
package com.zalnotra.android.traffic.landingpage.dx.event;

import android.os.Bundle;

final class VoucherLoginRunnable implements Runnable {
    final GeneralShoppingEvent owner;

    final Bundle bundle;

    VoucherLoginRunnable(GeneralShoppingEvent owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        this.owner.engine.requestData(this.bundle, "omlp_voucher");
    }
}

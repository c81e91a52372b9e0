/*
 * Runnable that defers one presenter action chosen by kind. Kind 0 dismisses an EnterPresenter's
 * splash. Any other kind has an OmlpSilkRoadPresenter's engine request the app_exclusive_price
 * data with platform set to android. run() casts the payload unchecked, so it must be the type its
 * kind expects.
 */
package com.zalnotra.activities;

import android.os.Bundle;

import com.zalnotra.android.traffic.omlp.OmlpSilkRoadPresenter;
import com.zalnotra.app_init.enter.EnterPresenter;

public final class PresenterTask implements Runnable {
    public final int kind;
    public final Object payload;
    public PresenterTask(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((EnterPresenter) payload).dismissSplash();
                break;
            default:
                OmlpSilkRoadPresenter omlpSilkRoadPresenter = (OmlpSilkRoadPresenter) payload;
                Bundle bundle = new Bundle();
                bundle.putString("platform", "android");
                omlpSilkRoadPresenter.getEngine().requestData(bundle, "app_exclusive_price");
        }
    }
}

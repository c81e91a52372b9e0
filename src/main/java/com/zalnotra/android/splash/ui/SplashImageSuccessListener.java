/*
 * Phenix event listener for a successful splash image load. onHappen casts the event to
 * SuccPhenixEvent, hands it with the owning view to SplashImageView.onImageSucceeded, and returns
 * false.
 */
package com.zalnotra.android.splash.ui;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

public final class SplashImageSuccessListener implements a_2 {
    public final SplashImageView splashImageView;

    public SplashImageSuccessListener(SplashImageView splashImageView) {
        this.splashImageView = splashImageView;
    }

    @Override
    public final boolean onHappen(PhenixEvent e) {
        SuccPhenixEvent event = (SuccPhenixEvent) e;
        SplashImageView.onImageSucceeded(this.splashImageView, event);
        return false;
    }
}

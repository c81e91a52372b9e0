/*
 * Phenix event listener for a failed splash image load. onHappen casts the event to
 * FailPhenixEvent, passes the owning view to SplashImageView.notifyIntervalZero, and returns
 * false.
 */
package com.zalnotra.android.splash.ui;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.a_2;

public final class SplashImageFailListener implements a_2 {
    public final SplashImageView splashImageView;

    public SplashImageFailListener(SplashImageView splashImageView) {
        this.splashImageView = splashImageView;
    }

    @Override
    public final boolean onHappen(PhenixEvent e) {
        FailPhenixEvent event = (FailPhenixEvent) e;
        SplashImageView.notifyIntervalZero(this.splashImageView);
        return false;
    }
}

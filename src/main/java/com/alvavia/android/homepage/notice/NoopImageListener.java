/*
 * Success listener for a Phenix fetch whose result is not used: it takes the event, does nothing
 * with it and returns false.
 */
package com.alvavia.android.homepage.notice;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class NoopImageListener implements IPhenixListener {
    @Override
    public final boolean onHappen(PhenixEvent event) {
        SuccPhenixEvent phenixEvent = (SuccPhenixEvent) event;
        return false;
    }
}

/*
 * Image-event listener that casts the event to FailPhenixEvent and returns true without touching
 * any view.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class SilentFailListenerTwo implements com.taobao.phenix.intf.event.a_2 {
    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent e = (FailPhenixEvent) event;
        return true;
    }
}

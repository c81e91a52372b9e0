/*
 * Callback for a failed image load: it casts the event to a failure event and returns false
 * without acting on it.
 */
package com.zalnotra.android.videosdk.widget;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

final class PhenixFailEventListener implements IPhenixListener {
    PhenixFailEventListener() {
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        FailPhenixEvent failEvent = (FailPhenixEvent)event;

        return false;
    }
}

/*
 * Ends a pending image load with an IOException whose message is the failure event's result code
 * as text.
 */
package com.taobao.taopai.media.android;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.a_2;

import java.io.IOException;

import io.reactivex.SingleEmitter;

final class PhenixFailureHandler implements a_2 {
    private final SingleEmitter callback;

    PhenixFailureHandler(SingleEmitter callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SingleEmitter callback = this.callback;

        FailPhenixEvent phenixEvent = (FailPhenixEvent) event;
        // Only the code is kept; for example a result code of 404 gives the message "404".
        callback.onError(new IOException("" + phenixEvent.getResultCode()));
        return true;
    }
}

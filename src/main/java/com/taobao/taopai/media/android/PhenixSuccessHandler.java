/*
 * Completes a pending image load with the drawable carried by the success event.
 * PhenixBitmapLoader later casts that value back in toBitmap and release.
 */
package com.taobao.taopai.media.android;

import com.taobao.phenix.cache.memory.f_2;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.intf.event.a_2;

import io.reactivex.SingleEmitter;

final class PhenixSuccessHandler implements a_2 {
    private final SingleEmitter callback;

    PhenixSuccessHandler(SingleEmitter callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onHappen(PhenixEvent event) {
        SingleEmitter emitter = this.callback;
        SuccPhenixEvent phenixEvent = (SuccPhenixEvent) event;
        if (!phenixEvent.a()) {
            String.format("bitmap is not cached memory: %s", phenixEvent.getUrl());
        }

        // The cast runs before emission, so a drawable of another type throws ClassCastException
        // here instead of reaching the subscriber.
        emitter.onSuccess((f_2) phenixEvent.getDrawable());

        return true;
    }
}

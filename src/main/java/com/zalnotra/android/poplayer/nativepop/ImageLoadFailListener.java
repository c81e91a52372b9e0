/*
 * Failure callback for the pop image load: it hides the view and closes the pop with reason
 * poplayerLoadImageFail, so a pop whose image fails is closed instead of displayed.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.poplayer.track.module.OnePopModule;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageLoadFailListener implements com.taobao.phenix.intf.event.a_2 {
    final PopImageView owner;

    ImageLoadFailListener(PopImageView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onHappen(@NonNull PhenixEvent event) {
        // The cast means this listener must only receive failure events; any other event type
        // would throw ClassCastException here.
        FailPhenixEvent failEvent = (FailPhenixEvent) event;
        this.owner.setVisibility(View.INVISIBLE);
        this.owner.close(OnePopModule.OnePopLoseReasonCode.OnViewJSClose, "poplayerLoadImageFail", null, null);
        return false;
    }
}

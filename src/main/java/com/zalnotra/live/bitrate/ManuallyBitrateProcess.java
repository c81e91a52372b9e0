/*
 * Forwards a code level picked by the user to the attached view, dropping it when no listener is
 * attached.
 */
package com.zalnotra.live.bitrate;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.a_2;
import com.zalnotra.live.anchor.model.StreamCodeLevel;
import com.zalnotra.live.fans.view.BitrateListener;
import com.zalnotra.live.fans.view.FansLiveViewImpl;

public final class ManuallyBitrateProcess extends a_2 {

    private com.zalnotra.live.fans.view.BitrateListener listener;

    public final void selectCodeLevel(StreamCodeLevel codeLevel) {

        // The manager's stopMonitoring clears the listener, so picks made after it are ignored.
        if (listener == null) {
            return;
        }
        ((FansLiveViewImpl) listener).onManualBitrate(codeLevel);
    }

    public final void clearListener() {
        listener = null;
    }

    public final void setListener(FansLiveViewImpl bitrateListener) {
        this.listener = bitrateListener;
    }
}

/*
 * When video setup reports init, onInit initializes the uploader with the application held in
 * LazGlobal; if i$c is set and B.a returns true for id 40765, i$c.b gets the call instead.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.uploader.UploaderInitializer;
import com.zalnotra.android.videoenable.adapter.VideoInitCallback;

/**
 * Video init callback.
 */
public final class VideoInitListener implements VideoInitCallback {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    VideoInitListener() {
    }

    @Override
    public final void onInit() {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40765)) {
            UploaderInitializer.init(LazGlobal.application);
            return;
        }
        ipChange.b(40765, new Object[]{this});
    }
}

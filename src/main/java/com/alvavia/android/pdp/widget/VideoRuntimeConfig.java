/*
 * Supplies the video SDK session runtime with the shared Mtop instance, the current account's id
 * and name, a fixed business code and spm prefix, and a shop id of 0. AriseVideoView creates a new
 * instance each time it initialises that runtime on a click.
 */
package com.alvavia.android.pdp.widget;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;

import mtopsdk.mtop.intf.Mtop;

final class VideoRuntimeConfig implements com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks {
    @Override
    public final Mtop getMtopInstance() {
        return MtopProvider.getMtop();
    }

    @Override
    public final String getUserId() {
        return LazAccountProvider.getInstance().getId();
    }

    @Override
    public final String getUserName() {
        return LazAccountProvider.getInstance().getName();
    }

    @Override
    public final long getShopId() {
        return 0L;
    }

    @Override
    public final String getAppBizCode() {
        return "Lazada_buyer";
    }

    @Override
    public final String getSpmA() {
        return "a2a4p";
    }
}

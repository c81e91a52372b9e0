/*
 * Supplies the video SDK session started by PreviewPopupLauncher with the same values as
 * VideoRuntimeConfig: fixed tracking and business codes, a shop id of 0, the current account's id
 * and name, and the shared Mtop instance.
 */
package com.alvavia.android.review.preview.plugin;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class PluginVideoRuntimeConfig implements VideoSdkRuntimeCallbacks {
    
    @Override
    public final String getSpmA() {
        return "a2a4p";
    }

    @Override
    public final String getAppBizCode() {
        return ("Lazada_buyer");
    }

    @Override
    public final long getShopId() {
        return 0;
    }

    @Override
    public final String getUserId() {
        // These are read from LazAccountProvider on each call rather than stored in the object.
        return LazAccountProvider.getInstance().getId();
    }

    @Override
    public final String getUserName() {
        return LazAccountProvider.getInstance().getName();
    }

    @Override
    public final Mtop getMtopInstance() {
        return MtopProvider.getMtop();
    }

}

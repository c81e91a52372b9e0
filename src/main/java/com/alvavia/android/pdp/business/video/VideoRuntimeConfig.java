/*
 * Supplies fixed app identifiers, plus the signed-in account's id and name, to the video SDK's
 * SessionRuntime. PlayClickListener initialises SessionRuntime with a new instance on each tap.
 */
package com.alvavia.android.pdp.business.video;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class VideoRuntimeConfig implements VideoSdkRuntimeCallbacks {
    @Override
    public final String getAppBizCode() {
        return "Lazada_buyer";
    }

    @Override
    public final Mtop getMtopInstance() {
       return com.alibaba.poplayer.utils.MtopProvider.getMtop();
    }

    @Override
    public final long getShopId() {
        // No shop is tied to this player, so the id is a fixed 0.
        return 0;
    }

    @Override
    public final String getSpmA() {
        return "a2a4p";
    }

    @Override
    public final String getUserId() {
        return LazAccountProvider.getInstance().getId();
    }

    @Override
    public final String getUserName() {
        return LazAccountProvider.getInstance().getName();
    }
}

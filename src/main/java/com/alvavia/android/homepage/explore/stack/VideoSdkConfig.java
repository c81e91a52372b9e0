/*
 * Supplies the video SDK runtime with a fixed business code and tracking value, the signed-in
 * account's id and name, a shop id of 0 and the network client instance. StackCardAdapter passes a
 * new instance of this class to the runtime's init.
 */
package com.alvavia.android.homepage.explore.stack;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class VideoSdkConfig implements VideoSdkRuntimeCallbacks {

    @Override
    public String getAppBizCode() {
        return "Lazada_buyer";
    }

    @Override
    public String getUserId() {
        // Looked up from the account provider on each call rather than stored.
        return LazAccountProvider.getInstance().getId();
    }

    @Override
    public String getUserName() {
        return LazAccountProvider.getInstance().getName();
    }

    @Override
    public long getShopId() {
        return 0;
    }

    @Override
    public Mtop getMtopInstance() {
        return com.alibaba.poplayer.utils.MtopProvider.getMtop();
    }

    @Override
    public String getSpmA() {
        return "a2a4p";
    }
}

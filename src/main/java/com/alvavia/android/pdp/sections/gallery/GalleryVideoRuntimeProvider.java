/*
 * Answers the video SDK's runtime questions. The shop id is always zero, and the business code and
 * page prefix are constant strings. User id and name are read from the account provider singleton
 * whenever asked, and the network client comes from a shared provider.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class GalleryVideoRuntimeProvider implements VideoSdkRuntimeCallbacks {
    @Override
    public final long getShopId() {
        return 0L;
    }

    @Override
    public final String getAppBizCode() {
        return "Lazada_buyer";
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
    public final Mtop getMtopInstance() {
        return com.alibaba.poplayer.utils.MtopProvider.getMtop();
    }

    @Override
    public final String getSpmA() {
        return "a2a4p";
    }
}

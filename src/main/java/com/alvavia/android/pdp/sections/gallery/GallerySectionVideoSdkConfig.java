/*
 * Answers the video runtime's configuration queries. User id and name are read from the account
 * provider on every call, so they follow the current login. The shop id, business code and
 * tracking code are fixed values.
 */
package com.alvavia.android.pdp.sections.gallery;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoRuntimeConfig;

import mtopsdk.mtop.intf.Mtop;

public final class GallerySectionVideoSdkConfig implements VideoRuntimeConfig {

    /**
     * Package-private, so instances can only be created from within this package.
     */
    GallerySectionVideoSdkConfig() {}

    @Override
    public long getShopId() {
        return 0;
    }

    @Override
    public String getUserId() {
        return LazAccountProvider.getInstance().getId();
    }

    @Override
    public String getUserName() {
        return LazAccountProvider.getInstance().getName();
    }

    @Override
    public Mtop getMtopInstance() {
        return MtopProvider.getMtop();
    }

    @Override
    public String getAppBizCode() {
        return "Lazada_buyer";
    }

    @Override
    public String getSpmA() {
        return "a2a4p";
    }
}

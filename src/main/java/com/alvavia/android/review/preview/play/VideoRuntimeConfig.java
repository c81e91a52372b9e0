/*
 * Supplies the video SDK session, which ShowVideoRunnable initialises, with fixed tracking and
 * business codes, a shop id of 0, the signed-in account's id and name, and the shared Mtop
 * instance.
 */
package com.alvavia.android.review.preview.play;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class VideoRuntimeConfig implements VideoSdkRuntimeCallbacks {

    @Override
    public final String getSpmA() {
        return "a2a4p";
    }

    @Override
    public final String getAppBizCode() {
        return "Lazada_buyer";
    }

    @Override
    public final long getShopId() {
        return 0;
    }

    @Override
    public final String getUserId() {
        // These are read from LazAccountProvider on each call, so they reflect whoever is signed
        // in at that moment.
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

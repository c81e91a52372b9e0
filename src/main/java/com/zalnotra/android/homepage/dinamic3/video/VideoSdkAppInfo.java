/*
 * Supplies the video SDK runtime with app and user details when VideoContentFragment starts
 * SessionRuntime. The account id and name come from LazAccountProvider and the Mtop instance from
 * MtopProvider; the two codes are fixed strings and the shop id is 0. Each getter returns whatever
 * i$c's handler gives instead when B.a accepts its id.
 */
package com.zalnotra.android.homepage.dinamic3.video;

import com.android.alibaba.ip.B;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

public final class VideoSdkAppInfo implements VideoSdkRuntimeCallbacks {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    /**
     * Package-private, so only code in this package, such as VideoContentFragment, can create it.
     */
    VideoSdkAppInfo() {
    }

    @Override
    public long getShopId() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        // Without a handler the shop id is always 0L.
        return (change == null || !B.a(change, 46778)) ? 0L : ((Number) change.b(46778, new Object[]{this})).longValue();
    }

    @Override
    public String getUserId() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        // The account is read from the provider on every call and not cached here.
        return (change == null || !B.a(change, 46777)) ? LazAccountProvider.getInstance().getId() : (String) change.b(46777, new Object[]{this});
    }

    @Override
    public String getUserName() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        return (change == null || !B.a(change, 46779)) ? LazAccountProvider.getInstance().getName() : (String) change.b(46779, new Object[]{this});
    }

    @Override
    public String getSpmA() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        return (change == null || !B.a(change, 46782)) ? "a2a4p" : (String) change.b(46782, new Object[]{this});
    }

    @Override
    public String getAppBizCode() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        return (change == null || !B.a(change, 46781)) ? "Lazada_buyer" : (String) change.b(46781, new Object[]{this});
    }

    @Override
    public Mtop getMtopInstance() {
        com.android.alibaba.ip.runtime.a_2 change = i$c;
        // Hands the SDK the shared Mtop instance from MtopProvider rather than creating one here.
        return (change == null || !B.a(change, 46780)) ? MtopProvider.getMtop() : (Mtop) change.b(46780, new Object[]{this});
    }
}

/*
 * Lets the host app hand the SDK its Mtop client, business code, user, shop and spm value.
 */
package com.zalnotra.android.videosdk.runtime;

import mtopsdk.mtop.intf.Mtop;

public interface VideoSdkRuntimeCallbacks {
    Mtop getMtopInstance();

    String getAppBizCode();
    String getUserId();

    String getUserName();

    String getSpmA();

    long getShopId();
}

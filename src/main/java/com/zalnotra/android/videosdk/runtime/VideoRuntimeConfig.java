package com.zalnotra.android.videosdk.runtime;

import mtopsdk.mtop.intf.Mtop;

/**
 * What the video SDK needs to know about the app that hosts it: the shop and user it plays
 * for, the network client, and the business code and spm-a used in its tracking.
 */
public interface VideoRuntimeConfig {
    /**
     * The interface gives no defaults; every host must answer each getter.
     */
    long getShopId();

    String getUserId();

    String getUserName();

    Mtop getMtopInstance();

    String getAppBizCode();

    String getSpmA();
}

/*
 * Logs a failed OkHttp call when debugging is on and sets the shared mDohUseEdgeIpReplaceFail
 * flag, which LazDnsOverHttps.getClient reads to stop building edge-IP clients.
 */
package com.zalnotra.android.phenix.dns.doh;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.phenix.dns.DnsDebugSwitch;

import java.io.IOException;

import okhttp3.EventListener;

final class EdgeIpFailListener extends EventListener {

    /**
     * 请求失败方法
     */
    @Override
    public void callFailed(okhttp3.Call call, IOException ioe) {
        if (DnsDebugSwitch.isEnabled()) {
            AppLogger.error("LazDnsOverHttps", "getClient,callFailed,ioe:" + ioe + ",cause:" + ioe.getCause());
        }
        // 失败一次就认为不再使用edgeip
        LazDohStateMgr.DohStateHolder.instance.mDohUseEdgeIpReplaceFail.set(true);
    }
}

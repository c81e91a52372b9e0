/*
 * Reports NetworkStatusError as no-net once an APP_INFO NetworkInfoCollector element shows a weak
 * or absent network, and OK otherwise.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import android.taobao.windvane.jsbridge.HashMapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 鱼鹰侦听网络异常
 */

public final class NetworkStatusAnalyzer implements StageAnalyzer {

    /**
     * The flag is sticky: nothing in this class clears it, so a later good reading does not undo
     * an earlier bad one.
     */
    private boolean networkError = false;

    @Override
    public final Reasons getReasons() {
        if (networkError) {
            HashMap reasons = HashMapFactory.of("NetworkStatusError", "no-net");
            // Only the error case returns value details, so this key reaches detail maps only when
            // the network was bad.
            return new Reasons(reasons, reasons);
        }
        HashMap reasons = HashMapFactory.of("NetworkStatusError","OK");
        return new Reasons(reasons,null);
    }

    @Override
    public final void onElement(StageElement stageElement) {

        final String bizType = stageElement.getBizType();
        final String stageName = stageElement.getStageName();

        if ("APP_INFO".equals(bizType) && "NetworkInfoCollector".equals(stageName)) {
            Map<String,Object> kvs = stageElement.getValues();
            if(kvs == null){
                return;
            }

            // Values are compared by toString, so a Boolean true and the string 'true' both count
            // for isWeakNet, and networkInfo must read exactly 'no-net'.
            Object errStatus = kvs.get("isWeakNet");
            if(null != errStatus && "true".equals(errStatus.toString())){
                networkError = true;
            }
            errStatus = kvs.get("networkInfo");
            if(null != errStatus && "no-net".equals(errStatus.toString())){
                networkError = true;
            }

        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}

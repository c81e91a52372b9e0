/*
 * Static relay that hands each sync outcome, with its source type, to the shared
 * SmartHeartManager, which uses it to lengthen or shorten the heartbeat period.
 */
package com.taobao.message.sync.smartheart;

import android.taobao.windvane.util.d_2;

public final class GlobalSynStatusListener {

    public static void onError(int fromType){
        d_2.l(4, "GlobalSynStatusListener","onError()"+fromType);
        // The manager ignores this call while its smart-heartbeat switch is off.
        SmartHeartManager.getInstance().onError(fromType);
    }

    public static void onSuccess(int fromType){
        d_2.l(4, "GlobalSynStatusListener","onSuccess() fromType:"+fromType);
        SmartHeartManager.getInstance().onSuccess(fromType);
    }

    private GlobalSynStatusListener(){
    }

    private static GlobalSynStatusListener instance;
    public static GlobalSynStatusListener getInstance() {
        if(instance == null){
            synchronized (GlobalSynStatusListener.class) {
                instance = new GlobalSynStatusListener();
            }
        }
        return instance;
    }
}

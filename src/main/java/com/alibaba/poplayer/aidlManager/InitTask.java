/*
 * Runs one of two startup actions on whatever thread executes it: type 0 hands target to
 * PopAidlInfoManager.bind, and any other type hands it to LazadaWebInit.initUcCore.
 */
package com.alibaba.poplayer.aidlManager;

import android.app.Application;

import com.zalnotra.android.lazadarocket.LazadaWebInit;

public final class InitTask implements Runnable {
    public final int type;
    public final Object target;

    public InitTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // target must suit the branch's cast, or run throws ClassCastException.
        switch (this.type) {
            case 0:
                PopAidlInfoManager.bind((PopAidlInfoManager) this.target);
                return;
            default:
                LazadaWebInit.initUcCore((Application) this.target);
                return;
        }
    }
}

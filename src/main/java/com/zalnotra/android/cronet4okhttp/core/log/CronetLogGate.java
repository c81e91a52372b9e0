/*
 * Reports whether Cronet logging is on by asking the helper for its current config on each call;
 * with no config it answers false.
 */
package com.zalnotra.android.cronet4okhttp.core.log;

import com.zalnotra.android.cronet4okhttp.cfg.ILazCronetCfg;
import com.zalnotra.android.cronet4okhttp.core.LazCronetHelper;

import kotlin.jvm.JvmStatic;

public final class CronetLogGate {

    @JvmStatic
    public static boolean isEnabled() {
        ILazCronetCfg cronetCfg = LazCronetHelper.INSTANCE.getLazOkhttpCronetCfg();
        return cronetCfg == null ? false : cronetCfg.isLogEnabled();
    }

}

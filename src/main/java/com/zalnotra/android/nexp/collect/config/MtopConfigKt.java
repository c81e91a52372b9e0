/*
 * Fetches the module registered under "mtop" from the NExpConfigManager singleton and casts it to
 * NExpMtopConfig. A null result casts to null, while an object of another type throws
 * ClassCastException.
 */
package com.zalnotra.android.nexp.collect.config;

import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.mtop.NExpMtopConfig;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

/**
 * 获取mtop模块配置
 */
public final class MtopConfigKt {
    @JvmStatic
    @Nullable
    public static final NExpMtopConfig getMtopConfig() {
        NExpConfigManager.getInstance();
        return (NExpMtopConfig) NExpConfigManager.getInstance().getModule("mtop");
    }
}

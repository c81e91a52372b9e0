/*
 * Abstract receiver that is handed a parsed NExpBaseConfig once one is ready.
 */
package com.zalnotra.android.nexp.common;

import com.zalnotra.android.nexp.NExpBaseConfig;

/**
 * Desc : 配置回调
 */

public abstract class ConfigCallback {
    protected abstract void onConfigReady(NExpBaseConfig config);
}

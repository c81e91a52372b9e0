/*
 * Config callback that, once a module config is ready, hands a fixed code, its map and its
 * interceptors to the owning NExpManager's buildAndReport.
 */
package com.zalnotra.android.nexp;

import com.zalnotra.android.nexp.common.ConfigCallback;

import java.util.HashMap;
import java.util.Map;

final class NExpMapCallback extends ConfigCallback {
    final NExpManager owner;
    final int code;
    final Map map;
    final NExpMapBuilder.Interceptor[] builders;

    /**
     * The code is always 94001; only the manager, map and interceptors vary.
     */
    NExpMapCallback(NExpManager manager, HashMap map, NExpMapBuilder.Interceptor[] interceptors) {
        this.owner = manager;
        this.code = 94001;
        this.map = map;
        this.builders = interceptors;
    }

    @Override
    protected final void onConfigReady(NExpBaseConfig config) {
        // Passes the ready config along with the state captured at construction.
        this.owner.buildAndReport(this.code, this.map, config, this.builders);
    }
}

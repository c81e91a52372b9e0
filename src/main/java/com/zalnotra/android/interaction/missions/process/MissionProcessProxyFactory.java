/*
 * Lazily creates and caches one process proxy per indicator type. LiveStream gets a
 * DurationProcessProxy, and every other type gets its own BrowsePageProcessProxy.
 */
package com.zalnotra.android.interaction.missions.process;

import android.util.ArrayMap;

import com.zalnotra.android.interaction.api.mission.LAIndicatorType;
import com.zalnotra.android.interaction.api.mission.MissionController;

/**
 * A factory for getting {@link com.zalnotra.android.interaction.missions.process.MissionProcessProxy}
 */
public final class MissionProcessProxyFactory {

    private final ArrayMap<LAIndicatorType, MissionController> proxies = new ArrayMap<>();

    public final MissionController getProxy(LAIndicatorType indicatorType) {
        MissionController controller = proxies.get(indicatorType);
        // Reuse means every launch for a type shares one proxy, along with its busy flag and
        // stored fields.
        if (controller != null) return controller;

        MissionProcessProxy newProxy;
        if (indicatorType == LAIndicatorType.LiveStream) {
            newProxy = new DurationProcessProxy();
        } else {
            newProxy = new BrowsePageProcessProxy();
        }
        proxies.put(indicatorType, newProxy);
        return newProxy;
    }

}

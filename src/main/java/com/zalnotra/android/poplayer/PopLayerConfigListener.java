/*
 * Bridges Orange config updates to the layer manager: each update callback forwards its map,
 * together with the owner and layer manager captured at construction, to LazLayerMgrAdapter's
 * static onConfigUpdate.
 */
package com.zalnotra.android.poplayer;

import com.taobao.orange.OConfigListener;

import java.util.Map;

public final class PopLayerConfigListener implements OConfigListener {
    public final LazLayerMgrAdapter owner;
    public final com.alibaba.poplayer.layermanager.f_2 layerManager;

    public PopLayerConfigListener(LazLayerMgrAdapter owner,
                                  com.alibaba.poplayer.layermanager.f_2 layerManager) {
        this.owner = owner;
        this.layerManager = layerManager;
    }

    @Override
    public void onConfigUpdate(String s, Map<String, String> map) {
        // The string argument s is not forwarded; only the map reaches the handler.
        LazLayerMgrAdapter.onConfigUpdate(owner, layerManager, map);
    }
}

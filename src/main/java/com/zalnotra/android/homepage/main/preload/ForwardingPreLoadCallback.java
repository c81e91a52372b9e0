/*
 * Bridges loader results into a PreLoadManager: each callback, with its source type, is passed to
 * PreLoadManager.deliverResult for the stored manager.
 */
package com.zalnotra.android.homepage.main.preload;

import java.io.Serializable;

public final class ForwardingPreLoadCallback implements IPreLoadCallback {

    public final PreLoadManager manager;

    public ForwardingPreLoadCallback(PreLoadManager manager){
        this.manager = manager;
    }

    @Override
    public void callback(Serializable data, IPreLoader.Type type){
        PreLoadManager.deliverResult(manager, data, type);
    }
}

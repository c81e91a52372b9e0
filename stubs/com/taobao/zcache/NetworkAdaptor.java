// Stand-in for the offline cache's network hook (com.taobao.zcache.NetworkAdaptor): what an
// app-supplied network (IZCacheNetworkService) returns for one request; nothing here downloads.
package com.taobao.zcache;

public abstract class NetworkAdaptor {
    /** Starts the request; the adaptor reports through its own means. */
    public abstract void start();

    public void cancel() {
    }
}

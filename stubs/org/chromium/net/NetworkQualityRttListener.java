// Stand-in for Cronet's org.chromium.net.NetworkQualityRttListener: hears round-trip-time observations (none are
// made here).
package org.chromium.net;

import java.util.concurrent.Executor;

public abstract class NetworkQualityRttListener {

    private final Executor executor;

    public NetworkQualityRttListener(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public abstract void onRttObservation(int rttMs, long whenMs, int source);
}

package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * App-data listener a container hands to its worker. The worker's app data reaches the container
 * through setAppManifest / the model listener, so nothing more is done with it here.
 */
final class AbstractMediaNode implements PHAWorker.IPHAAppDataListener {
    /**
     * Ignores appData entirely, including null.
     */
    @Override
    public void onAppData(String appData) {
    }
}

/*
 * Callback that receives the container model once app data is ready.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

public interface IPHAAppDataListener {
    void onAppDataReady(PHAContainerModel model);
}

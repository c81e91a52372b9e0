package com.zalnotra.live.powermsg;

import com.zalnotra.live.sdk.TBLiveRuntime;
import com.taobao.tao.messagekit.core.b_2;

/**
 * Given to MessageKit at start: answers the PowerMsg server address of the service's current
 * adapter and passes link state changes to the log.
 */
final class PowerMessageConnectionListener implements b_2.Listener {

    final PowerMessageService service;
    final PowerMessageService.PowerMessageAdapter adapter;

    PowerMessageConnectionListener(PowerMessageService service, PowerMessageService.PowerMessageAdapter adapter) {
        this.service = service;
        this.adapter = adapter;
    }

    @Override
    public String getServerUrl() {
        // Asked of the service on each call, not cached here.
        return PowerMessageService.getServerUrl(service);
    }

    /**
     * The user id comes from the adapter given at construction.
     */
    @Override
    public void onConnectionChanged(boolean connected) {
        TBLiveRuntime.getInstance().getLogAdapter().logInfo("PowerMessageService",
                "connection " + (connected ? "connected" : "disconnected") + " user:" + adapter.getUserId());
    }
}

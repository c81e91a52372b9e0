/*
 * Calls the pending load callback's onReady once and clears it, so a second run skips it, then
 * notifies the gateway data manager's listeners.
 */
package com.zalnotra.android.traffic.landingpage;

final class FinishLoadTask implements Runnable {

    final LandingPageManager manager;

    FinishLoadTask(LandingPageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if(manager.loadCallback!= null) {
            manager.loadCallback.onReady();
            manager.loadCallback = null;
        }
        OmGatewayDataManager.getInstance().notifyListeners();
    }
}

package com.zalnotra.android.component.voucher.track;

/**
 * Tells the voucher component the scene (the page) it is shown in; the scene goes with the collect
 * request and the tracking. A host may hook in when the tracking params are built.
 */
public class VoucherSceneProvider {

    public String getScene() {
        // Returns "unknown" for every page unless this method is overridden.
        return "unknown";
    }

    /**
     * Does nothing here.
     */
    public void onBuildTrackParams() {
    }
}

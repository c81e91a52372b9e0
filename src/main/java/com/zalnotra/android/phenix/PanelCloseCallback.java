package com.zalnotra.android.phenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity receiver of the free-traffic (zero-rated data) image domains: free domains only
 * make sense on mobile data, so the free flow is paused while the device is on another network or
 * offline, and the free status is refreshed on every change.
 */
public class PanelCloseCallback extends BroadcastReceiver {

    /** True while the active network is not mobile data. */
    public static volatile boolean freeFlowPaused = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts paused, so a read that fails keeps the free flow off.
        boolean paused = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // Only a connected mobile network resumes the free flow. Wi-Fi, other network types or
            // no network all pause it.
            paused = info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE;
        } catch (RuntimeException e) {
            // keep paused when the state cannot be read
        }
        freeFlowPaused = paused;
        // Runs on every change, even when the paused state stayed the same.
        PhenixBootstrap.refreshFreeStatus("connectivity");
    }
}

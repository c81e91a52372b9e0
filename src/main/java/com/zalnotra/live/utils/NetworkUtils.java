package com.zalnotra.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the live room (mobile data warning).
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifi(Context context) {
        // Without a context or a connectivity service the state can't be read, so the answer is
        // false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as not Wi-Fi, and so does any other
        // network type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

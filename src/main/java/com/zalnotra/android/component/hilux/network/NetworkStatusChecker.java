/*
 * Reports whether the active network claims internet capability, returning false for a null
 * context, a missing service, no active network or missing capabilities.
 */
package com.zalnotra.android.component.hilux.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** Whether the device has a network connection. */
public final class NetworkStatusChecker {
    private NetworkStatusChecker() {
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing ConnectivityManager and no active network mean no connection.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Checks only the INTERNET capability; a network that has it is reported as connected even
        // when it is not validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Gives exactly the same answer as isNetworkConnected.
        return isNetworkConnected(context);
    }
}

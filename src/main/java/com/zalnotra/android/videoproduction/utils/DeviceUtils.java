package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * Device and network checks of the video-production screens (upload over Wi-Fi, media store
 * paths on Android 10+).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Whether the device runs Android 10 (Q) or later, with scoped storage. */
    public static boolean isAndroidQ() {
        // Android 10 is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private static NetworkCapabilities capabilities(Context context) {
        // A null context, a missing service or no active network all yield null, so both checks
        // below report false.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        // getActiveNetwork() needs API level 23.
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Checks only that the network claims internet access, not that it is validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // True for Wi-Fi transport even when that network has no internet capability.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}

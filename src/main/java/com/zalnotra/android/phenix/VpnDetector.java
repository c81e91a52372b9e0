/*
 * Two static checks that share no state. One scans the network interfaces by name; the other asks
 * ConnectivityManager whether the active network carries a VPN transport. Each check swallows any
 * Throwable and then answers false rather than throwing to the caller.
 */
package com.zalnotra.android.phenix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Whether traffic goes through a VPN, for the image loader's DNS stats. Two independent checks:
 * an up tunnel interface (tun/ppp/ipsec), and the active network's VPN transport.
 */
final class VpnDetector {

    private VpnDetector() {
    }

    static boolean isInVpn() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration means no interfaces were found, so there can be no tunnel.
            if (interfaces == null) {
                return false;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                String name = networkInterface.getName();
                // Interfaces that are down are skipped. Names are matched by prefix, so "tun0" or
                // "ppp1" counts as a tunnel.
                if (networkInterface.isUp() && name != null
                        && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("ipsec"))) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    static boolean isInVpn(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, for example when offline, this yields null and the check
            // answers false.
            Network network = manager == null ? null : manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Throwable ignored) {
            return false;
        }
    }
}

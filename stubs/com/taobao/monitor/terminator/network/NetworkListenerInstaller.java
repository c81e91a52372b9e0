// Stand-in for the terminator APM's NetworkListenerInstaller: installs the network library's listener that feeds network errors into the page
// report; there is no such network library to hook here, so install only marks it installed (once).
package com.taobao.monitor.terminator.network;

public final class NetworkListenerInstaller {
    private static volatile boolean installed;

    private NetworkListenerInstaller() {
    }

    public static synchronized void install() {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}

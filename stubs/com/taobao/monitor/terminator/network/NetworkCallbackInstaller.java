// Stand-in for the terminator APM's NetworkCallbackInstaller: installs the connectivity callback that feeds network errors into the page
// report; there is no such network library to hook here, so install only marks it installed (once).
package com.taobao.monitor.terminator.network;

public final class NetworkCallbackInstaller {
    private static volatile boolean installed;

    private NetworkCallbackInstaller() {
    }

    public static synchronized void install() {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}

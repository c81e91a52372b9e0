// Stand-in for the terminator APM's NetworkHookInstaller: installs the network library's request hook that feeds network errors into the page
// report; there is no such network library to hook here, so install only marks it installed (once).
package com.taobao.monitor.terminator.network;

public final class NetworkHookInstaller {
    private static volatile boolean installed;

    private NetworkHookInstaller() {
    }

    public static synchronized void install() {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}

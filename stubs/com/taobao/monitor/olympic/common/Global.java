// Stand-in for the Olympic globals (com.taobao.monitor.olympic.common.Global): d() marks a link launch.
package com.taobao.monitor.olympic.common;

public class Global {
    private static final Global INSTANCE = new Global();
    private volatile boolean linkLaunch;

    public static Global g() {
        return INSTANCE;
    }

    public void d() {
        linkLaunch = true;
    }

    public boolean isLinkLaunch() {
        return linkLaunch;
    }
}

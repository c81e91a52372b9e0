// Stand-in for the network diagnosis SDK's com.alibaba.netspeed.network.Version: the version and build time that its
// reports and policy requests carry (this stand-in's own).
package com.alibaba.netspeed.network;

public final class Version {

    private Version() {
    }

    public static String getVersion() {
        return "1.0.0-local";
    }

    public static String getBuildTime() {
        return "";
    }
}

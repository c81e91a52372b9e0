/*
 * Plain settings holder that OrangeCloudImpl.init2 copies field by field into the backend's config
 * builder.
 */
package com.zalnotra.android.remoteconfig;

public class RemoteInitConfig {
    public String ackServer;

    public String[] ackVips;
    public String appKey;
    public String appVersion;
    public String dcServer;
    public String[] dcVips;
    public int env;
    public String[] probeHosts;
}

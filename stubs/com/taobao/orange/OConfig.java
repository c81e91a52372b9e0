// Stand-in for the Orange remote-config SDK's OConfig: the settings given to OrangeConfig.init.
// Kept only; no config server is asked here (OrangeConfig reads a local file).
package com.taobao.orange;

public class OConfig {

    public int env;
    public String appKey;
    public String appVersion;
    public String dcHost;
    public String ackHost;
    public String[] probeHosts;
    public String[] dcVips;
    public String[] ackVips;
    public int indexUpdateMode;
    public long time;
    public boolean reportAck;

    public static class Builder {

        private final OConfig mConfig = new OConfig();

        public Builder setEnv(int env) {
            mConfig.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            mConfig.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mConfig.appVersion = appVersion;
            return this;
        }

        public Builder setDcHost(String dcHost) {
            mConfig.dcHost = dcHost;
            return this;
        }

        public Builder setAckHost(String ackHost) {
            mConfig.ackHost = ackHost;
            return this;
        }

        public Builder setProbeHosts(String[] probeHosts) {
            mConfig.probeHosts = probeHosts;
            return this;
        }

        public Builder setDcVips(String[] dcVips) {
            mConfig.dcVips = dcVips;
            return this;
        }

        public Builder setAckVips(String[] ackVips) {
            mConfig.ackVips = ackVips;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            mConfig.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public Builder setTime(long time) {
            mConfig.time = time;
            return this;
        }

        public Builder setReportAck(boolean reportAck) {
            mConfig.reportAck = reportAck;
            return this;
        }

        public OConfig build() {
            return mConfig;
        }
    }
}

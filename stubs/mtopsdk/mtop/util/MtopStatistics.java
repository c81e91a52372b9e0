// Stand-in for the network gateway client's per-request statistics (mtopsdk).
package mtopsdk.mtop.util;

import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {

    public String apiKey;
    public String domain = "localhost";
    public String eagleEyeTraceId;
    public long startTime;
    public long totalTime;
    private NetworkStats networkStats;

    public NetworkStats getNetworkStats() {
        return networkStats;
    }

    public void setNetworkStats(NetworkStats networkStats) {
        this.networkStats = networkStats;
    }
}

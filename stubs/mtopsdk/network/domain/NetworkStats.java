// Stand-in for the network gateway client's transport statistics (mtopsdk).
package mtopsdk.network.domain;

public class NetworkStats {

    public String host;
    public String ip_port;
    public String connectionType = "local";
    public int resultCode;
    public int retryTimes;

    @Override
    public String toString() {
        return "NetworkStats[host=" + host + ", ip_port=" + ip_port + ", connectionType=" + connectionType
                + ", resultCode=" + resultCode + ", retryTimes=" + retryTimes + "]";
    }
}

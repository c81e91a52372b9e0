// Stand-in for the network transport library's host-dispatch settings
// (anet.channel.strategy.dispatch). No dispatch server is asked here; the names are kept.
package anet.channel.strategy.dispatch;

public final class DispatchConstants {

    private static volatile String[] amdcServerDomain = new String[0];

    private DispatchConstants() {
    }

    public static void setAmdcServerDomain(String[] domains) {
        amdcServerDomain = domains == null ? new String[0] : domains.clone();
    }
}

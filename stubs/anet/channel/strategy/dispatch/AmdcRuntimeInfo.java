// Stand-in for the network transport library's host-dispatch runtime switches
// (anet.channel.strategy.dispatch).
package anet.channel.strategy.dispatch;

public final class AmdcRuntimeInfo {

    private static volatile boolean forceHttps;

    private AmdcRuntimeInfo() {
    }

    public static void setForceHttps(boolean force) {
        forceHttps = force;
    }
}

// Stand-in for the network transport library's speed classes (anet.channel.monitor).
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow,
    Fast
}

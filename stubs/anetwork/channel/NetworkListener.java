// Stand-in for the network transport library's listener root type (anetwork.channel).
package anetwork.channel;

public interface NetworkListener {
}

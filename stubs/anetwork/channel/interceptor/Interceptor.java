// Stand-in for the network transport library's request interceptor type
// (anetwork.channel.interceptor). No request goes through the transport here, so none is
// ever intercepted.
package anetwork.channel.interceptor;

public interface Interceptor {
}

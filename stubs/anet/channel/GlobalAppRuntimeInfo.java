// Stand-in for the network transport library's runtime info (anet.channel): the user of the
// main gateway instance's session.
package anet.channel;

import mtopsdk.mtop.intf.Mtop;

public final class GlobalAppRuntimeInfo {

    private GlobalAppRuntimeInfo() {
    }

    /** The user id registered on the main gateway instance, or null when logged out. */
    public static String getUserId() {
        return Mtop.instance(null).getUserId();
    }
}

// Stand-in for the network gateway client's remote switches (mtopsdk): plain fields with the
// defaults used here.
package mtopsdk.common.util;

public final class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    /** Whether requests may be prefetched (see MtopBusiness.prefetch). */
    public volatile boolean prefetch = true;
    public volatile boolean removePreLimitOfLogin = true;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}

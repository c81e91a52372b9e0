// Stand-in for the network gateway client's per-instance settings (mtopsdk).
package mtopsdk.mtop.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.stat.IUploadStats;

public class MtopConfig {

    public final String instanceId;
    public volatile boolean notifySessionResult;
    public volatile IUploadStats uploadStats;
    public volatile String authCode;
    /** Headers added to every request of the instance (MtopSetting.g("HEADER", ...)). */
    public final Map<String, String> mtopGlobalHeaders = new ConcurrentHashMap<>();
    /** Query parameters added to every request of the instance (MtopSetting.g("QUERY", ...)). */
    public final Map<String, String> mtopGlobalQuerys = new ConcurrentHashMap<>();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}

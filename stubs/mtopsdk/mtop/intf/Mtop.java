// Stand-in for the network gateway client's instance (mtopsdk): holds the app context, the
// session and the settings of one gateway instance; its requests are answered by LocalBackend.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;

public class Mtop {

    static final String INNER = "INNER";

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<>();
    private static final Map<String, MtopConfig> CONFIGS = new ConcurrentHashMap<>();

    /** Whether full-trace statistics are on; off here. */
    public static volatile boolean mIsFullTrackValid;

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private volatile Context context;
    private volatile String ttid;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = configOf(instanceId);
    }

    static MtopConfig configOf(String instanceId) {
        return CONFIGS.computeIfAbsent(instanceId, MtopConfig::new);
    }

    public static Mtop instance(Context context) {
        return instance(INNER, context, null);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    /** The instance with that id, made on first use; a context or ttid given later fills it in. */
    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? INNER : instanceId;
        Mtop mtop = INSTANCES.computeIfAbsent(id, Mtop::new);
        if (context != null && mtop.context == null) {
            Context app = context.getApplicationContext();
            mtop.context = app != null ? app : context;
        }
        if (ttid != null) {
            mtop.ttid = ttid;
        }
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public Context getContext() {
        return context;
    }

    /** Ready once an app context is known. */
    public boolean isInited() {
        return context != null;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public String getTtid() {
        return ttid;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
        }
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        this.sid = null;
        this.userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBuilder(this, inputDo, ttid);
    }
}

/*
 * Static logging facade. Level calls go to a pluggable Logger, and diagnosis reports are routed to
 * that Logger, to an SLS LogProducerClient, or to both. Utils.isOverseas picks between two sets of
 * endpoint, project, logstore and credentials. The client is built lazily on the first report that
 * needs it. refreshClient rebuilds it from the current region and credentials.
 */
package com.alibaba.netspeed.network;

import android.content.Context;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;

import org.json.JSONObject;

public class Log {

    /**
     * While null, level calls and onReport are dropped without error.
     */
    private static Logger mLogger;
    static LogProducerClient logClient;
    static LogProducerConfig logConfig;
    static String mEndpoint = "https://cn-hangzhou.log.aliyuncs.com";
    static String mProject = "ipa-business";
    static String mLogstore = "ipa-business-raw";
    /**
     * refreshClient applies a region's credentials only when all three of its values are
     * non-empty; otherwise the config keeps its earlier token.
     */
    static String mSecurityToken;
    static String mAccessKeyId;
    static String mAccessKeySecret;

    static String mOverseaEndpoint = "https://ap-southeast-1.log.aliyuncs.com";
    static String mOverseaProject = "ipa-business-sg";
    static String mOverseaLogstore = "ipa-business-raw";
    static String mOverseaSecurityToken;
    static String mOverseaAccessKeyId;
    static String mOverseaAccessKeySecret;

    static native void setCred(Object cred);

    /**
     * The Logger learns only that a message occurred: tag and msg are not passed on, and a null
     * msg suppresses even that call. The same applies to the three siblings below.
     */
    public static void logError(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (mLogger != null) {
            mLogger.onError();
        }
    }

    public static void logWarn(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (mLogger != null) {
            mLogger.onWarn();
        }
    }

    public static void logInfo(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (mLogger != null) {
            mLogger.onInfo();
        }
    }

    public static void logDebug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (mLogger != null) {
            mLogger.onDebug();
        }
    }

    /**
     * Short aliases that just delegate to the logX methods.
     */
    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * If the LogProducerConfig constructor throws, logConfig keeps its previous value (null on
     * first use) and no client is built. On success the method ends by calling refreshClient,
     * which creates the client.
     */
    static void initLogConfig(Context context) {
        String endpoint = Utils.isOverseas() ? mOverseaEndpoint : mEndpoint;
        String project = Utils.isOverseas() ? mOverseaProject : mProject;
        String logstore = Utils.isOverseas() ? mOverseaLogstore : mLogstore;
        try {
            logConfig = new LogProducerConfig(context);
        } catch (LogProducerException e) {
            e.printStackTrace();
            return;
        }

        logConfig.setEndpoint(endpoint);
        logConfig.setProject(project);
        logConfig.setLogstore(logstore);
        logConfig.setTopic("ipa-business");
        logConfig.addTag("ipa", "Android");

        // Batching limits: 1 MiB or 1024 logs per packet, a 3000 packet timeout, a 64 MiB buffer
        // and a single send thread.
        logConfig.setPacketLogBytes(1024 * 1024);
        logConfig.setPacketLogCount(1024);
        logConfig.setPacketTimeout(3000);
        logConfig.setMaxBufferLimit(64 * 1024 * 1024);
        logConfig.setSendThreadCount(1);

        // Unsent logs persist to a file in the app's files directory, capped at 10 files of 1 MiB
        // and 64K logs, without forced flushing.
        logConfig.setPersistent(1);
        logConfig.setPersistentFilePath(context.getFilesDir() + "/.ipa_log.dat");
        logConfig.setPersistentForceFlush(0);
        logConfig.setPersistentMaxFileCount(10);
        logConfig.setPersistentMaxFileSize(1024 * 1024);
        logConfig.setPersistentMaxLogCount(64 * 1024);

        refreshClient();
    }

    public static void setLogger(Logger logger) {
        mLogger = logger;
    }

    /**
     * The JSON context's reportType selects the route, and empty or missing counts as "default".
     * "default" goes only to the Logger if one is set, "all" goes to the Logger and then SLS, and
     * any other value goes to SLS only. With no Logger, "default" also falls through to SLS.
     */
    public static void report(Object obj, String report) {
        if (report == null) {
            return;
        }

        String reportType = null;
        if (obj != null && obj instanceof JSONObject) {
            reportType = ((JSONObject)obj).optString("reportType");
        }

        if (reportType == null || reportType.equalsIgnoreCase("")) {
            reportType = "default";
        }

        if (reportType.equalsIgnoreCase("default") ||
                reportType.equalsIgnoreCase("all")) {
            if (mLogger != null) {
                mLogger.onReport(report);
                if (reportType.equalsIgnoreCase("default")) {
                    return;
                }
            }
        }

        // SLS upload is also gated by Utils.isLogEnabled, even for "all".
        if (!Utils.isLogEnabled()) {
            return;
        }

        // Lazy setup. If the config or the client still cannot be built, this report is dropped.
        if (logClient == null) {
            initLogConfig(Utils.getApplication().getApplicationContext());
            if (logClient == null) {
                return;
            }
        }

        // Each report becomes one log entry with a single network_diagnosis field.
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        log.putContent("network_diagnosis", report);
        logClient.addLog(log, 1);
    }

    /**
     * Together with initLogConfig this forms a two-step cycle: without a config it builds one, and
     * that call comes back here with logConfig set.
     */
    public static void refreshClient() {
        if (logConfig == null) {
            initLogConfig(Utils.getApplication().getApplicationContext());
            // initLogConfig builds the client itself once the config exists; on failure there is nothing to build.
            return;
        }
        // Region settings are reapplied on every call, so a change in Utils.isOverseas takes
        // effect at the next rebuild.
        logConfig.setEndpoint(Utils.isOverseas() ? mOverseaEndpoint : mEndpoint);
        logConfig.setProject(Utils.isOverseas() ? mOverseaProject : mProject);
        logConfig.setLogstore(Utils.isOverseas() ? mOverseaLogstore : mLogstore);
        if (Utils.isOverseas()) {
            if (!Utils.isEmpty(mOverseaAccessKeyId) && !Utils.isEmpty(mOverseaAccessKeySecret) && !Utils.isEmpty(mOverseaSecurityToken)) {
                logConfig.resetSecurityToken(mOverseaAccessKeyId, mOverseaAccessKeySecret, mOverseaSecurityToken);
                Log.logError("logger-debug", "set oversea ak sk token ");
            }
        } else {
            if (!Utils.isEmpty(mAccessKeyId) && !Utils.isEmpty(mAccessKeySecret) && !Utils.isEmpty(mSecurityToken)) {
                logConfig.resetSecurityToken(mAccessKeyId, mAccessKeySecret, mSecurityToken);
                Log.logError("logger-debug", "set ak sk token ");
            }
        }
        try {
            // Each successful call replaces the client reference. On failure logClient keeps
            // whatever it held before.
            logClient = new LogProducerClient(logConfig);
            Log.logError("logger-debug", "new logClient");
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }
}

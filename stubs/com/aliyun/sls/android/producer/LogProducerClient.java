// Stand-in for the SLS log producer SDK's LogProducerClient: no log service is reached from here;
// each added log is kept in an in-memory list (getLogs) and written to android.util.Log.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

public class LogProducerClient {

    private static final List<Log> LOGS = new ArrayList<>();

    private final LogProducerConfig mConfig;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        mConfig = config;
    }

    /**
     * Ignores flush and never uploads, unlike the SDK client.
     */
    public void addLog(Log log, int flush) {
        if (log == null) {
            return;
        }
        synchronized (LOGS) {
            LOGS.add(log);
        }
        android.util.Log.i("SLS", mConfig.settings.get("logstore") + " " + log);
    }

    public static List<Log> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }
}

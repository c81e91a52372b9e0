package com.zalnotra.android.test.experience.sls;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.Map;

/**
 * Sends experience (performance) logs to the log service through one producer client, made in
 * init. Each upload is one log with a "topic" field and the given fields, added on a background
 * thread. Before init, or when the client cannot be made, logs are dropped.
 */
public final class SlsManager {
    private static volatile LogProducerClient client;

    private SlsManager() {
    }

    public static synchronized void init(Context context) {
        // Runs once. A second call keeps the existing client, and a null context does nothing. It
        // is synchronized so two threads cannot each build a client.
        if (client != null || context == null) {
            return;
        }
        try {
            LogProducerConfig config = new LogProducerConfig(context);
            config.setTopic("experience");
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir().getAbsolutePath() + "/sls_experience");
            client = new LogProducerClient(config);
        } catch (Throwable e) {
            client = null;
        }
    }

    public static boolean isReady() {
        return client != null;
    }

    public static void asyncUploadLog(final String topic, final Map<String, String> fields) {
        // Null fields are dropped here, before queuing. A null topic is still queued and added.
        if (fields == null) {
            return;
        }
        TaskExecutor.executeOnPool((byte) 1, () -> uploadLog(topic, fields));
    }

    static void uploadLog(String topic, Map<String, String> fields) {
        // Read the volatile field once so the null check and addLog use the same client.
        LogProducerClient c = client;
        if (c == null) {
            return;
        }
        Log log = new Log();
        log.putContent("topic", topic);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            log.putContent(e.getKey(), e.getValue());
        }
        c.addLog(log, 0);
    }
}

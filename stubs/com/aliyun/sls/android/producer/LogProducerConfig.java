// Stand-in for the SLS log producer SDK's LogProducerConfig: keeps the settings callers give (no
// log service is reached from here).
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {

    final Map<String, String> settings = new LinkedHashMap<>();
    final Map<String, String> tags = new LinkedHashMap<>();

    public LogProducerConfig(Context context) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context is null");
        }
    }

    /**
     * Settings are only stored here as strings, and LogProducerClient reads back the logstore; no
     * log is buffered, persisted or sent.
     */
    private void put(String key, Object value) {
        settings.put(key, String.valueOf(value));
    }

    public void setEndpoint(String endpoint) {
        put("endpoint", endpoint);
    }

    public void setProject(String project) {
        put("project", project);
    }

    public void setLogstore(String logstore) {
        put("logstore", logstore);
    }

    public void setTopic(String topic) {
        put("topic", topic);
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setPacketLogBytes(int bytes) {
        put("packetLogBytes", bytes);
    }

    public void setPacketLogCount(int count) {
        put("packetLogCount", count);
    }

    public void setPacketTimeout(int millis) {
        put("packetTimeout", millis);
    }

    public void setMaxBufferLimit(int bytes) {
        put("maxBufferLimit", bytes);
    }

    public void setSendThreadCount(int count) {
        put("sendThreadCount", count);
    }

    public void setPersistent(int persistent) {
        put("persistent", persistent);
    }

    public void setPersistentFilePath(String path) {
        put("persistentFilePath", path);
    }

    public void setPersistentForceFlush(int flush) {
        put("persistentForceFlush", flush);
    }

    public void setPersistentMaxFileCount(int count) {
        put("persistentMaxFileCount", count);
    }

    public void setPersistentMaxFileSize(int size) {
        put("persistentMaxFileSize", size);
    }

    public void setPersistentMaxLogCount(int count) {
        put("persistentMaxLogCount", count);
    }

    /** Kept as set (never shown or sent). */
    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        put("securityTokenSet", true);
    }
}

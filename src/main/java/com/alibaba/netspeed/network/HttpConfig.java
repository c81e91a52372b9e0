package com.alibaba.netspeed.network;

/**
 * An HTTP ping of url. With ip set, the host name is resolved to that address. taskId, key and
 * connectionType are filled in when the request is dispatched on a network.
 */
public class HttpConfig extends DetectConfig {
    public String url;
    public String ip;
    public String key;
    public String connectionType;
    public boolean downloadHeaderOnly = true;
    /**
     * 64 * 1024 = 65536 bytes.
     */
    public long downloadBytesLimit = 64 * 1024;

    public HttpConfig(String taskId, String url) {
        this(taskId, url, null, null);
    }

    public HttpConfig(String taskId, String url, String ip, Object context) {
        this.taskId = taskId;
        this.url = url;
        // domain holds the whole url, not only the host.
        this.domain = url;
        this.ip = ip;
        // 10000 ms, that is 10 seconds.
        this.timeout = 10000;
        this.callback = null;
        this.context = context;
        this.multiplePortsDetect = false;
    }
}

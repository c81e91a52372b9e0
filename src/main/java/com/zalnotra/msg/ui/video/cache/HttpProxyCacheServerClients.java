package com.zalnotra.msg.ui.video.cache;

/**
 * HTTP代理缓存服务器客户端管理器
 */
final class HttpProxyCacheServerClients {

    /**
     * Source shared by the clients of this server entry.
     */
    public HttpUrlSource source;  // HTTP URL源
}

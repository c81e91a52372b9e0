package com.zalnotra.msg.ui.video.cache;

/**
 * HTTP代理缓存类
 */
class HttpProxyCache extends CacheBase {

    /**
     * Source the cache reads from, set directly with no constructor.
     */
    public HttpUrlSource source;  // HTTP URL源
}

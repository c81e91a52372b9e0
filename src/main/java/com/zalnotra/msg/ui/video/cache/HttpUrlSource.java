/*
 * Holds a source URL in a public, mutable field; toString passes that url to helper calls together
 * with a fixed prefix and a closing brace.
 */
package com.zalnotra.msg.ui.video.cache;

/**
 * HTTP URL源类
 */
public class HttpUrlSource {
    
    /**
     * 源URL
     */
    public String url;
    
    /**
     * 返回URL资源的字符串表示
     * 
     * @return 包含URL信息的字符串表示
     */
    @Override
    public final String toString() {
        return android.taobao.windvane.cache.a_2.d(com.ali.ha.fulltrace.a_2.a("HttpUrlSource{url='"), this.url, "}");
    }
    
}

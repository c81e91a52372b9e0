// Stand-in for Cronet's org.chromium.net.UrlResponseInfo: what a response reported.
package org.chromium.net;

import java.util.List;
import java.util.Map;

/**
 * Lacks Cronet's getHttpStatusText() and getUrlChain().
 */
public abstract class UrlResponseInfo {
    public abstract String getUrl();

    public abstract int getHttpStatusCode();

    public abstract List<Map.Entry<String, String>> getAllHeadersAsList();

    public abstract boolean wasCached();

    public abstract String getNegotiatedProtocol();

    public abstract String getProxyServer();
}

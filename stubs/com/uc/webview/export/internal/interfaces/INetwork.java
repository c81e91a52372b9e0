// Stand-in for the UC engine's pluggable network (com.uc.webview.export.internal.interfaces.INetwork):
// the interface an app's own network layer implements; nothing calls it without the UC engine.
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface INetwork {
    int getNetworkType();

    String getVersion();

    IRequest formatRequest(EventHandler eventHandler, String url, String method, boolean isPrefetch,
            Map<String, String> headers, Map<String, String> ucHeaders, Map<String, String> postData,
            Map<String, byte[]> postFile, long postDataCount, int methodIndex, int resourceType);

    boolean sendRequest(IRequest request);

    boolean requestURL(EventHandler eventHandler, String url, String method, boolean isPrefetch,
            Map<String, String> headers, Map<String, String> ucHeaders, Map<String, String> postData,
            Map<String, byte[]> postFile, long postDataCount, int methodIndex, int resourceType);

    void cancelPrefetchLoad();

    void clearUserSslPrefTable();
}

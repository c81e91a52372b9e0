// Stand-in for the UC engine's network request (com.uc.webview.export.internal.interfaces.IRequest),
// as a custom network (INetwork) builds it.
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface IRequest {
    EventHandler getEventHandler();

    void setEventHandler(EventHandler eventHandler);

    String getUrl();

    Map<String, String> getHeaders();

    Map<String, String> getUCHeaders();

    String getMethod();

    Map<String, String> getUploadFileMap();

    Map<String, byte[]> getUploadDataMap();

    long getUploadFileTotalLen();

    boolean getIsUCProxy();

    void waitUntilComplete(int timeout);

    void handleSslErrorResponse(boolean proceed);

    int getRequestType();

    int getLoadtype();

    void cancel();
}

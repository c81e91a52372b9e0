// Stand-in for the UC engine's network event sink (com.uc.webview.export.internal.interfaces.
// EventHandler): what a custom network (INetwork) reports a request's progress to.
package com.uc.webview.export.internal.interfaces;

import android.net.http.SslCertificate;

import java.util.List;
import java.util.Map;

public interface EventHandler {
    void setRequest(IRequest request);

    void setResourceType(int type);

    void status(int major, int minor, int code, String reason);

    void headers(Map<String, List<String>> headers);

    void data(byte[] data, int len);

    void endData();

    void certificate(SslCertificate certificate);

    void error(int id, String description);
}

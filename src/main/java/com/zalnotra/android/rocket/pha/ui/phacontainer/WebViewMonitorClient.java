/*
 * Web view client that, after normal WindVane handling of each web view event, reports container
 * performance for event 14 through RocketUploadCenter, tagged with the page name given at
 * construction and PHAManifest.eventId.
 */
package com.zalnotra.android.rocket.pha.ui.phacontainer;

import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;

import com.zalnotra.android.rocket.monitor.RocketUploadCenter;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.uc.webview.export.WebView;

import java.util.Map;

public final class WebViewMonitorClient extends WVUCClient {

    private String pageName;

    public WebViewMonitorClient(IWVWebView iWVWebViewCall, String pageName) {
        super(iWVWebViewCall);
        this.pageName = pageName;
    }

    @Override
    public final void onWebViewEvent(WebView view, int event, Object data) {
        super.onWebViewEvent(view, event, data);

        try {
            // Only Map payloads are read. The "time" and "url" values are cast to String, so a
            // non-String value throws into the catch below, which drops the report without undoing
            // the super call already made.
            if (data instanceof Map) {
                //webview 消息通知
                String timeStamp = (String) ((Map) data).get("time");
                String url = (String) ((Map) data).get("url");
                if (event == 14) {
                    // A null view still sends the report, with a null context.
                    if (view != null) {
                        RocketUploadCenter.trackContainerPerformance(view.getContext(),
                                timeStamp, pageName,
                                PHAManifest.eventId, url);
                    } else {
                        RocketUploadCenter.trackContainerPerformance(null,
                                timeStamp, pageName,
                                PHAManifest.eventId, url);
                    }
                }
            }
        } catch (Throwable throwable) {
            return;
        }

    }
}

package com.zalnotra.android.rocket.monitor;

import com.zalnotra.android.rocket.webview.RocketWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

/**
 * Resources a page loads natively (a made-ahead page's intercepted requests): each response is kept
 * as an all-link-node Resource under the page's event id, and all of them are reported when the page
 * has finished loading.
 */
public class RocketResourceMonitor {

    public static void onResourceResponse(String pageUrl, WebResourceRequest request, WebResourceResponse response) {
        // Without a request URL there is no res_name, so the response is not recorded.
        if (request == null || request.getUrl() == null) {
            return;
        }
        String eventId = RocketAllLinkNodeMonitor.extractEventId(pageUrl);
        RocketAllLinkNodeMonitor.Resource resource = new RocketAllLinkNodeMonitor.Resource();
        resource.event_id = eventId;
        resource.time = System.currentTimeMillis();
        // A null page URL is stored as "", but extractEventId still receives the raw value.
        resource.page_url = pageUrl == null ? "" : pageUrl;
        resource.res_name = request.getUrl().toString();
        // A missing response gives an empty status code, not "0".
        resource.status_code = response == null ? "" : String.valueOf(response.getStatusCode());
        resource.entry_type = "resource";
        resource.initiator_type = "native";
        // A native request has no timing of its own, so its end time is the record time.
        resource.response_end = resource.time;
        RocketAllLinkNodeMonitor.getInstance().addPendingModel(eventId, resource);
    }

    public static void onPageFinished(RocketWebView webView, String url) {
        // Sends every resource pending under the finished page's event id.
        RocketAllLinkNodeMonitor.getInstance().flushPending(RocketAllLinkNodeMonitor.extractEventId(url));
    }
}

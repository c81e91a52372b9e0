package com.cyrarex.feimagesearch;

import com.cyrarex.feimagesearch.cip.capture.CaptureMonitor;
import com.cyrarex.feimagesearch.cip.sys.core.track.TrackReporter;

import java.util.HashMap;

/**
 * The capture page's start request. No endpoint for the page's own data is known here, so the
 * entry (src, sub_src) is reported and the request time closed at once.
 */
class RequestDataHelper {

    void requestData(String src, String subSrc) {
        HashMap<String, String> params = new HashMap<>();
        params.put("src", src);
        params.put("sub_src", subSrc);
        TrackReporter.report("Page_photosearch", "capture_page_enter", params);
        // Set right after the report since no request is made, so the page's request-time measure
        // closes at once.
        CaptureMonitor.Performance.setMeasureValue("requestEndTime");
    }
}

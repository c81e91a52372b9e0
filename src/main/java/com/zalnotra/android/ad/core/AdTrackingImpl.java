/*
 * Sends one exposure report per call. It builds a request carrying the tracking URL and extends
 * string, attaches a listener, and starts the request. The listener's outcome is logged through
 * AdExposureAnalytics as a success or failure event keyed by the same two values. Any exception
 * thrown while building or sending the request is logged the same way.
 */
package com.zalnotra.android.ad.core;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ad.core.analytics.AdExposureAnalytics;
import com.zalnotra.android.ad.network.BaseReportRetryListener;
import com.zalnotra.android.ad.network.ReportExposureRequest;
import com.zalnotra.android.ad.tracking.AdTrackingMarker;

import mtopsdk.mtop.domain.MtopResponse;

public final class AdTrackingImpl implements AdTrackingMarker {
    /**
     * Each log call first checks this field for null, but the logging itself goes through static
     * methods.
     */
    AdExposureAnalytics analytics = new AdExposureAnalytics();

    public final void reportExposure(final String trackingUrl, final String adExtends) {
            try {
                // The third argument, 3, is stored as the request's retryTimes.
                ReportExposureRequest reportExposureRequest = new ReportExposureRequest(trackingUrl, adExtends, 3);

                // The listener itself does not retry; retries are left to the request's retryTimes
                BaseReportRetryListener baseReportRetryListener = new BaseReportRetryListener(0) {
                    @Override
                    public void onResultSuccess(final JSONObject data) {
                        try {
                            if (analytics != null) {
                                // Success is logged with a fixed message; if that logging throws,
                                // the exception's message is logged as a failure instead.
                                AdExposureAnalytics.trackExposure(trackingUrl, adExtends, "reportExposureSuccess", true);
                            }
                        } catch (Exception e) {
                            if (analytics != null) {
                                AdExposureAnalytics.trackExposure(trackingUrl, adExtends, e.getMessage(), false);
                            }
                        }
                    }

                    @Override
                    public void onResultError(final MtopResponse response, final String logData) {
                        if (analytics != null) {
                            // logData is the reason string picked by the listener, for example
                            // SYSTEM_ERROR or RESPONSE_JSON_LACK_DATA_NODE.
                            AdExposureAnalytics.trackExposure(trackingUrl, adExtends, logData, false);
                        }
                    }
                };
                baseReportRetryListener.sendRequest(reportExposureRequest);
            } catch (Exception e) {
                if (analytics != null) {
                    // This catch covers failures while building the request, such as reading
                    // device details, so they are logged as failures instead of being thrown to
                    // the caller.
                    AdExposureAnalytics.trackExposure(trackingUrl, adExtends, e.getMessage(), false);
                }
        }
    }
}

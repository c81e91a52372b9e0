/*
 * Checks each finished image load that came from the network against the image module's time and
 * size limits, and checks each failed load. It sends a diagnosis report when a limit is exceeded
 * or a load fails. Every report is built with NExpMapBuilder and sent asynchronously, but only
 * when the module's diagnose switch is on and the sampling check passes. Events 91002 (overtime),
 * 91001 (oversize) and 91003 (failure) carry different field sets. A failed load is also passed on
 * to NetworkDiagnosisManager.
 */
package com.zalnotra.android.nexp.image;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.SendService;
import com.zalnotra.android.nexp.NExpBaseConfig;
import com.zalnotra.android.nexp.NExpConfigManager;
import com.zalnotra.android.nexp.NExpMapBuilder;
import com.zalnotra.android.nexp.netdiagnosis.NetworkDiagnosisManager;
import com.zalnotra.android.nexp.netdiagnosis.NetworkExceptionType;
import com.zalnotra.android.phenix.ImageStatsListener;
import com.taobao.phenix.request.ImageStatistics;

import java.util.Map;

/**
 * Listens to Phenix image loads and reports slow, oversized and failed images.
 */

public final class ImageStatsReporter implements ImageStatsListener {
    /**
     * Falls back to an ImageConfig built from null when the "image" module is absent or of another
     * type, so callers always get a usable config.
     */
    private static ImageConfig getImageConfig() {
        NExpBaseConfig imageConfig =
          NExpConfigManager.getInstance().getModule("image");
        if (imageConfig == null || !(imageConfig instanceof ImageConfig)) {
            imageConfig = new ImageConfig(null);
        }

        return (ImageConfig) imageConfig;
    }

    @Override
    public final void onImageFinished(String host, String url, ImageStatistics stats) {
        // Returns unless the load came from the network and has a cost breakdown; stats.c()
        // returning true also ends it here.
        if (stats.c() || stats.getFromType() != ImageStatistics.FromType.FROM_NETWORK ||
          stats.getDetailCost() == null) {
            return;
        }

        //report overtime event
        Map<String, Integer> splittedCost = stats.getDetailCost();
        final ImageConfig config = getImageConfig();
        final Integer totalCost = splittedCost.get("totalTime");
        final int overtimeThreshold = config.getOvertimeThreshold();
        // Only a recorded "totalTime" above the limit reports; for example 6200 against the
        // default 5000 reports, while 5000 itself does not.
        if (totalCost != null && totalCost.intValue() > overtimeThreshold) {
            final int finalCost = totalCost.intValue();
            Map<String, String> extras = stats.getExtras();
            // With no extras the overtime report is skipped, but the oversize check below still
            // runs.
            if (extras != null) {
                final com.zalnotra.android.nexp.NExpBaseConfig imageConfig = getImageConfig();
                boolean isOn = imageConfig.isDiagnoseOn();
                // The sampling check is asked only when diagnosis is on, because the &&
                // short-circuits.
                boolean isSampled = isOn && imageConfig.isDiagnoseSampled();

                if (isOn && isSampled) {
                    NExpMapBuilder builder = new NExpMapBuilder();
                    Map<String, Integer> cost = stats.getDetailCost();

                    builder.putString("traceId", stats.mFullTraceId);
                    builder.putString("url", url);
                    builder.putString("cdnType", extras.get("cdnType"));
                    String ipPort = extras.get("mtop_extra_ip_port");
                    builder.putString("cdnIp", ipPort);
                    String protocol = extras.get("mtop_extra_connect_type");
                    builder.putString("protocol", protocol);
                    builder.putString("bizName", stats.mBizId);
                    String fragmentInfo = NExpLifeCycleMsgCollector.getFragmentInfo();
                    builder.putString("fragmentInfo", fragmentInfo);
                    builder.putString("windowName", extras.get("windowName"));
                    // If a cost key is missing, String.valueOf of the null Integer stores the text
                    // "null" rather than throwing.
                    if (cost != null) {
                        builder.putString("connWaitTime", String.valueOf(cost.get("connect")));
                        builder.putString("firstData",
                            extras.get("mtop_extra_first_data"));
                        builder.putString("download", String.valueOf(cost.get("download")));
                        builder.putString("thresholdTime", String.valueOf(overtimeThreshold));
                        builder.putString("totalTime", String.valueOf(finalCost));
                        builder.putString("size", String.valueOf(stats.getSize()));
                        builder.putString("bucketInfo",
                          SendService.a().aliab);
                    }

                    builder.reportAsync(91002, null);
                }
            }
        }

        //report oversize event
        final int oversizeThreshold = config.getOversizeThreshold();
        final ImageStatistics.FromType fromType = stats.getFromType();
        final int size = stats.getSize();
        if (size > oversizeThreshold) {

            Map<String, String> extras = stats.getExtras();
            // Null extras ends the whole method, since this is the last check.
            if (extras == null) {
                return;
            }

            final com.zalnotra.android.nexp.NExpBaseConfig imageConfig = getImageConfig();
            boolean isOn = imageConfig.isDiagnoseOn();
            boolean isSampled = isOn && imageConfig.isDiagnoseSampled();

            if (isOn && isSampled) {
                NExpMapBuilder builder = new NExpMapBuilder();

                builder.putString("traceId", stats.mFullTraceId);
                builder.putString("url", url);
                builder.putString("bizName", stats.mBizId);
                builder.putString("windowName", extras.get("windowName"));
                String fragmentInfo = NExpLifeCycleMsgCollector.getFragmentInfo();
                builder.putString("fragmentInfo", fragmentInfo);
                builder.putString("thresholdSize", String.valueOf(oversizeThreshold));
                builder.putString("size", String.valueOf(size));
                builder.putString("bucketInfo", SendService.a()
                  .aliab);

                builder.reportAsync(91001, null);
            }
        }
    }

    @Override
    public final void onImageFailed(String host, String url, ImageStatistics stats) {
        // Null stats or extras end the method before anything is reported, including the network
        // diagnosis call at the end.
        if (stats == null) return;
        Map<String, String> extras = stats.getExtras();
        if (extras == null) return;

        // these analysis error codes are not reported
        final String errorCode = extras.get("analysisErrorCode");
        // These three analysis codes are dropped entirely, including the network diagnosis call.
        if (TextUtils.equals(errorCode, "801010")) {
            return;
        }

        if (TextUtils.equals(errorCode, "801020")) {
            return;
        }

        if (TextUtils.equals(errorCode, "801090")) {
            return;
        }

        final com.zalnotra.android.nexp.NExpBaseConfig imageConfig = getImageConfig();

        final String bizName = extras.get("windowName");

        boolean isOn = imageConfig.isDiagnoseOn();
        boolean isSampled = isOn && imageConfig.isDiagnoseSampled();

        // The failure report adds error codes, a description and the page links on top of the
        // network fields used for overtime.
        if (isOn && isSampled) {
            NExpMapBuilder builder = new NExpMapBuilder();
            builder.putString("traceId", stats.mFullTraceId);
            builder.putString("url", url);
            builder.putString("cdnType", extras.get("cdnType"));
            String ipPort = extras.get("mtop_extra_ip_port");
            builder.putString("cdnIp", ipPort);
            String protocol = extras.get("mtop_extra_connect_type");
            builder.putString("protocol", protocol);
            builder.putString("bizName", stats.mBizId);
            builder.putString("windowName", extras.get("windowName"));
            String fragmentInfo = NExpLifeCycleMsgCollector.getFragmentInfo();
            builder.putString("fragmentInfo", fragmentInfo);
            builder.putString("originErrorCode", extras.get("originErrorCode"));
            builder.putString("analysisErrorCode", extras.get("analysisErrorCode"));
            builder.putString("desc", extras.get("desc"));

            builder.putString("bucketInfo", SendService.a().aliab);
            builder.putString("naviUrl", extras.get("naviUrl"));
            builder.putString("pageURL", extras.get("pageURL"));
            builder.reportAsync(91003, null);
        }

        // Reached for every failure that was not filtered out above, even when diagnosis is off or
        // not sampled.
        NetworkDiagnosisManager mgr = NetworkDiagnosisManager.getInstance();
        mgr.reportError(NetworkExceptionType.GenericNetworkException, stats.mFullTraceId, url);
    }
}

/*
 * Extends the image flow monitor so that each image event is also handed to a d_2 instance and to
 * ImageStatsBridge. It also adds a separate ImageOvertime report to AppMonitor for loads whose
 * totalTime exceeds 30000. The classifier given to the constructor goes to the superclass and is
 * kept here too. The navigation obtainer and network analyzer passed to the setters are likewise
 * kept and read while building the overtime dimensions. The overtime metric is registered once per
 * instance, on the first qualifying stat, and each qualifying stat is then committed with
 * dimensions and measures taken from its extras and detail costs.
 */
package com.zalnotra.android.phenix;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.taobao.pexode.mimetype.MimeType;
import com.taobao.phenix.compat.stat.NavigationInfoObtainer;
import com.taobao.phenix.compat.stat.NetworkAnalyzerExtra;
import com.taobao.phenix.compat.stat.TBImageFlowMonitor;
import com.taobao.phenix.compat.stat.b_2;
import com.taobao.phenix.compat.stat.c_2;
import com.taobao.phenix.compat.stat.d_2;
import com.taobao.phenix.request.ImageStatistics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazadaImageFlowMonitor extends TBImageFlowMonitor {

    /**
     * This is the same object handed to the superclass. Here it only gates reading the CDN and
     * connection extras for network loads.
     */
    private final b_2 exceptionClassifier;
    /**
     * Set after AppMonitor.register returns, so the ImageOvertime registration runs at most once
     * per monitor instance.
     */
    private boolean overtimeRegistered;
    /**
     * This field and the next hold what the setters also pass to the superclass, so that e() can
     * fill windowName, naviUrl and domain. Each stays null until its setter is called.
     */
    private NavigationInfoObtainer navigationInfoObtainer;
    private NetworkAnalyzerExtra networkAnalyzerExtra;


    public LazadaImageFlowMonitor(final LazadaImageExceptionClassifier classifier) {
        super(classifier);
        this.exceptionClassifier = classifier;
    }

    @Override
    public final void setNavigationInfoObtainer(NavigationInfoObtainer obtainer) {
        super.setNavigationInfoObtainer(obtainer);
        navigationInfoObtainer = obtainer;
    }

    public final void setNetworkAnalyzerExtra(NetworkAnalyzerExtra analyzerExtra) {
        super.setNetworkAnalyzerExtra(analyzerExtra);
        networkAnalyzerExtra = analyzerExtra;
    }

    /**
     * Copies one detail cost into the value set when it is present and returns it. A missing key
     * sets nothing and returns 0, so callers doing arithmetic on the result treat an absent cost
     * as zero.
     */
    private static int recordMeasure(MeasureValueSet valueSet, String dimension, Map<String, Integer> statMap) {
        int value = 0;
        Integer integer = statMap.get(dimension);
        if (null != integer) {
            value = integer;
            valueSet.setValue(dimension, value);
        }

        return value;
    }

    @Override
    public final void a(@NonNull ImageStatistics statistics) {
        super.a(statistics);
        String url = statistics.getUriInfo().j();
        String bid = statistics.mBizId;
        HashMap map = new HashMap<>();
        d_2 statTracker = d_2.e();
        statTracker.a(bid, url, map);
    }

    @Override
    public final void d(@NonNull ImageStatistics statistics) {
        super.d(statistics);
        String url = statistics.getUriInfo().j();
        String bid = statistics.mBizId;
        HashMap map = new HashMap<>();
        d_2 statTracker = d_2.e();
        statTracker.c(bid, url, map);
    }

    @Override
    public final void b(@NonNull ImageStatistics statistics, @NonNull Throwable failure) {
        super.b(statistics, failure);
        String url = statistics.getUriInfo().j();
        String bid = statistics.mBizId;
        HashMap map = new HashMap<>();
        d_2 statTracker = d_2.e();
        statTracker.d(bid, url, map);

        ImageStatsBridge bridge = ImageStatsBridge.BridgeInstanceHolder.INSTANCE;
        bridge.onImageFailed(url, bid, statistics);
    }

    @Override
    public final void e(@NonNull ImageStatistics statistics) {
        super.e(statistics);
        String url = statistics.getUriInfo().j();
        String bid = statistics.mBizId;
        HashMap map = new HashMap<>();
        d_2 statTracker = d_2.e();
        statTracker.b(bid, url, map);

        // Overtime reporting needs c() to be false, a known source type, a detailCost map and a
        // totalTime above 30000. A stat with totalTime exactly 30000 is not reported.
        if (!statistics.c() && statistics.getFromType() != ImageStatistics.FromType.FROM_UNKNOWN) {
            Map<String, Integer> detailCost = statistics.getDetailCost();
            if (null != detailCost) {
                Integer integer = detailCost.get("totalTime");
                if (null != integer && integer > 30000) {
                    // When c_2.f(this.i) is true the stat is dropped with only a debug log, which
                    // the log message attributes to sampling.
                    if (c_2.f(this.i)) {
                        if (PaymentFieldUtils.isLoggable(3)) {
                            PaymentFieldUtils.log("FlowMonitor", "filter this stat cause of sampling, statistic=%s ", statistics);
                        }
                    } else {
                        // The outer test skips the lock once registration is done. The inner test
                        // stops a second thread that was waiting on the lock from registering
                        // again.
                        if (!overtimeRegistered) {
                            synchronized (this) {
                                if (!overtimeRegistered) {
                                    PaymentFieldUtils.log("LazadaAPMImageMonitor", "image overtime register start");

                                    // Every dimension and measure name set on the value sets below
                                    // is declared here, except the analyzer extra names added near
                                    // the end.
                                    DimensionSet dimensionSet = DimensionSet.create();
                                    dimensionSet.addDimension("url");
                                    dimensionSet.addDimension("domain");
                                    dimensionSet.addDimension("bizName");
                                    dimensionSet.addDimension("format");
                                    dimensionSet.addDimension("dataFrom");
                                    dimensionSet.addDimension("pageURL");
                                    dimensionSet.addDimension("windowName");
                                    dimensionSet.addDimension("naviUrl");
                                    dimensionSet.addDimension("scheduleFactor");
                                    dimensionSet.addDimension("sizeRange");

                                    dimensionSet.addDimension("hitCdnCache");
                                    dimensionSet.addDimension("connectType");
                                    dimensionSet.addDimension("cdnIpPort");

                                    MeasureSet measureSet = MeasureSet.create();
                                    c_2.g(measureSet, "memoryLookup", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "cacheLookup", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "localFile", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "connect", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "download", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "decode", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "scaleTime", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "scheduleTime", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "waitForMain", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "totalTime", 0.0, 0.0, 60000.0);

                                    c_2.g(measureSet, "size", 0.0, null, null);
                                    c_2.g(measureSet, "speed", 0.0, null, null);
                                    c_2.g(measureSet, "masterWaitSize", 0.0, null, null);
                                    c_2.g(measureSet, "networkWaitSize", 0.0, null, null);
                                    c_2.g(measureSet, "decodeWaitSize", 0.0, null, null);

                                    c_2.g(measureSet, "firstData", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "sendBefore", 0.0, 0.0, 30000.0);
                                    c_2.g(measureSet, "responseCode", 0.0, 0.0, 30000.0);

                                    AppMonitor.register("ImageLib_Rx", "ImageOvertime", measureSet, dimensionSet);

                                    overtimeRegistered = true;
                                    PaymentFieldUtils.log("LazadaAPMImageMonitor", "image overtime register end");
                                }
                            }
                        }

                        // path holds the same URL string already held in url.
                        String path = statistics.getUriInfo().j();
                        ImageStatistics.FromType fromType = statistics.getFromType();
                        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                        MeasureValueSet measureValueSet = MeasureValueSet.create();

                        dimensionValueSet.setValue("url", path);

                        String key, value;
                        // domain comes from the extras entry named by
                        // networkAnalyzerExtra.getName(), which is laz_override_domain for
                        // LazadaNetworkAnalyzerExtra. With no analyzer, no extras or an empty
                        // entry, it falls back to l(path).
                        if (null == networkAnalyzerExtra) {
                            value = l(path);
                        } else {
                            Map<String, String> netMap = statistics.getExtras();
                            key = networkAnalyzerExtra.getName();
                            value = null != netMap && !TextUtils.isEmpty(key) ? netMap.get(key) : null;
                            if (TextUtils.isEmpty(value)) {
                                value = l(path);
                            }
                        }
                        dimensionValueSet.setValue("domain", value);

                        Map<String, String> bundleMap = statistics.getExtras();
                        if (bundleMap != null) {
                            value = bundleMap.get("bundle_biz_code");
                        } else {
                            value = null;
                        }
                        // bizName is never null, because a missing extras map or a missing
                        // bundle_biz_code key gives an empty string.
                        dimensionValueSet.setValue("bizName", null != value ? value : "");

                        MimeType mimeType = statistics.getFormat();
                        dimensionValueSet.setValue("format", null != mimeType ? mimeType.b() : "unknown");
                        dimensionValueSet.setValue("dataFrom", String.valueOf(fromType.value));

                        value = "";
                        Map<String, String> extras = statistics.getExtras();
                        if (extras != null) {
                            value = extras.get("pageURL");
                            if (null != value && !TextUtils.isEmpty(value)) {
                                int index = value.indexOf('?', 0);
                                int length = index < 0 ? value.length() : index;
                                value = value.substring(0, length);
                            } else {
                                value = "";
                            }
                        }
                        dimensionValueSet.setValue("pageURL", value);

                        // Without a navigation obtainer, windowName and naviUrl stay unset.
                        if (null != navigationInfoObtainer) {
                            dimensionValueSet.setValue("windowName", navigationInfoObtainer.b());
                            dimensionValueSet.setValue("naviUrl", navigationInfoObtainer.a());
                        }

                        recordMeasure(measureValueSet, "waitForMain", detailCost);
                        recordMeasure(measureValueSet, "totalTime", detailCost);
                        recordMeasure(measureValueSet, "memoryLookup", detailCost);

                        int scheduleTime = recordMeasure(measureValueSet, "scheduleTime", detailCost);
                        // This is integer division: a scheduleTime of 250 with a minimum of 100
                        // gives a factor of 2. Any scheduleTime below the minimum, including a
                        // missing one, gives 0 and skips the three wait-size measures.
                        int scheduleFactor = scheduleTime / getMinimumScheduleTime2StatWaitSize();
                        dimensionValueSet.setValue("scheduleFactor", String.valueOf(scheduleFactor));
                        if (scheduleFactor > 0) {
                            recordMeasure(measureValueSet, "masterWaitSize", detailCost);
                            recordMeasure(measureValueSet, "networkWaitSize", detailCost);
                            recordMeasure(measureValueSet, "decodeWaitSize", detailCost);
                        }

                        // Memory-cache hits report no size, no decode time, no sizeRange and no
                        // source-specific timings.
                        if (fromType != ImageStatistics.FromType.FROM_MEMORY_CACHE) {
                            int size = statistics.getSize();

                            recordMeasure(measureValueSet, "decode", detailCost);
                            measureValueSet.setValue("size", size);

                            // K here means 1024 bytes, so 20480 is 20K and 512000 is 500K. Above
                            // 500K the size is rounded up to a multiple of 512000 and labelled
                            // with the 500K band that ends there. For example, 600000 rounds up to
                            // 1024000 and gives 500_1000K, and 1024000 itself also gives
                            // 500_1000K.
                            if (size <= 20480) {
                                value = "0_20K";
                            } else if (size <= 51200) {
                                value = "20_50K";
                            } else if (size <= 102400) {
                                value = "50_100K";
                            } else if (size <= 204800) {
                                value = "100_200K";
                            } else if (size <= 512000) {
                                value = "200_500K";
                            } else {
                                int temp;
                                if ((size % 512000) == 0) {
                                    temp = size;
                                } else {
                                    temp = (size + 512000) / 512000 * 512000;
                                }
                                value = ((temp - 512000) / 1024) + "_" + temp / 1024 + "K";
                            }
                            dimensionValueSet.setValue("sizeRange", value);

                            switch (statistics.getFromType()) {
                                case FROM_UNKNOWN:
                                    break;
                                case FROM_LARGE_SCALE:
                                    key = "cacheLookup";
                                    recordMeasure(measureValueSet, key, detailCost);
                                    key = "scaleTime";
                                    recordMeasure(measureValueSet, key, detailCost);
                                    break;
                                case FROM_DISK_CACHE:
                                    key = "cacheLookup";
                                    recordMeasure(measureValueSet, key, detailCost);
                                    break;
                                case FROM_LOCAL_FILE:
                                    key = "localFile";
                                    recordMeasure(measureValueSet, key, detailCost);
                                    break;
                                // Network loads add cache lookup, connect and download times. When
                                // extras and a classifier exist, they also add CDN and connection
                                // details read from the mtop_extra_ keys.
                                case FROM_NETWORK:
                                    recordMeasure(measureValueSet, "cacheLookup", detailCost);
                                    int connectTime = recordMeasure(measureValueSet, "connect", detailCost);
                                    int downloadTime = recordMeasure(measureValueSet, "download", detailCost);

                                    Map<String, String> netInfo = statistics.getExtras();
                                    b_2 exceptionClassifier = this.exceptionClassifier;
                                    String extraValue;
                                    if (null != netInfo && null != exceptionClassifier) {
                                        if (null != (extraValue = netInfo.get("mtop_extra_hit_cdn_cache"))) {
                                            dimensionValueSet.setValue("hitCdnCache", extraValue);
                                        }

                                        exceptionClassifier.getClass();
                                        if (null != (extraValue = netInfo.get("mtop_extra_connect_type"))) {
                                            dimensionValueSet.setValue("connectType", extraValue);
                                        }

                                        exceptionClassifier.getClass();
                                        if (null != (extraValue = netInfo.get("mtop_extra_ip_port"))) {
                                            dimensionValueSet.setValue("cdnIpPort", extraValue);
                                        }

                                        exceptionClassifier.getClass();
                                        if (null != (extraValue = netInfo.get("mtop_extra_first_data"))) {
                                            // These three extras are parsed with Long.parseLong. A
                                            // non-numeric value throws, which ends e() before the
                                            // commit and before the bridge call.
                                            measureValueSet.setValue("firstData", Long.parseLong(extraValue));
                                        }

                                        exceptionClassifier.getClass();
                                        if (null != (extraValue = netInfo.get("mtop_extra_send_before"))) {
                                            measureValueSet.setValue("sendBefore", Long.parseLong(extraValue));
                                        }

                                        exceptionClassifier.getClass();
                                        if (null != (extraValue = netInfo.get("mtop_extra_response_code"))) {
                                            measureValueSet.setValue("responseCode", Long.parseLong(extraValue));
                                        }
                                    }
                                    // speed is size divided by connect plus download time, using
                                    // integer division. For example, 102400 over 100 + 300 gives
                                    // 256. A total of zero or less leaves speed unset.
                                    int totalTime = downloadTime + connectTime;
                                    if (totalTime > 0) {
                                        measureValueSet.setValue("speed", size / totalTime);
                                    }
                                    break;
                            }
                        }
                        // Each name in the ImageOvertime analyzer list is looked up in the extras.
                        // When an entry is present, it is added as a dimension under that same
                        // name.
                        Map<String, String> netInfo = statistics.getExtras();
                        if (null != networkAnalyzerExtra && null != netInfo) {
                            List<String> netList = (List<String>) NetworkAnalyzerExtra.getAnalyzers("ImageOvertime");
                            for (String extraName : netList) {
                                key = netInfo.get(extraName);
                                if (null != key) {
                                    dimensionValueSet.setValue(extraName, key);
                                }
                            }
                        }

                        // Commits under the same module and point names that the registration
                        // above used.
                        AppMonitor.Stat.commit("ImageLib_Rx", "ImageOvertime", dimensionValueSet, measureValueSet);
                        PaymentFieldUtils.log("LazadaAPMImageMonitor", "commit complete onOvertime, statistics=%s, path=%s", statistics, path);
                    }
                }
            }
        }

        // Every completion reaches the bridge, whether or not it was reported as overtime.
        ImageStatsBridge bridge = ImageStatsBridge.BridgeInstanceHolder.INSTANCE;
        bridge.onImageFinished(url, bid, statistics);
    }
}

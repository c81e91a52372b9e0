/*
 * Collects homepage load timestamps and string flags keyed by monitor node numbers, then turns
 * them into a one-line report in toString. markTime stores the current time for known node
 * numbers, and setStringField stores a string for others. toString derives a result type from
 * which timestamps are set, fills in the cache time and second-load duration if missing, and
 * appends the metrics, most as offsets from apmStartMs. Calling toString writes back resultType
 * and may set cacheTime and twiceLoadTime, so its output depends on earlier calls, and repeated
 * calls see the earlier outcome.
 */
package com.zalnotra.android.homepage.tracking.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.c_2;
import com.zalnotra.android.homepage.utils.HPAppUtils;
import com.zalnotra.android.homepage.utils.HPTimeUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazHpSPHelper;
import com.zalnotra.android.homepage.utils.LazStringUtils;
import com.zalnotra.android.homepage.utils.SafeParser;

/**
 * 首页加载各阶段打点数据，toString 输出监控结果
 *
 * 二刷时长，服务端数据刷新时间 - 开始渲染缓存数据时间
 */
public final class HPMonitorData {

    /**
     * There are two layouts. hpPerVersion "v5" uses one set of status rules and also reports
     * firstLoadTime; any other version uses rules based on request and response times and reports
     * the pre-start offsets.
     */
    @Override
    @NonNull
    public String toString() {
        // Loaded lazily from LazHpSPHelper with the default "0" when node 120 has not set a value.
        if (TextUtils.isEmpty(cacheTime)){
            cacheTime = LazHpSPHelper.getInstance().getCommonValueByKey(
                    LazStringUtils.getCacheTimeKey(HPAppUtils.getApplication()), "0"
            );
        }
        if ("v5".equals(hpPerVersion)) {
            boolean serverFinish = serverCallbackMs > 0;
            String statusType = resultType;
            if (serverFinish) {
                // An incoming resultType of "503" is kept as it is.
                boolean hadUIUpdate = !"503".equals(statusType);
                if (hadUIUpdate) {
                    // With the APM flag "1", the first set timestamp in this order wins: server
                    // preload gives 202, cache pre-callback gives 200, server start gives 201. If
                    // none is set, the incoming type stays. Without the flag the type becomes 300.
                    if ("1".equals(isApmCallback)) {
                        if (serverPreloadMs > 0) {
                            statusType = "202";
                        } else if (cachePreCallbackMs > 0) {
                            statusType = "200";
                        } else if (serverStartMs > 0) {
                            statusType = "201";
                        }
                    } else {
                        statusType = "300";
                    }
                }
            } else {
                // Without a server callback, a resultType that SafeParser parses to a positive
                // number is kept, e.g. "503". Otherwise the type is 400 when serverStatusFlag is
                // "1", else 2 or 1 depending on the APM flag.
                if (SafeParser.parseInt(statusType, 0) > 0) {
                } else if ("1".equals(serverStatusFlag)) {
                    statusType = "400";
                } else {
                    statusType = "1".equals(isApmCallback) ? "2" : "1";
                }
            }
            // Written back, so later toString calls start from the derived type.
            resultType = statusType;
            // Computed only while still zero; if computeTwiceTime leaves it at zero, the next call
            // tries again.
            if (twiceLoadTime == 0) {
                computeTwiceTime();
            }
            StringBuilder builder = new StringBuilder("HPMonitorData {");
            // Each cost is a timestamp minus apmStartMs, so once apmStartMs is set, a node that
            // was never marked (0) shows up as a negative number.
            builder.append("deviceLevel = ").append(c_2.a())
                    .append(", firstLoadTime = ").append(firstLoadEndMs - firstLoadStartMs)
                    .append(", twiceTime = ").append(twiceLoadTime)
                    .append(", autoLoadStatus = ").append(autoLoadStatus)
                    .append(", hpPerVersion = ").append(hpPerVersion)
                    .append(", aliabType = ").append(aliabType)
                    .append(", hpServerCard = ").append(hpServerCard)
                    .append(", hpCacheCard = ").append(hpCacheCard)
                    .append(", mtopFirstLaunchMs = ").append(mtopFirstLaunchMs)
                    .append(", type = ").append(statusType)
                    .append(", isAPMCallback = ").append(isApmCallback)

                    .append(", apmTotalCost = ").append(apmInteractDoneMs - apmStartMs)
                    .append(", serverCallback = ").append(serverCallbackMs - apmStartMs)
                    .append(", serverNotifyRefresh = ").append(serverNotifyRefreshMs - apmStartMs)
                    .append(", cacheCallback = ").append(cacheCallbackMs - apmStartMs)
                    .append(", cacheNotifyRefresh = ").append(cacheStartMs - apmStartMs)
                    .append(", fileCallback = ").append(fileNotifyRefreshMs - apmStartMs)
                    .append(", fileNotifyRefresh = ").append(onCreateCostMs - apmStartMs)
                    .append(", onCreateCost = ").append(onCreateDoneMs - apmStartMs)
                    .append(", pageResumeDoneCost = ").append(startTimeMs - apmStartMs)
                    .append(", startTimeMs = ").append(apmStartMs)
                    .append(", onCreateDoneMs = ").append(onCreateDoneMs)
                    .append(", apmDisplayDoneMs = ").append(apmDisplayDoneMs)
                    .append(", apmInteractDoneMs = ").append(apmInteractDoneMs)
                    .append(", apmDisCallbackMs = ").append(apmDisCallbackMs)
                    .append(", apmInteractCallbackMs = ").append(apmInteractCallbackMs)
                    .append(", dataFrom = ").append(LazDataPools.getInstance().getDataSourceType())
                    .append(", sourceType = ").append(LazDataPools.getInstance().getBannerSourceType())
                    .append('}');
            return builder.toString();
        }

        // Outside v5, no server request start gives 601. A request with no response keeps a
        // positive type, or falls back to 2 or 1 depending on the APM flag.
        if (serverRequestStartMs > 0) {
            if (serverRespondMs > 0) {
                boolean serverFinish = serverCallbackMs > 0;
                String statusType = resultType;
                if (serverFinish) {
                    boolean hadUIUpdate = !"503".equals(statusType);
                    if (hadUIUpdate) {
                        if ("1".equals(isApmCallback)) {
                            if (serverPreloadMs > 0) {
                                statusType = "202";
                            } else if (cachePreCallbackMs > 0) {
                                statusType = "200";
                            } else if (serverStartMs > 0) {
                                statusType = "201";
                            }
                        } else {
                            statusType = "300";
                        }
                    }
                } else {
                    // A response with no callback gives 400 when serverStatusFlag is "1", else
                    // 401.
                    statusType = "1".equals(serverStatusFlag) ? "400" : "401";
                }
                resultType = statusType;
            } else {
                if (SafeParser.parseInt(resultType, 0) > 0) {
                } else {
                    resultType = "1".equals(isApmCallback) ? "2" : "1";
                }
            }
        } else {
            resultType = "601";
        }

        if (twiceLoadTime == 0) {
            computeTwiceTime();
        }
        StringBuilder builder = new StringBuilder("HPMonitorData {");
        builder.append("deviceLevel = ").append(c_2.a())
                .append(", twiceTime = ").append(twiceLoadTime)
                .append(", autoLoadStatus = ").append(autoLoadStatus)
                .append(", hpPerVersion = ").append(hpPerVersion)
                .append(", aliabType = ").append(aliabType)
                .append(", hpServerCard = ").append(hpServerCard)
                .append(", hpCacheCard = ").append(hpCacheCard)
                .append(", mtopFirstLaunchMs = ").append(mtopFirstLaunchMs)
                .append(", type = ").append(resultType)
                .append(", isAPMCallback = ").append(isApmCallback)
                .append(", apmTotalCost = ").append(apmInteractDoneMs - apmStartMs)
                .append(", serverPreStartCost = ").append(serverPreStartCostMs - apmStartMs)
                .append(", serverCallback = ").append(serverCallbackMs - apmStartMs)
                .append(", serverNotifyRefresh = ").append(serverNotifyRefreshMs - apmStartMs)
                .append(", cachePreStartCost = ").append(cachePreStartMs - apmStartMs)
                .append(", cacheCallback = ").append(cacheCallbackMs - apmStartMs)
                .append(", cacheNotifyRefresh = ").append(cacheStartMs - apmStartMs)
                .append(", filePreStartCost = ").append(filePreStartMs - apmStartMs)
                .append(", fileCallback = ").append(fileNotifyRefreshMs - apmStartMs)
                .append(", fileNotifyRefresh = ").append(onCreateCostMs - apmStartMs)
                .append(", onCreateCost = ").append(onCreateDoneMs - apmStartMs)
                .append(", pageResumeDoneCost = ").append(startTimeMs - apmStartMs)
                .append(", startTimeMs = ").append(apmStartMs)
                .append(", onCreateDoneMs = ").append(onCreateDoneMs)
                .append(", apmDisplayDoneMs = ").append(apmDisplayDoneMs)
                .append(", apmInteractDoneMs = ").append(apmInteractDoneMs)
                .append(", apmDisCallbackMs = ").append(apmDisCallbackMs)
                .append(", apmInteractCallbackMs = ").append(apmInteractCallbackMs)
                .append(", dataFrom = ").append(LazDataPools.getInstance().getDataSourceType())
                .append(", sourceType = ").append(LazDataPools.getInstance().getBannerSourceType())
                .append('}');
        return builder.toString();
    }

    /**
     * Measures from the render that came before the server refresh: cache start when
     * autoLoadStatus is "200", onCreateCostMs when it is "300". For example, a cache start at 1000
     * and a server refresh at 1800 give 800. Other statuses, or no server refresh, leave it at 0.
     */
    private void computeTwiceTime() {
        if (serverNotifyRefreshMs > 0) {
            if (cacheStartMs > 0 && "200".equals(autoLoadStatus)) {
                twiceLoadTime = serverNotifyRefreshMs - cacheStartMs;
            } else if (onCreateCostMs > 0 && "300".equals(autoLoadStatus)) {
                twiceLoadTime = serverNotifyRefreshMs - onCreateCostMs;
            }
        }
    }

    private long twiceLoadTime;

    private long onCreateCostMs;

    private long startTimeMs;

    private long serverRequestStartMs;

    private long serverCallbackMs;

    private long serverRespondMs;

    private long cacheStartMs;

    private long cacheCallbackMs;

    private long fileNotifyRefreshMs;

    private long serverNotifyRefreshMs;

    private long filePreStartMs;

    private long cachePreStartMs;

    private long cachePreCallbackMs;

    private long serverPreStartCostMs;

    private long serverStartMs;

    private long serverPreloadMs;

    private long firstLoadStartMs;

    private long firstLoadEndMs;

    private long apmStartMs;

    private long apmDisplayDoneMs;

    private long apmInteractDoneMs;

    private long onCreateDoneMs;

    /**
     * These four default to "invalid" and print that until codes 4200, 4300, 5000 and 5001 set
     * them.
     */
    private String hpPerVersion = "invalid";

    private String aliabType = "invalid";

    private String hpServerCard = "invalid";

    private String hpCacheCard = "invalid";

    private String mtopFirstLaunchMs;

    private String cacheTime;

    //是否展现状态
    private String resultType;

    //是否触发 apm 回调
    private String isApmCallback;

    /**
     * Set by code 90; "1" chooses 400 when the server callback is missing.
     */
    private String serverStatusFlag;

    private String apmDisCallbackMs;

    private String apmInteractCallbackMs;


    /**
     * Set by code 4100; "200" and "300" choose the baseline for the second-load time.
     */
    private String autoLoadStatus = "0";

    // 按监控节点编号记录当前时间
    public void markTime(int hpMonitorCode) {
        // Each known code overwrites its field with the current time, so a node marked twice keeps
        // the later time; unlisted codes do nothing.
        switch (hpMonitorCode) {
            case 3:
                onCreateDoneMs = HPTimeUtils.currentTimeMillis();
                break;
            case 4000:
                firstLoadStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 4001:
                firstLoadEndMs = HPTimeUtils.currentTimeMillis();
                break;
            case 600:
                startTimeMs = HPTimeUtils.currentTimeMillis();
                break;
            case 18:
                cachePreStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 35:
                cachePreCallbackMs = HPTimeUtils.currentTimeMillis();
                break;
            case 12:
                cacheStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 17:
                cacheCallbackMs = HPTimeUtils.currentTimeMillis();
                break;
            case 50:
                serverPreStartCostMs = HPTimeUtils.currentTimeMillis();
                break;
            case 57:
                serverPreloadMs = HPTimeUtils.currentTimeMillis();
                break;
            case 37:
                filePreStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 33:
                onCreateCostMs = HPTimeUtils.currentTimeMillis();
                break;
            case 36:
                fileNotifyRefreshMs = HPTimeUtils.currentTimeMillis();
                break;
            case 52:
                serverRequestStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 53:
                serverRespondMs = HPTimeUtils.currentTimeMillis();
                break;
            case 14:
                serverStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 54:
                serverCallbackMs = HPTimeUtils.currentTimeMillis();
                break;
            case 55:
                serverNotifyRefreshMs = HPTimeUtils.currentTimeMillis();
                break;

            case 2:
                apmStartMs = HPTimeUtils.currentTimeMillis();
                break;
            case 83:
                apmDisplayDoneMs = HPTimeUtils.currentTimeMillis();
                break;
            case 84:
                apmInteractDoneMs = HPTimeUtils.currentTimeMillis();
                break;
            case 10:
            case 11:
            case 13:
            case 16:
            case 30:
            case 31:
            case 32:
            case 34:
            case 51:
            case 56:
            case 500:
            case 501:
            case 2000:
            case 2001:
            case 2002:
            case 2100:
            case 2101:
            case 3000:
            case 3001:
                // These codes read the clock but store nothing.
                HPTimeUtils.currentTimeMillis();
                break;
            default:
        }
    }

    // 按监控节点编号记录字符串值
    public void setStringField(int hpMonitorCode, String msg) {
        // Unknown codes are ignored; each known code overwrites its field, even with null.
        switch (hpMonitorCode) {
            case 96:
                mtopFirstLaunchMs = msg;
                break;
            case 5000:
                hpServerCard = msg;
                break;
            case 5001:
                hpCacheCard = msg;
                break;
            case 4100:
                autoLoadStatus = msg;
                break;
            case 4200:
                hpPerVersion = msg;
                break;
            case 4300:
                aliabType = msg;
                break;
            case 120:
                cacheTime = msg;
                break;
            case 1:
                resultType = msg;
                break;
            case 80:
                isApmCallback = msg;
                break;

            case 81:
                apmDisCallbackMs = msg;
                break;
            case 82:
                apmInteractCallbackMs = msg;
                break;
            case 90:
                serverStatusFlag = msg;
                break;
            default:
        }
    }
}

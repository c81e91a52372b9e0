/*
 * Counts network exceptions per host and starts diagnostics once a host's exceptions come close
 * enough together. recordException stamps each exception into that host's record in an LRU cache
 * and skips stamps too near the previous one. It then asks the sliding-window policy whether to
 * act, and on a yes it drops the record and starts DNS, trace route and TCP ping for the URL.
 * evictOldest separately drains the most recently used hosts into trace route and TCP ping runs.
 */
package com.zalnotra.android.nexp.netdiagnosis;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

/**
 * 负责网络扣分逻辑
 * Records network exceptions per host and triggers diagnostics.
 */
public final class NetQScoreBoard {

    /**
     * Capacity comes from getMaxCacheDomains. HostRecordCache keeps LruCache's default size of one
     * per entry, so capacity caps the number of hosts, and the least recently used host is
     * discarded first.
     */
    private LruCache<String, HostRecord> hostRecords;

    NetQScoreBoard() {
        int maxTrackedHosts = NetworkDiagnosisManager.getMaxCacheDomains(); // 最大缓存域名数
        hostRecords = new HostRecordCache(maxTrackedHosts);
    }

    public static final class HostRecord {
        /**
         * Uptime stamps in milliseconds, kept sorted, so first() is the oldest and last() the
         * newest; equal stamps collapse into one.
         */
        TreeSet<Long> timestamps = new TreeSet<>();
    }

    static final class HandlerHolder {
        static Handler handler;

        static {
            HandlerThread netQMonitorHandlerThread = android.taobao.windvane.jsbridge.api.e_2.a("NetQScoreBoardHandler");
            handler = new Handler(netQMonitorHandlerThread.getLooper());
        }
    }

    static final class InstanceHolder {
        static final NetQScoreBoard instance = new NetQScoreBoard();
    }

    public static void evictOldest(NetQScoreBoard boardInstance, String bizName) {
        try {
            // LruCache.snapshot orders keys from least to most recently used, so the end of the
            // list holds the most recent hosts.
            ArrayList<String> hostList = boardInstance.snapshotHosts();
            if (hostList != null) {
                int topBackendErrorHostCount = NetworkDiagnosisManager.getTopFeedbackHosts(); // 本次最多处理的域名数
                // The limit is clamped to the host count. With 5 cached hosts and a limit of 3,
                // indices 4, 3 and 2 are processed; a limit of zero or less processes none.
                topBackendErrorHostCount = (topBackendErrorHostCount > hostList.size()) ? hostList.size() : topBackendErrorHostCount;

                int curIdx = hostList.size() - 1;
                // 从最近访问的域名开始诊断，并从缓存里面去除
                while (topBackendErrorHostCount > 0) {
                    String hostKey = hostList.get(curIdx);
                    boardInstance.hostRecords.remove(hostKey);
                    NetworkDiagnosisRunner.traceRoute(bizName, hostKey);
                    NetworkDiagnosisRunner.tcpPing(bizName, hostKey);
                    curIdx--;
                    topBackendErrorHostCount--;
                }
            }
        } catch (Exception e) {
            a_2.c("NetQScoreBoard", "Exception: " + e);
        }
    }

    public static void recordException(NetQScoreBoard boardInstance, String bizName, String targetUrl, NetworkExceptionType exceptionType) {
        ThrottlePolicy.SlidingWindowPolicy policy = ThrottlePolicy.evaluator;
        long elapsedRealTime = SystemClock.uptimeMillis();

        if (TextUtils.isEmpty(targetUrl)) return;
        try {
            String hostName = Uri.parse(targetUrl).getHost();
            // A string with no parsable host, such as "example.com" without a scheme, is used
            // whole as the key.
            if (TextUtils.isEmpty(hostName)) hostName = targetUrl;

            // 读取或初始化指定域名的异常时间戳记录
            HostRecord record = boardInstance.hostRecords.get(hostName);
            if (record == null) {
                record = new HostRecord();
                boardInstance.hostRecords.put(hostName, record);
            }

            // 去重时间戳记录
            if(record.timestamps.size() > 0) {
                long timeGap = NetworkDiagnosisManager.getMinGap();  // 最小时间间隔

                // 从记录列表中获取上一次异常事件时间戳
                long secondToLast = record.timestamps.last();

                // With a min gap of 1000 and a last stamp of 5000, an exception at 5600 is ignored
                // and one at 6000 is recorded.
                if((elapsedRealTime - secondToLast) < timeGap) return;
            }

            // 记录异常事件时间戳
            record.timestamps.add(elapsedRealTime);

            // 根据时间戳记录滑动窗口策略，是否达到上报域名状态的判定条件
            if (policy.isThrottled(record)) {
                // 已缓存的当前域名状态复位
                record.timestamps.clear();
                // The record is cleared and removed before the enabled check, so a host that trips
                // the policy starts counting afresh even while diagnosis is off.
                boardInstance.hostRecords.remove(hostName);

                // 总开关校验
                if (!NetworkDiagnosisManager.Companion.getInstance().isEnabled()) return;
                // 满足条件，执行dns、trace route、tcp ping诊断
                NetworkDiagnosisRunner.dnsLookup(bizName, targetUrl);
                // Unlike in evictOldest, these runs receive the full URL, and each runner extracts
                // the host itself.
                NetworkDiagnosisRunner.traceRoute(bizName, targetUrl);
                NetworkDiagnosisRunner.tcpPing(bizName, targetUrl);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    private ArrayList<String> snapshotHosts() {
        try {
            Map<String, HostRecord> shuttle = hostRecords.snapshot();
            ArrayList<String> hostList = new ArrayList(shuttle.size());
            for (String hostKey : shuttle.keySet()) {
                hostList.add(hostKey);
            }
            return hostList;
        } catch (Exception e) {
            a_2.c("NetQScoreBoard", "Exception: " + e);
        }
        return null;
    }
}

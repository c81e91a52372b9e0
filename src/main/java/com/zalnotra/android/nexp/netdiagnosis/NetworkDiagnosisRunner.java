/*
 * Starts three network probes through the Diagnosis library: MTR trace route, DNS lookup and TCP
 * ping. Each is configured from NetworkDiagnosisManager's limits, and all share one static
 * CompatUtils as the result callback. Each method accepts a URL or a bare host or IP and catches
 * its own exceptions, so NetQScoreBoard can fire them one after another without guarding.
 */
package com.zalnotra.android.nexp.netdiagnosis;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils;
import com.alibaba.netspeed.network.Diagnosis;
import com.alibaba.netspeed.network.DnsConfig;
import com.alibaba.netspeed.network.MtrConfig;
import com.alibaba.netspeed.network.TcpPingConfig;

import java.util.regex.Pattern;

public final class NetworkDiagnosisRunner {
    private static CompatUtils callback = new CompatUtils();

    public static void traceRoute(final String bizName, final String host) {
        int connTimeout, maxTTL, maxPath;
        maxTTL = NetworkDiagnosisManager.Companion.getInstance().getMaxTTL();
        maxPath = NetworkDiagnosisManager.Companion.getInstance().getMaxPath(); // 最多收集路径数
        int maxTryTimes = NetworkDiagnosisManager.Companion.getInstance().getMaxRetryTimes();  // 重试次数
        connTimeout = NetworkDiagnosisManager.Companion.getInstance().getMaxTimeout();

        CompatUtils callback = NetworkDiagnosisRunner.callback;
        try {
            Uri targetUrl = Uri.parse(host);
            String schemeName = targetUrl.getHost();
            // 有可能host不是URL，不能解析出schemeName
            if (TextUtils.isEmpty(schemeName)) schemeName = host;
            // TTL, path count, retry count and timeout are read from the manager on every call, so
            // changes there apply to the next run.
            MtrConfig mtrConfig = new MtrConfig(
                    bizName,   // 业务名称
                    schemeName,     // 网址或者IP
                    maxTTL,// 最大TTL
                    maxPath,// 最多收集路径数
                    maxTryTimes,// 尝试次数
                    connTimeout,// 超时时间
                    callback,// 诊断消息回调
                    null
            );
            Diagnosis.startMtr(mtrConfig);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NetworkDiagnosis", "Exception: " + e);
        }
    }

    public static void dnsLookup(final String bizName, final String host) {
        int dnsTimeout;
        // The DNS timeout reuses the manager's max timeout, the same value used for trace route
        // and TCP ping connections.
        int maxTryTimes = NetworkDiagnosisManager.Companion.getInstance().getMaxTimeout();
        dnsTimeout = maxTryTimes;

        CompatUtils callback = NetworkDiagnosisRunner.callback;
        try {
            if(TextUtils.isEmpty(host)) return;

            Uri targetUrl = Uri.parse(host);
            // Opaque URIs such as "mailto:x" end the lookup here.
            if(!targetUrl.isHierarchical()) return;

            String schemeName = host;
            if (host.startsWith("//") || host.startsWith("https://") || host.startsWith("http://")) {
                schemeName = targetUrl.getHost();
            }
            // IPv4地址不做DNS解析
            Pattern pattern = Pattern.compile("(\\d*\\.){3}\\d*");
            if (pattern.matcher(schemeName).find()) return;

            // The "A" type asks for IPv4 address records.
            DnsConfig dnsConfig = new DnsConfig(
                    bizName,    // 业务名称
                    schemeName,      // 要解析的域名
                    "A",  // 解析类型
                    dnsTimeout,     // 超时时间
                    callback,    // 诊断消息回调
                    null    // 域名服务器
            );
            Diagnosis.startDns(dnsConfig);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NetworkDiagnosis", "Exception: " + e);
        }
    }

    public static void tcpPing(final String bizName, final String host) {
        int portNumber;
        int maxTryTimes = NetworkDiagnosisManager.Companion.getInstance().getMaxRetryTimes();  // 重试次数
        int connTimeout = NetworkDiagnosisManager.Companion.getInstance().getMaxTimeout();

        CompatUtils callback = NetworkDiagnosisRunner.callback;
        try {
            Uri uri = Uri.parse(host);
            int port = uri.getPort();
            portNumber = port != -1 ? port : TextUtils.equals("http", uri.getScheme()) ? 80 : 443;
            // The inner catch covers failures building or starting the ping, and the outer one
            // covers failures while working out the port.
            try {
                Uri targetUrl = Uri.parse(host);
                String schemeName = targetUrl.getHost();
                // 有可能host不是URL，不能解析出schemeName
                if (TextUtils.isEmpty(schemeName)) schemeName = host;
                TcpPingConfig tcpPingConfig = new TcpPingConfig(
                        bizName,  // 业务名称
                        schemeName,    // 域名或者IP
                        portNumber,  // 指定端口
                        maxTryTimes,   // 指定尝试次数
                        connTimeout,   // 单个连接最大超时时间
                        callback, // 诊断消息回调
                        null
                );
                Diagnosis.startTcpPing(tcpPingConfig);
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NetworkDiagnosis", "Exception: " + e);
            }
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("NetworkDiagnosis", "Exception: " + e);
        }
    }
}

/*
 * Collects OkHttp call events for one HTTP ping as timestamps, then turns them into phase
 * durations when the call ends. OkHttp calls the event methods in call order; each one stores
 * System.currentTimeMillis in its field. Either callEnd or callFailed triggers report, which runs
 * at most once. It computes each span, adds the peer address, protocol, status code and body size,
 * and sends the JSON through Diagnosis.notify.
 */
package com.alibaba.netspeed.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Times one HTTP ping (dns, connect, tls, first byte, total, in ms) and, when the call ends or
 * fails, hands the result to Diagnosis.notify under the task's id and key, as the native probes do.
 */
final class HttpTask extends EventListener {
    /**
     * Read only for url and domain at report time.
     */
    private final HttpConfig config;
    // copied when the request starts: the same config is dispatched again for other networks
    private final String taskId;
    private final String key;
    private final String connectionType;
    /**
     * Each timestamp stays 0 until its event fires; span treats 0 as a phase that did not happen.
     */
    private long callStart;
    private long dnsStart;
    private long dnsEnd;
    private long connectStart;
    private long connectEnd;
    private long secureStart;
    private long secureEnd;
    private long requestStart;
    private long firstByte;
    private String hostIp;
    private String protocol;
    /**
     * Stays -1 when no response headers arrived, for example when the connection failed.
     */
    private int code = -1;
    /**
     * Stays 0 if the body never finished reading.
     */
    private long bodyBytes;
    /**
     * Guarded by this object's monitor, so concurrent end and failure events still report once.
     */
    private boolean reported;

    HttpTask(HttpConfig config) {
        this.config = config;
        this.taskId = config.taskId;
        this.key = config.key;
        this.connectionType = config.connectionType;
    }

    private static long now() {
        // Wall-clock time, so a clock change during the call can make end fall before start; span
        // then gives -1.
        return System.currentTimeMillis();
    }

    private static long span(long start, long end) {
        // Returns -1 when the phase never started or end precedes start. For example, dnsStart
        // 1000 and dnsEnd 1040 give 40, while a reused connection with no DNS lookup leaves
        // dnsStart 0 and gives -1.
        return start > 0 && end >= start ? end - start : -1;
    }

    @Override
    public void callStart(Call call) {
        callStart = now();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = now();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEnd = now();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = now();
        // Taken from the socket address being tried; if OkHttp tries several addresses, the last
        // one attempted is kept.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            hostIp = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        secureStart = now();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        secureEnd = now();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectEnd = now();
        if (protocol != null) {
            this.protocol = protocol.toString();
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestStart = now();
    }

    @Override
    public void responseHeadersStart(Call call) {
        firstByte = now();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // Only the status code is kept; the response itself is not held.
        code = response.code();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        bodyBytes = byteCount;
    }

    @Override
    public void callEnd(Call call) {
        // A status code of 4xx or 5xx still reports errCode 0; only transport failures set -1.
        report(0, null);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // If callEnd already reported, this second event is dropped by the guard in report.
        report(-1, ioe == null ? "failed" : ioe.toString());
    }

    private void report(int errCode, String errMsg) {
        // Only the flag is set under the lock; building and sending the result happen outside it.
        synchronized (this) {
            if (reported) {
                return;
            }
            reported = true;
        }
        // Taken at report time, so total runs from callStart to the end or failure event.
        long end = now();
        JSONObject result = new JSONObject();
        try {
            result.put("method", "http");
            result.put("url", config.url);
            result.put("domain", config.domain);
            result.put("interface", connectionType);
            if (hostIp != null) {
                result.put("host_ip", hostIp);
            }
            if (protocol != null) {
                result.put("protocol", protocol);
            }
            result.put("code", code);
            result.put("dns", span(dnsStart, dnsEnd));
            result.put("connect", span(connectStart, connectEnd));
            result.put("ssl", span(secureStart, secureEnd));
            result.put("firstByte", span(requestStart, firstByte));
            // If callStart never fired, total is -1.
            result.put("total", span(callStart, end));
            result.put("size", bodyBytes);
            result.put("errCode", errCode);
            if (errMsg != null) {
                result.put("errMsg", errMsg);
            }
        } catch (JSONException e) {
            // org.json fails only on non-finite numbers, which are not put here.
        }
        Diagnosis.notify(taskId, key, result.toString());
    }
}

package com.zalnotra.android.phenix.dns.doh;

import androidx.annotation.NonNull;

import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The answer of one DoH query of a lookup: its addresses or its failure go into the lookup's
 * lists (shared by the A and AAAA queries, so they are locked), then the lookup's latch and a
 * pipelined waiter for the same query are released.
 */
final class DohCallback implements Callback {
    final LazDnsOverHttps resolver;
    final LazDnsParseActionInfo parseActionInfo;
    final List<Throwable> failureList;
    final LazOKhttpDohCfg cfg;
    final CountDownLatch latch;
    final String hostName;
    final List<InetAddress> resultList;

    DohCallback(LazDnsOverHttps resolver, LazDnsParseActionInfo parseActionInfo, List<Throwable> failureList,
                LazOKhttpDohCfg cfg, CountDownLatch latch, String hostName, List<InetAddress> resultList) {
        this.resolver = resolver;
        this.parseActionInfo = parseActionInfo;
        this.failureList = failureList;
        this.cfg = cfg;
        this.latch = latch;
        this.hostName = hostName;
        this.resultList = resultList;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // The A and AAAA callbacks can run at the same time on OkHttp threads, so this lock guards
        // both shared lists.
        synchronized (failureList) {
            failureList.add(e);
        }
        finish(call);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        synchronized (failureList) {
            // processResponse writes to resultList as well as failureList, so it runs under the
            // same lock.
            LazDnsOverHttps.processResponse(response, hostName, resultList, failureList, parseActionInfo);
        }
        finish(call);
    }

    /**
     * Runs on both the success and failure paths. The pipelined waiter is released before the
     * lookup's latch, so the lookup sees the lists complete once its latch reaches zero.
     */
    private void finish(Call call) {
        String dnsParam = LazDnsOverHttps.getDnsParam(call.request());
        // Removing the entry means later queries with the same parameter send their own request. A
        // request without a DNS parameter has no waiter to release.
        LazDnsOverHttps.PendingReqInfo pending = dnsParam == null ? null : resolver.pendingRequests.remove(dnsParam);
        if (pending != null) {
            pending.countDownLatch.countDown();
        }
        latch.countDown();
    }
}

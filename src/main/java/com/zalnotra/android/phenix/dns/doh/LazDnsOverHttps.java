/*
 * Resolves host names over DNS-over-HTTPS with OkHttp, and falls back to the system resolver
 * whenever the DoH path yields no addresses. b runs three interceptors: a gate applying channel,
 * downgrade and host-list rules, then the address filter, then a stage calling resolveWithDoh.
 * resolveWithDoh builds an A query and optionally an AAAA query through buildRequest, which
 * answers from the HTTP cache when it can and otherwise queues asynchronous calls awaited on a
 * latch. Failures feed shared downgrade state in LazDohStateMgr, and getClient may swap in an
 * edge-IP client until a call on it fails.
 */
package com.zalnotra.android.phenix.dns.doh;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.motu.tbrest.utils.ListFormatter;
import com.zalnotra.android.phenix.dns.DnsDebugSwitch;
import com.zalnotra.android.phenix.dns.DnsManager;
import com.zalnotra.android.phenix.dns.cfg.LazOKhttpDohCfg;
import com.zalnotra.android.phenix.dns.cfg.LazOkhttpDohCfgManager;
import com.zalnotra.android.phenix.dns.doh.interceptor.DohInterceptor;
import com.zalnotra.android.phenix.dns.doh.interceptor.LazDohChainImpl;
import com.zalnotra.android.phenix.dns.doh.request.LazDohRequest;
import com.zalnotra.android.phenix.dns.doh.response.LazDohResponse;
import com.zalnotra.android.phenix.dns.report.DnsReporter;
import com.zalnotra.core.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.publicsuffix.PublicSuffixDatabase;
import okhttp3.r_2;
import okio.ByteString;
import v4.DnsMessageCodec;
import v4.EdgeIpDns;

/**
 * Lazada基于okhttp 和 okio实现的dns2doh协议支持
 */
public final class LazDnsOverHttps extends v4.BaseDnsResolver implements r_2 {

    /**
     * Raw DoH settings; each call to b passes them through LazOKhttpDohCfg.getValidCfg, and a null
     * result sends the lookup to the base resolver without running the chain.
     */
    private LazOKhttpDohCfg config;

    /**
     * Stages given to LazDohChainImpl starting at index 0, in the order the constructor adds them:
     * gate, address filter, DoH resolution.
     */
    private ArrayList<DohInterceptor> interceptors = new ArrayList<>();

    /**
     * 等待中的dns查询任务表。用于避免集中的dns查询。
     */
    final ConcurrentHashMap<String, PendingReqInfo> pendingRequests = new ConcurrentHashMap<>();

    /**
     * The address filter sits between the gate and the resolver, so it filters what resolveWithDoh
     * returns, and a gate refusal returns before any request is built.
     */
    public LazDnsOverHttps(v4.BaseDnsResolver.DnsResolverConfig config) {
        super(config);
        // Each refusal returns a null list with a reason code, which makes b fall back to the
        // system resolver and record that code.
        interceptors.add(new DohInterceptor() {
            @Nullable
            @Override
            public LazDohResponse intercept(@NonNull LazDohChainImpl chain, @Nullable LazOKhttpDohCfg lazOkhttpDohCfg)
                    throws UnknownHostException {
                if (lazOkhttpDohCfg.getDnsChannel() != LazOkhttpDohCfgManager.DnsChannel.DOH) {
                    return new LazDohResponse(null, LazDohDowngrade.DohCfgClosed);
                }

                if (lazOkhttpDohCfg.isDnsInstanceException()) {
                    return new LazDohResponse(null, LazDohDowngrade.DohDnsInstanceException);
                }

                LazDohRequest request = chain.getRequest();
                String hostName = request.getHost();

                // Runs before the downgrade checks so that an expired global downgrade is cleared,
                // or per-host state refreshed, before the flags are read below.
                fillRequestCountAndDowngrade(hostName, lazOkhttpDohCfg);

                // 获取是否降级标志
                LazDohDowngrade dohDowngrade = LazDohDowngrade.DohDefault;
                if (lazOkhttpDohCfg.isHostDowngradeMode()) {
                    // Per-host mode asks the state manager for this host's reason; any value other
                    // than DohDefault skips DoH.
                    dohDowngrade = LazDohStateMgr.DohStateHolder.instance.checkDowngrade(hostName, lazOkhttpDohCfg);
                    if (dohDowngrade != LazDohDowngrade.DohDefault) {
                        // 降级：禁用DOH，直接传统DNS
                        return new LazDohResponse(null, dohDowngrade);
                    }
                } else {
                    boolean isDowngrade = LazDohStateMgr.DohStateHolder.instance.mDohDowngrade.get();
                    if (isDowngrade) {
                        // 全局降级：禁用DOH，直接传统DNS
                        return new LazDohResponse(null, LazDohDowngrade.DohDowngradeFlag);
                    }
                }

                // 控制哪些域名需要走doh解析
                if (lazOkhttpDohCfg.isInHostBlackList(hostName)) {
                    // The blacklist is checked before the whitelist, so a host in both lists is
                    // refused with DohMatchHostBlackList.
                    return new LazDohResponse(null, LazDohDowngrade.DohMatchHostBlackList);
                }

                if (!lazOkhttpDohCfg.isInHostWhiteList(hostName)) {
                    return new LazDohResponse(null, LazDohDowngrade.DohMissMatchHostWhiteList);
                }

                // 放行，进行后续的DOH解析逻辑
                return chain.proceed(request);
            }
        });

        // 添加IP过滤拦截器
        interceptors.add(new AddressFilterInterceptor());

        // Performs the DoH query and reports DohDefault on success; any exception from
        // resolveWithDoh propagates up the chain to the catch in b.
        interceptors.add(new DohInterceptor() {
            @Nullable
            @Override
            public LazDohResponse intercept(@NonNull LazDohChainImpl chain, @Nullable LazOKhttpDohCfg lazOkhttpDohCfg)
                    throws UnknownHostException {
                LazDohRequest request = chain.getRequest();
                String hostName = request.getHost();
                long startTime = request.getFunStartTimeStamp();
                LazDnsParseActionInfo parseActionInfo = request.getParseActionInfo();

                ArrayList<InetAddress> inetAddresses = resolveWithDoh(LazDnsOverHttps.this, hostName, startTime, lazOkhttpDohCfg, parseActionInfo);
                return new LazDohResponse(inetAddresses, LazDohDowngrade.DohDefault);
            }
        });
    }

    /**
     * In per-host mode the state manager handles recovery. In global mode, a downgrade older than
     * the configured minutes clears both the flag and the fail count. For example, 5 minutes is
     * 300000 ms, so a downgrade stamped at elapsed 1000000 is lifted by a lookup at 1300001 but
     * not at 1300000.
     */
    private void fillRequestCountAndDowngrade(String hostName, LazOKhttpDohCfg lazOkhttpDohCfg) {
        if (lazOkhttpDohCfg.isHostDowngradeMode()) {
            LazDohStateMgr.DohStateHolder.instance.refreshHostDowngrade(hostName, lazOkhttpDohCfg);
        } else if (LazDohStateMgr.DohStateHolder.instance.mDohDowngrade.get()) {
            // 全局降级超过配置的分钟数后，恢复DOH
            long lastDowngradeTimeStamp = LazDohStateMgr.DohStateHolder.instance.mLastDowngradeTimeStamp;
            if (SystemClock.elapsedRealtime() - lastDowngradeTimeStamp > lazOkhttpDohCfg.getDowngradeRecoverMinutes() * 60000L) {
                LazDohStateMgr.DohStateHolder.instance.mDohRequestFailCount.set(0);
                LazDohStateMgr.DohStateHolder.instance.mDohDowngrade.set(false);
            }
        }
    }

    /**
     * Sends one A query (DNS type 1), plus one AAAA query (type 28) when includeIPv6 is set, and
     * waits for all issued calls. On a non-empty result it records timings and reports success
     * before returning the shared result list.
     */
    static ArrayList<InetAddress> resolveWithDoh(LazDnsOverHttps lazDnsOverHttps, String hostName, long startTime, LazOKhttpDohCfg lazOkhttpDohCfg, LazDnsParseActionInfo parseActionInfo)
            throws UnknownHostException {
        if (Config.DEBUG || Config.TEST_ENTRY) {
            Log.d("LazDnsOverHttps", "resolveWithDoh,parseActionInfo:" + parseActionInfo);
        }

        long elapsed = SystemClock.elapsedRealtime();

        // 没有公共后缀的私有域名不解析
        if (PublicSuffixDatabase.get().getEffectiveTldPlusOne(hostName) == null) {
            throw new UnknownHostException("private hosts not resolved");
        }

        ArrayList<Call> callList = new ArrayList<>(2);//请求
        ArrayList<Throwable> failureList = new ArrayList<>(2);//异常
        ArrayList<InetAddress> resultList = new ArrayList<>(5);//结果

        // buildRequest may fill resultList straight from the HTTP cache or after a pipelined wait
        // instead of adding a Call, so callList can hold zero, one or two entries.
        lazDnsOverHttps.buildRequest(hostName, callList, resultList, failureList, 1, lazOkhttpDohCfg, parseActionInfo);
        if (lazDnsOverHttps.includeIPv6) {
            lazDnsOverHttps.buildRequest(hostName, callList, resultList, failureList, 28, lazOkhttpDohCfg, parseActionInfo);
        }

        // One count per enqueued call; the latch goes to every DohCallback with the shared lists.
        // With no calls it starts at zero, and await returns at once.
        CountDownLatch latch = new CountDownLatch(callList.size());
        for (Call call : callList) {
            call.enqueue(
              new DohCallback(lazDnsOverHttps, parseActionInfo,
                failureList, lazOkhttpDohCfg,
                latch, hostName, resultList));
        }

        try {
            // Waits without a timeout; an interrupt is recorded as a failure, and processing
            // continues with whatever results have arrived.
            latch.await();
        } catch (InterruptedException e) {
            failureList.add(e);
        }

        if (resultList.isEmpty()) {
            // 该方法会抛出异常，不会正常返回
            reportFailures(hostName, failureList);
        }
        // Parse time runs from entry to this method; total time runs from the startTime that b
        // captured before running the chain.
        long now = SystemClock.elapsedRealtime();
        parseActionInfo.setDnsChannel(LazOkhttpDohCfgManager.DnsChannel.DOH);
        parseActionInfo.setParseTime(now - elapsed);
        parseActionInfo.setTotalTime(now - startTime);

        DnsManager.getInstance().onResolved(hostName, resultList, parseActionInfo);
        DnsReporter.reportSuccess(lazOkhttpDohCfg, LazOkhttpDohCfgManager.DnsChannel.DOH, parseActionInfo);
        DnsResultNotifier.Holder.instance.notifySuccess(resultList, lazOkhttpDohCfg, parseActionInfo);
        return resultList;
    }


    /**
     * Validates the config, attaches or creates the LazDnsParseActionInfo, and runs the
     * interceptors. If the chain throws, returns null or returns an empty list, it resolves with
     * Dns.SYSTEM and records the DoH fail reason code.
     */
    @Override
    public final List<InetAddress> b(Call call, String hostName) throws UnknownHostException {
        if (DnsDebugSwitch.isEnabled()) {
            Log.d("LazDnsOverHttps", "lookup,config:" + config);
        }
        LazOKhttpDohCfg lazOkhttpDohCfg = LazOKhttpDohCfg.getValidCfg(config);
        if (lazOkhttpDohCfg == null) {
            return super.lookup(hostName);
        }

        long startTime = SystemClock.elapsedRealtime();
        if (DnsDebugSwitch.isEnabled()) {
            AppLogger.info("LazDnsOverHttps", "lookup,dns_lookup,hostName:" + hostName + ",new_cfg:" + lazOkhttpDohCfg);
        }

        LazDnsParseActionInfo parseActionInfo = null;
        // A caller can attach a LazDnsParseActionInfo as a Request tag to collect this lookup's
        // metrics; otherwise a fresh one is created, so later steps never see null.
        if (call != null) {
            Request request = call.request();
            try {
                // getTag()有可能会抛异常
                parseActionInfo = request.tag(LazDnsParseActionInfo.class);
                if (DnsDebugSwitch.isEnabled()) {
                    AppLogger.info("LazDnsOverHttps", "lookup,dns_lookup,getTag:" + parseActionInfo + "," + request.url());
                }
            } catch (Exception e) {
                AppLogger.error("LazDnsOverHttps", "lookup,dns_lookup,getTag_error,e1:" + e);
            }
        }
        if (parseActionInfo == null) {
            AppLogger.error("LazDnsOverHttps", "lookup,dns_lookup,lazDohRequestInfo is null");
            parseActionInfo = new LazDnsParseActionInfo();
        }
        parseActionInfo.setHostName(hostName);
        parseActionInfo.setCfgDnsChannel(lazOkhttpDohCfg.getDnsChannel());

        //注意：DNS解析执行异常或者返回"空"，默认降级以保证可用性
        LazDohResponse dohResponse = null;
        List<InetAddress> list = null;
        try {
            LazDohRequest request = new LazDohRequest(hostName);
            request.setFunStartTimeStamp(startTime);
            request.setParseActionInfo(parseActionInfo);

            LazDohChainImpl chain = new LazDohChainImpl(interceptors, 0, request, lazOkhttpDohCfg);
            dohResponse = chain.proceed(request);
            if (dohResponse != null) {
                list = dohResponse.getList();
            }
        } catch (Exception e) {
            dohResponse = new LazDohResponse(null, LazDohDowngrade.DohException);

            AppLogger.error("LazDnsOverHttps", "lookup,dns_lookup,DOH-exception:" + e + ",cause:" + e.getCause());

            // 失败达到一定次数，执行降级
            String hostGroup = parseActionInfo.getHostGroup();
            if (lazOkhttpDohCfg.isHostDowngradeMode()) {
                LazDohStateMgr.DohStateHolder.instance.resetHost(hostGroup, lazOkhttpDohCfg);
            } else {
                // The shared counter grows on every failure. Once it reaches getDowngradeFailCount
                // with no active downgrade, the timestamp is stored and the flag set. For example,
                // with a threshold of 3, the third failed lookup turns DoH off until
                // fillRequestCountAndDowngrade's recovery resets the counter to 0.
                if (LazDohStateMgr.DohStateHolder.instance.mDohRequestFailCount.incrementAndGet() >= lazOkhttpDohCfg.getDowngradeFailCount()
                        && !LazDohStateMgr.DohStateHolder.instance.mDohDowngrade.get()) {
                    LazDohStateMgr.DohStateHolder.instance.mLastDowngradeTimeStamp = SystemClock.elapsedRealtime();
                    LazDohStateMgr.DohStateHolder.instance.mDohDowngrade.set(true);
                }
            }

            parseActionInfo.setDnsChannel(LazOkhttpDohCfgManager.DnsChannel.DOH);
            DnsReporter.reportFailure(lazOkhttpDohCfg, LazOkhttpDohCfgManager.DnsChannel.DOH, parseActionInfo, e);
            DnsResultNotifier.Holder.instance.notifyFailure(lazOkhttpDohCfg, parseActionInfo, e);
        }

        if (dohResponse == null) {
            dohResponse = new LazDohResponse(null, LazDohDowngrade.DohKnown);
        }
        int failReason = dohResponse.getFailReason().code;


        //处理返回"空"场景
        if (list == null || list.isEmpty()) {
            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.info("LazDnsOverHttps", "lookup,dns_lookup,use Dns.SYSTEM:" + failReason);
            }

            String traceId = "";
            parseActionInfo.setDnsChannel(LazOkhttpDohCfgManager.DnsChannel.SYSTEM);
            parseActionInfo.setFailReason(traceId + failReason);

            try {
                if (Config.DEBUG || Config.TEST_ENTRY) {
                    Log.d("LazDnsOverHttps", "h11-lookup-inner:" + parseActionInfo);
                }

                long t1 = SystemClock.elapsedRealtime();

                list = Dns.SYSTEM.lookup(hostName);

                long t2 = SystemClock.elapsedRealtime();

                parseActionInfo.setParseTime(t2 - t1);
                parseActionInfo.setTotalTime(t2 - startTime);

                DnsReporter.reportSuccess(lazOkhttpDohCfg, LazOkhttpDohCfgManager.DnsChannel.SYSTEM, parseActionInfo);
                DnsResultNotifier.Holder.instance.notifySuccess(list, lazOkhttpDohCfg, parseActionInfo);
            } catch (Exception e) {
                AppLogger.error("LazDnsOverHttps", "lookup,dns_lookup,SYSTEM-exception:" + e + ",cause:" + e.getCause());

                // 上报
                DnsReporter.reportFailure(lazOkhttpDohCfg, LazOkhttpDohCfgManager.DnsChannel.SYSTEM, parseActionInfo, e);
                DnsResultNotifier.Holder.instance.notifyFailure(lazOkhttpDohCfg, parseActionInfo, e);

                // UnknownHostException passes through unchanged. Other exceptions are rethrown as
                // they are, or, when the config asks for wrapping, replaced by an
                // UnknownHostException with the same message whose cause is the original
                // exception's own cause.
                if (e instanceof UnknownHostException) {
                    throw e;
                }

                if (lazOkhttpDohCfg.isWrapUnknownHostException()) {
                    UnknownHostException uhe = new UnknownHostException(e.getMessage());
                    uhe.initCause(e.getCause());
                    throw uhe;
                } else {
                    throw e;
                }
            }
        }
        // 输出解析过程日志
        if (DnsDebugSwitch.isEnabled()) {
            AppLogger.info("LazDnsOverHttps", "lookup,dns_lookup:" + hostName + "_#_" + ListFormatter.format(list));
        }
        return list;
    }

    /**
     * Builds one GET request for the given record type. It either resolves the request at once
     * from the HTTP cache into resultList, or adds a Call to callList for resolveWithDoh to
     * enqueue.
     */
    protected final void buildRequest(String hostName, ArrayList<Call> callList,
                              ArrayList<InetAddress> resultList,
                              ArrayList<Throwable> failureList, int type, LazOKhttpDohCfg lazOkhttpDohCfg,
                              LazDnsParseActionInfo parseActionInfo) {
        Request.Builder builder = new Request.Builder().header("Accept", acceptType.toString());
        // 构建dns编码
        ByteString byteString = DnsMessageCodec.encodeQuery(type, hostName);
        // 去除填充符，例如 = 、 ==
        String base64String = byteString.base64Url().replace("=", "");
        // 拼接dns编码
        HttpUrl.Builder builderUrl = url.newBuilder();
        // The value is unpadded URL-safe Base64, e.g. "AAAAAQ==" is sent as "AAAAAQ"; getDnsParam
        // later reads it back as the pipeline key.
        builderUrl.addQueryParameter("dns", base64String);

        // 增加v字段
        try {
            if (lazOkhttpDohCfg != null && lazOkhttpDohCfg.isAddVParam()) {
                // The current millisecond makes each URL distinct, and OkHttp's cache is keyed by
                // URL, so a request only matches cache entries stored under the same v value.
                builderUrl.addQueryParameter("v", "" + System.currentTimeMillis());
            }
        } catch (Exception e) {
        }

        HttpUrl dohUrl = builderUrl.build();
        try {
            builder.tag(LazOKhttpDohCfg.class, lazOkhttpDohCfg);
        } catch (Exception e) {
            AppLogger.error("LazDnsOverHttps", "buildRequest,setTag,error:" + e);
        }
        builder.url(dohUrl);

        Request request = builder.build();

        // traceid
        try {
            // Adds the trace header and the LazDnsParseActionInfo tag, and copies the trace id and
            // the v value into parseActionInfo so reports can be matched to the request.
            String traceId = generateTraceId();
            Request.Builder builder1 = request.newBuilder();
            builder1.tag(LazDnsParseActionInfo.class, parseActionInfo);
            builder1.addHeader("x-traceid", traceId);
            request = builder1.build();

            parseActionInfo.setTraceId(traceId);
            parseActionInfo.dynamicP = request.url().queryParameter("v");
        } catch (Exception e) {
        }

        // May be a derived edge-IP client; the same client serves the cache check and the call.
        OkHttpClient client = getClient(lazOkhttpDohCfg, parseActionInfo);

        // 如果HTTP缓存有命中HTTP缓存
        Response response = executeWithCache(client, request);
        if (parseActionInfo != null) {
            try {
                if (type == 1) {
                    parseActionInfo.setACacheHit(response != null);
                }

                if (type == 28) {
                    parseActionInfo.setAaaaCacheHit(response != null);
                }
            } catch (Exception e) {
            }
        }

        if (response == null) {
            boolean isPipeline = false;
            if (lazOkhttpDohCfg != null) {
                isPipeline = lazOkhttpDohCfg.isPipelineEnabled();
            }

            if (!isPipeline) {
                callList.add(client.newCall(request));
            } else {
                // 等待中的dns查询任务
                PendingReqInfo lastRequestInfo = null;
                // Looks for an earlier query with the same dns parameter; that parameter is built
                // from both the record type and the host name, so each type is matched on its own.
                for (Map.Entry<String, PendingReqInfo> stringPendingReqInfoEntry : pendingRequests.entrySet()) {
                    if (stringPendingReqInfoEntry == null) {
                        continue;
                    }
                    PendingReqInfo pendingReqInfo = stringPendingReqInfoEntry.getValue();
                    if (pendingReqInfo == null) {
                        continue;
                    }

                    if (!TextUtils.equals(pendingReqInfo.hostBase64, getDnsParam(request))) {
                        continue;
                    }
                    lastRequestInfo = pendingReqInfo;
                    break;
                }

                if (lastRequestInfo == null) {
                    addPendingRequest(callList, request, client);
                } else {
                    // 处理缓存等待逻辑
                    try {
                        // Waits for the earlier query's latch for at most getPipelineWaitTime
                        // milliseconds, then checks the HTTP cache again; a miss after the wait
                        // issues this query's own call.
                        lastRequestInfo.countDownLatch.await(lazOkhttpDohCfg.getPipelineWaitTime(), TimeUnit.MILLISECONDS);// 等待第一个结果，最多等待配置的时长
                    } catch (Exception e) {
                        AppLogger.error("LazDnsOverHttps", "buildRequest,id:" + parseActionInfo.getId() + ",等待异常:" + e);
                    }

                    // 等待一个缓存值
                    response = executeWithCache(client, request);

                    if (response == null) {
                        addPendingRequest(callList, request, client);
                    }
                }
            }
        }
        if (response != null) {
            processResponse(response, hostName, resultList, failureList, parseActionInfo);
        }
    }

    /**
     * Registers the request under its dns parameter, replacing any entry with the same key, and
     * queues a Call from the given client, which is the parameter named lazOkhttpDohCfg.
     */
    private void addPendingRequest(ArrayList<Call> callList, Request request, OkHttpClient lazOkhttpDohCfg) {
        PendingReqInfo pendingReqInfo = new PendingReqInfo();
        pendingReqInfo.hostBase64 = getDnsParam(request);
        pendingRequests.put(pendingReqInfo.hostBase64, pendingReqInfo);
        callList.add(lazOkhttpDohCfg.newCall(request));
    }


    /**
     * hostBase64 is the dns parameter that is also the entry's map key; countDownLatch, created
     * with count 1, is what later identical queries wait on.
     */
    final class PendingReqInfo {

        public final CountDownLatch countDownLatch = new CountDownLatch(1);

        public String hostBase64;
    }

    /**
     * Produces random_millis_random, with the first part 0 to 9998 and the last 0 to 99998, e.g.
     * 4821_<currentTimeMillis>_37015.
     */
    private static String generateTraceId() {
        StringBuilder uid = new StringBuilder();
        Random random = new Random();
        uid.append(random.nextInt(9999));
        uid.append("_");
        uid.append(System.currentTimeMillis());
        uid.append("_");
        uid.append(random.nextInt(99999));
        return uid.toString();
    }


    /**
     * Stores the HTTP status message as the DoH state when both arguments are present, logs any
     * null argument otherwise, and always passes the response on to handleResponse.
     */
    protected static void processResponse(Response response, String hostName,
                                          List<InetAddress> addrs,
                                          List<Throwable> exceptions,
                                          LazDnsParseActionInfo parseActionInfo) {

        if (response == null || parseActionInfo == null) {
            AppLogger.error("LazDnsOverHttps", "processResponse,response == null:" + (response == null));
            AppLogger.error("LazDnsOverHttps", "processResponse,parseActionInfo == null:" + (parseActionInfo == null));
        } else {
            // 设置doh的ds
            String state = response.message();
            parseActionInfo.setDohState(state);
        }

        handleResponse(response, hostName, addrs, exceptions);
    }

    /**
     * Returns the shared client unless edge IP use is on, has not failed, and an edge IP string is
     * present. The derived client maps the DoH URL's host to the edge IP through EdgeIpDns, so the
     * URL keeps its host, and carries EdgeIpFailListener. Any exception while building it returns
     * the shared client.
     */
    private OkHttpClient getClient(LazOKhttpDohCfg ohttpDohCfg, LazDnsParseActionInfo parseActionInfo) {
        OkHttpClient client = this.client;

        if (ohttpDohCfg == null || !ohttpDohCfg.isUseEdgeIp()) {
            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.info("LazDnsOverHttps", "getClient,开关关闭");
            }
            return client;
        }

        // 增加使用edgeip开关的判断
        boolean sUseEdgeIp = LazDohStateMgr.DohStateHolder.instance.mDohUseEdgeIpReplaceFail.get();
        if (sUseEdgeIp) {
            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.info("LazDnsOverHttps", "getClient,使用edgeip<失败过>不再使用edgeip");
            }
            return client;
        }

        // 增加使用edgeip开关的判断
        String useEdgeIpIpAddress;
        useEdgeIpIpAddress = DnsManager.getInstance().getEdgeIp();

        if (TextUtils.isEmpty(useEdgeIpIpAddress)) {
            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.info("LazDnsOverHttps", "getClient,edgeip不合法:" + useEdgeIpIpAddress);
            }
            return client;
        }

        try {
            OkHttpClient.Builder builder = client.newBuilder();
            // 绑定一个callback
            EventListener eventListener = new EdgeIpFailListener();
            builder.eventListener(eventListener);

            // 使用EdgeIp的SSL域名
            String getSSLDomain = HttpUrl.get(ohttpDohCfg.getDohUrl()).host();

            // edgeip
            List<InetAddress> ips = Arrays.asList(InetAddress.getAllByName(useEdgeIpIpAddress));
            Dns dns = null;
            if (ips != null) {
                dns = new EdgeIpDns(getSSLDomain, ips);
            } else {
                dns = Dns.SYSTEM;
            }
            builder.dns(dns);
            client = builder.build();

            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.info("LazDnsOverHttps", "getClient,使用<edgeip> !!!" + useEdgeIpIpAddress);
            }

            if (parseActionInfo != null) {
                parseActionInfo.markUseEdgeIp();
                parseActionInfo.setEdgeIp(useEdgeIpIpAddress);
            }
        } catch (Exception e) {
            if (DnsDebugSwitch.isEnabled()) {
                AppLogger.error("LazDnsOverHttps", "getClient,e" + e + ",cause:" + e.getCause());
            }
            client = this.client;
        }
        return client;
    }

    /**
     * Asks OkHttp synchronously for a cached answer only. OkHttp answers an only-if-cached miss
     * with 504, which becomes null, as do a missing cache and an IOException.
     */
    protected static Response executeWithCache(OkHttpClient client, Request request) {
        if (client != null && client.cache() != null) {
            try {
                // 仅从缓存获取，未命中时返回504
                CacheControl.Builder builder = new CacheControl.Builder();
                builder.onlyIfCached();
                CacheControl cacheControl = builder.build();
                Request.Builder builder1 = request.newBuilder();
                builder1.cacheControl(cacheControl);
                Response cacheResponse = client.newCall(builder1.build()).execute();
                // 转换504
                return cacheResponse.code() != 504 ? cacheResponse : null;
            } catch (IOException ioexception) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null request gives an empty string, and a URL without the dns parameter gives null.
     */
    static String getDnsParam(Request request) {
        if (request != null) {
            HttpUrl url = request.url();
            if (url != null) {
                return url.queryParameter("dns");
            }
        }
        return "";
    }

    /**
     * The plain lookup skips the DoH chain and uses the base resolver directly; only b runs the
     * interceptors.
     */
    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return super.lookup(hostname);
    }

    public final void setConfig(LazOKhttpDohCfg config) {
        this.config = config;
    }
}

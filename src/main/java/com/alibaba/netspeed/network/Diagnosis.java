/*
 * Static front end of a network diagnosis library backed by a native library. It starts DNS, MTR,
 * ping, TCP ping, UDP, QUIC and HTTP probes, runs server-supplied policies, and runs interval
 * detection. Each start method hands a DetectDispatcher to startDetect, which picks the networks
 * to probe. The dispatcher then stores a TaskConfig in taskMap under a random handle and starts
 * the native probe. Results return through notify, which looks the handle up, enriches the result,
 * combines it when asked, and passes it to Log.report and the callback. Threads from startTask
 * pull policies, run doTask every second and release idle cellular requests.
 */
package com.alibaba.netspeed.network;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Diagnosis {
    private final static String TAG =  Diagnosis.class.getName();
    /**
     * Net id of the cellular network last brought up by a requestCellular callback. The value 0
     * means none, and destroyCmdList resets it to 0. getCellularNetId compares the caller's id
     * against it.
     */
    private static long mCellularNetId = 0;
    /**
     * Time in seconds of the last policy run. The static block seeds it from the persistent config
     * file, and policyInterval rewrites it on every run it allows.
     */
    private static long mLastExecutePolicy;
    /**
     * Queue of outstanding cellular network requests. Every access locks the list itself. The
     * release thread in startTask drops entries older than 30 s while no native task is running.
     */
    private static List<CellularRequest> mCmdList = new ArrayList<>();
    /**
     * Number of cellular requests in flight. addCurrNetReqNum raises it and onAvailable clears it.
     * Any value above 0 makes isNetReqOverflow refuse new requests.
     */
    private static int mCurrNetworkRequestNum = 0;
    /**
     * Shared OkHttp client, created lazily in startHttp. Each probe derives its own client from it
     * with newBuilder, so all probes share its dispatcher and thread pool.
     */
    private static OkHttpClient mOkhttpClient;
    /**
     * Cached periodic policy. getPolicy loads it lazily and storePolicy replaces it; the gate
     * checks in executePolicy read this cached copy.
     */
    private static JSONObject mPolicy;
    /**
     * Cached switch policy from the .switch file. When it is absent, policySwitch treats detection
     * as switched on.
     */
    private static JSONObject mSwitchPolicy;
    /**
     * Set by addCurrNetReqNum. Cellular requests within MIN_REQ_NETWORK_INTERVAL of this time are
     * refused.
     */
    private static long lastReqCellularTime;   // ms
    /**
     * 15 s minimum gap between cellular network requests, checked in isNetReqOverflow and
     * getCellularNetId.
     */
    private static final long MIN_REQ_NETWORK_INTERVAL = 15 * 1000;
    /**
     * Guards startTask so its background threads are started once. It is set at the end of the
     * synchronized startTask.
     */
    private static boolean mInited;
    /**
     * Context object handed to registerLogger.
     */
    private static Object mContext;
    /**
     * Pending probes keyed by the random UUID handle given to the native call. The map is created
     * on the first addToTaskMap and drained in notify. Both accessors are synchronized on the
     * class.
     */
    private static Map<String, TaskConfig> taskMap;
    /**
     * Privacy consent flag: init sets it true and preInit clears it again. While it is false,
     * reports leave out netInfo, deviceInfo and appInfo, and DNS probes need an explicit
     * nameserver.
     */
    private static boolean gPrivacyAuthorized = false;
    /**
     * True while no interval detection is running. The interval loop thread keeps going only while
     * it is false.
     */
    private static boolean intervalDetectionFinished = true;
    /**
     * Aggregate JSON for the current interval run's single pings, built by genIntervalPing.
     * procOncePingDetection adds one result array per interface to its result object.
     */
    private static JSONObject intervalPing = null;
    /**
     * Same aggregate as intervalPing, but for the run's single TCP pings.
     */
    private static JSONObject intervalTcpPing = null;
    /**
     * Maps each single-shot interval probe's trace_id to its ts, count and size. notify uses it,
     * through procOncePingDetection, to recognise interval results.
     */
    private static Map<String, JSONObject> intervalDetectionMap = null;
    /**
     * Config of the current or last interval run. The loop thread exits as soon as this field
     * holds a different config object.
     */
    private static IntervalDetectionConfig intervalDetectionConfig = null;
    /**
     * Lock for intervalPing, intervalTcpPing and intervalDetectionMap. The interval thread, notify
     * and stopIntervalDetection all touch them concurrently.
     */
    private static Object intervalDetectionLock = new Object();
    // internal http credential handle
    private static HttpCredentialCallback gHttpCredentialCallback;
    /**
     * Protocol numbers passed to native startMtr, which uses the ICMP or UDP value depending on
     * config.protocol.
     */
    private final static int IPPROTO_IP = 0;/* Dummy protocol for TCP		*/
    private final static int IPPROTO_ICMP = 1;/* Internet Control Message Protocol	*/
    private final static int IPPROTO_UDP = 17;/* User Datagram Protocol		*/

    static {
        // Restores the last policy run time so the interval check survives a process restart. A
        // missing file or key leaves it at 0, which lets the first policyInterval call through
        // unless the interval reaches back to the epoch.
        JSONObject config = Utils.readJson(Utils.getStoragePath() + "/.persistent_config");
        long last = 0;
        if (config != null) {
            try {
                last = config.getLong("lastPolicyExecuteTime");
            } catch (JSONException e) {}
        }
        mLastExecutePolicy = last;
    }

    ///////////////////////////////////////////////////////////////

    /**
     * 配置 Http 认证
     * @param callback
     */
    public static void registerHttpCredentialCallback(HttpCredentialCallback callback) {
        // Stored globally. startHttp calls its getCredential before each HTTP probe.
        gHttpCredentialCallback = callback;
    }

    /**
     * True only for the 2G, 3G, 4G and 5G types. startDetect uses it to skip the multi-network run
     * when the active network is already cellular.
     */
    static boolean isCellularNetwork(Channel.ConnectionType connectionType) {
        return (connectionType == Channel.ConnectionType.CONNECTION_2G ||
                connectionType == Channel.ConnectionType.CONNECTION_3G ||
                connectionType == Channel.ConnectionType.CONNECTION_4G ||
                connectionType == Channel.ConnectionType.CONNECTION_5G);
    }

    public static void disableExNetworkInfo() {
        // The policy pull thread in startTask requires this flag, so disabling it also stops
        // policy pulls.
        Utils.exNetworkInfoEnabled = false;
    }


    /**
     * Reads the auxiliary flag from the cached policy. A missing policy or key yields true, so
     * doTask runs the auxiliary policy unless the policy sets it to false.
     */
    static boolean auxiliaryPolicy() {
        JSONObject jsonObject = getPolicy();
        if (jsonObject == null) return true;
        try{
            return jsonObject.optBoolean("auxiliary",true);
        }catch (Throwable t){
            Log.error(TAG, "policyExPolicy: " + t.toString());
        }
        return true;
    }

    /**
     * Handles an http message. A missing taskId or url makes getString throw, and the error goes
     * to ErrorReporter without a probe being started.
     */
    private static void callHttpPing(Object context, String extensionString, JSONObject paramJson) {
        try {
            String trace_id = paramJson.getString("taskId");
            String host = paramJson.getString("url");
            HttpConfig httpConfig = new HttpConfig(trace_id, host);
            startHttpPing(httpConfig);
        } catch (Throwable t) {
            ErrorReporter.log(t, new StringBuilder(""), TAG);
        }
    }

    /**
     * Clears the stored cellular net id, then releases every queued request's helper and empties
     * the queue. requestCellular calls it before queuing a new request.
     */
    private static void destroyCmdList() {
        try {
            mCellularNetId = 0;
            synchronized (mCmdList) {
                for (CellularRequest cmd : mCmdList) {
                    cmd.channel.release();
                }
                mCmdList.clear();
            }
        } catch (Throwable e) {
            Log.error(TAG, "destroyCmdList: " + e.toString());
        }
    }

    /**
     * Runs one probe method over every destination of a policy. For mtr, the pause between targets
     * is five times detectionInterval, so the default 1000 ms becomes 5000 ms. With detectAll,
     * every host of each destination is probed back to back. Otherwise one random host per
     * destination is probed, followed by a pause. Any exception ends the whole pass through the
     * catch.
     */
    private static void executeDetect(JSONObject jsonObject, String method, boolean detectAll) {
        try {
            Log.debug(TAG, "executeDetect: method=" + method + ", detectAll=" + detectAll);
            JSONArray destinationArray = null;

            int detectionInterval = jsonObject.optInt("detectionInterval", 1000);
            if (method.equalsIgnoreCase("mtr")){
                detectionInterval *= 5;
            }
            destinationArray = jsonObject.getJSONArray("destination");
            // tcpping reads the tcpdest array built by procTcpDetectPolicy. A policy without
            // tcpdest makes getJSONArray throw, which ends this pass.
            if (method.equalsIgnoreCase("tcpping")){
                destinationArray = jsonObject.getJSONArray("tcpdest");
            }
            if (destinationArray == null) return;

            String taskId = jsonObject.has("taskId") ? jsonObject.getString("taskId") : null;
            String src = "policy";
            if (jsonObject.has("src")) src = jsonObject.getString("src");
            boolean multiplePortsDetect = false;
            if (jsonObject.has("multiPort")) multiplePortsDetect = jsonObject.getBoolean("multiPort");
            for (int i = 0; i < destinationArray.length(); i++) {
                JSONObject destination = destinationArray.getJSONObject(i);
                // The site filter applies only when both a local site id and a destination siteId
                // exist. The value public matches every site, and comparisons ignore case.
                if (Utils.getSiteId() != null && destination.has("siteId")) {
                    String siteId = destination.getString("siteId");
                    if (!siteId.equalsIgnoreCase("public")) {
                        if (!siteId.equalsIgnoreCase(Utils.getSiteId())) {
                            Log.debug(TAG, "executeDetect: ignore policy siteId " + siteId + ", local is " + Utils.getSiteId());
                            continue;
                        }
                    }
                }
                // urls entries are probed in order with a pause after each. urlips entries do the
                // same, but pass their ip so startHttp pins the host's resolution to that address
                // through FixedIpDns.
                if (method.equalsIgnoreCase("http") && destination.has("urls")) {
                    JSONArray httpPingArray = destination.getJSONArray("urls");
                    for (int j = 0; j < httpPingArray.length(); j++) {
                        String httpUrl = httpPingArray.getString(j);
                        HttpConfig httpConfig = new HttpConfig(taskId, httpUrl);
                        httpConfig.src = src;
                        httpConfig.multiplePortsDetect = multiplePortsDetect;
                        startHttpPing(httpConfig);
                        sleep(detectionInterval);
                    }
                }
                if (method.equalsIgnoreCase("http") && destination.has("urlips")) {
                    JSONArray httpUrlIpArray = destination.getJSONArray("urlips");
                    for (int j = 0; j < httpUrlIpArray.length(); j++) {
                        JSONObject httpUrlIp = httpUrlIpArray.getJSONObject(j);
                        String httpUrl = httpUrlIp.getString("url");
                        String ip = httpUrlIp.getString("ip");
                        HttpConfig httpConfig = new HttpConfig(taskId, httpUrl, ip, null);
                        httpConfig.src = src;
                        httpConfig.multiplePortsDetect = multiplePortsDetect;
                        startHttpPing(httpConfig);
                        sleep(detectionInterval);
                    }
                }

                JSONArray ipArray = null;
                // Host list key per method: udps for udp, quics for quic, and ips for mtr, ping
                // and tcpping. http matches none of these, so ipArray stays null for it.
                if (method.equalsIgnoreCase("udp") && destination.has("udps")) {
                    ipArray = destination.getJSONArray("udps");
                }else if (method.equalsIgnoreCase("quic") && destination.has("quics")) {
                    ipArray = destination.getJSONArray("quics");
                }else if ((method.equalsIgnoreCase("mtr") || method.equalsIgnoreCase("ping") || method.equalsIgnoreCase("tcpping")) && destination.has("ips")) {
                    ipArray = destination.getJSONArray("ips");
                }
                if (ipArray != null) {
                    if (detectAll) {
                        for (int j = 0; j < ipArray.length(); j++) {
                            String hostPort = ipArray.getString(j);
                            executeDetectMethod(method, taskId, hostPort, src, multiplePortsDetect);
                        }
                    } else {
                        // nextInt(length) picks an index from 0 to length - 1, so three ips give
                        // 0, 1 or 2. An empty list makes nextInt throw, which ends the pass.
                        int idx = new Random().nextInt(ipArray.length());
                        String hostPort = ipArray.getString(idx);
                        executeDetectMethod(method, taskId, hostPort, src, multiplePortsDetect);
                        sleep(detectionInterval);
                    }
                }

            }
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder("executeDetect"), TAG);
        }
    }

    /**
     * Maps a method name to its probe with fixed settings; an unknown name does nothing. mtr gets
     * maxTtl 30, maxPaths 1, maxTimes 10 and timeout 1000. ping gets count 10 and timeout 2000.
     */
    private static void executeDetectMethod(String method, String trace_id, String hostPort, String src, boolean multiplePortsDetect) {
        if (method.equalsIgnoreCase("mtr")) {
            {
                MtrConfig detectData = new MtrConfig(trace_id, hostPort,
                        30, 1, 10, 1000, null, null);
                detectData.src = src;
                detectData.multiplePortsDetect = multiplePortsDetect;
                startMtr(detectData);
            }
        } else if (method.equalsIgnoreCase("ping")) {
            {
                PingConfig pingConfig = new PingConfig(trace_id, hostPort,
                        10, 2000, null);
                pingConfig.src = src;
                pingConfig.multiplePortsDetect = multiplePortsDetect;
                startPing(pingConfig);
            }
        } else if (method.equalsIgnoreCase("tcpping")) {
            {
                executeTcpPing(trace_id, hostPort, src, multiplePortsDetect);
            }
        } else if (method.equalsIgnoreCase("udp")) {
            {
                executeUdpDetect(trace_id, hostPort, src, multiplePortsDetect);
            }
        } else if (method.equalsIgnoreCase("quic")) {
            {
                executeQuicDetect(trace_id, hostPort, src, multiplePortsDetect);
            }
        }
    }

    /**
     * Runs a policy only if every gate passes, in this order: switch on, not expired, device in
     * the gray set, detection enabled in Utils, interval elapsed. The gates read the cached policy
     * from getPolicy, not the argument. policyInterval is last because it records the run time, so
     * a run blocked earlier does not use up the interval. A periodic policy probes one random host
     * per destination; any other probes all hosts.
     */
    private static void executePolicy(JSONObject policy) {
        if (policy == null) return;
        if (!policySwitch()) return;
        if (!policyValid()) return;
        if (!policyGray()) return;
        if (!Utils.isDetectEnabled()) return;
        if (!policyInterval()) return;
        Log.debug(TAG, "execute policy");
        try {
            boolean periodicity = false;
            // Called before parsing, so the hook fires even if a later step throws.
            Policy.onPolicyExecute();
            if (policy.has("periodicity")) {
                periodicity = policy.getBoolean("periodicity");
            }
            // process pk detection flow
            procPKDetection(policy);
            JSONArray methodArray = policy.getJSONArray("methods");
            for (int i = 0; i < methodArray.length(); i++) {
                String method = (String) methodArray.get(i);
                executeDetect(policy, method, periodicity ? false : true);
            }
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder("executePolicy: "), TAG);
        }
    }
    private static void executeQuicDetect(String trace_id, String hostPort, String src, boolean multiplePortsDetect) {
        String[] tags2 = hostPort.split(":");
        String host = tags2[0];
        tags2 = tags2[1].split("/");
        for(int i = 0; i < tags2.length; ++i) {
            int port = Integer.parseInt(tags2[i]);
            QuicDetectConfig detectData = new QuicDetectConfig(trace_id, host, port,
                    10,null);
            detectData.src = src;
            detectData.multiplePortsDetect = multiplePortsDetect;
            startQuicDetect(detectData);
        }
    }

    private static void executeTcpPing(String trace_id, String hostPort, String src, boolean multiplePortsDetect) {
        String[] tags2 = hostPort.split(":");
        String host = tags2[0];
        tags2 = tags2[1].split("/");
        for(int i  = 0; i < tags2.length; ++i) {
            int port = Integer.parseInt(tags2[i]);
            TcpPingConfig tcpPingConfig = new TcpPingConfig(trace_id, host, port,
                    10, 1000, null, null);
            tcpPingConfig.src = src;
            tcpPingConfig.multiplePortsDetect = multiplePortsDetect;
            startTcpPing(tcpPingConfig);
        }
    }

    /**
     * UDP targets have the form "host:port|payload" or "[v6host]:port|payload". In the bracket
     * form, splitting on '[' or "]:" gives "", host and "port|payload". tags[2] is then split
     * into port and payload.
     */
    private static void executeUdpDetect(String trace_id, String hostPort, String src, boolean multiplePortsDetect) {
        String host;
        int port;
        String payload;
        if (hostPort.startsWith("[")) {
            String[] tags = hostPort.split("\\[|\\]\\:");
            // Fewer than three parts means the bracket form did not match, so nothing is probed.
            if (tags.length < 3) return;
            host = tags[1];
            tags = tags[2].split("\\|");
            port = Integer.parseInt(tags[0]);
            payload = tags[1];
        } else {
            String[] tags = hostPort.split(":");
            host = tags[0];
            tags = tags[1].split("\\|");
            port = Integer.parseInt(tags[0]);
            payload = tags[1];
        }
        UdpDetectConfig udpConfig = new UdpDetectConfig(trace_id, host, port, payload,
                10,null);
        udpConfig.src = src;
        udpConfig.multiplePortsDetect = multiplePortsDetect;
        startUdpDetect(udpConfig);
    }

    /**
     * Returns the stored cellular net id. When the caller's id equals it and more than 15 s have
     * passed since the last request, it also asks for a cellular network. The id returned is still
     * the old one; the callback updates it later, once the network is connected.
     */
    private static long getCellularNetId(long currentNetId) {
        if (currentNetId == mCellularNetId){
            final Channel.NetworkHelper helper = new Channel.NetworkHelper(Utils.getApplication().getApplicationContext());
            long tn = System.currentTimeMillis();
            // Example: with lastReqCellularTime 100000 ms, a call at 110000 asks for nothing,
            // while one at 115001 asks for a network.
            if (tn > lastReqCellularTime + MIN_REQ_NETWORK_INTERVAL){
                Log.info(TAG, "getCellularNetId request new network");
                requestCellular(helper, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        // The in-flight count is cleared first, so only the 15 s time check gates
                        // the next request, even if this network turns out disconnected.
                        cleanNetReqNum();
                        try {
                            long cn = Channel.getNetId(network);
                            Channel.NetworkState state = Channel.NetworkHelper.getNetworkState(network);
                            if (!state.isConnected()) {
                                Log.error(TAG, "startDetect can not active cellular");
                                return;
                            }
                            // Requests queued by other helpers are dropped before the new net id
                            // is recorded.
                            updateCmdList(helper, cn);
                            setCellularNetId(cn);
                        } catch (Throwable e) {
                            Log.error(TAG, "getCellularNetId onAvailable exception:" + e.getMessage()+"\n"+e.toString());
                        }
                    }
                });
            }
        }
        Log.debug(TAG, "######getCellularNetId: " + mCellularNetId);
        return mCellularNetId;
    }

    /**
     * Stores the Application in Utils when one is given, then runs the string-based init.
     */
    private static void init(Application application, String appKey, String deviceId, String siteId) {
        if (application != null) Utils.application = application;
        init(appKey, deviceId , siteId);
    }

    /**
     * System.loadLibrary ignores a repeated load of an already loaded library, so calling this
     * before every operation is cheap. Any error is reported and yields false, and callers such as
     * the probe start methods then return early.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("alinetworkdiagnosis");
            return true;
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder(""), TAG);
            return false;
        }
    }

    /**
     * Decides whether this device takes part. A device id in the whitelist passes at once.
     * Otherwise the absolute hash code modulo 1000 must be below ratio, making ratio a per-mille
     * share. For example, hash -1234567 becomes 1234567, then 567, which passes only when ratio is
     * above 567. A missing whitelist or ratio key throws and yields false.
     */
    private static boolean policyGray() {
        JSONObject policy = getPolicy();
        if (policy == null) return false;
        try {
            String deviceId = Utils.getDeviceId();
            JSONArray whitelistArray = policy.getJSONArray("whitelist");
            if (whitelistArray != null) {
                for (int i = 0; i < whitelistArray.length(); i++) {
                    String id = whitelistArray.getString(i);
                    if (id.equalsIgnoreCase(deviceId)) {
                        Log.debug(TAG, "policyGray hit the whitelist");
                        return true;
                    }
                }
            }
            int ratio = policy.getInt("ratio");
            int grayId = deviceId.hashCode();
            grayId = grayId < 0 ? -grayId : grayId;
            grayId = grayId % 1000;
            if (grayId < ratio) {
                return true;
            }
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder("policyGray: "), TAG);
            return false;
        }
        return false;
    }

    /**
     * Allows a run once interval seconds have passed since the last one, then records the current
     * time. With the last run at 1000 s and interval 600, calls up to 1599 s return false and 1600
     * s passes. A stored time later than now fails the first condition, so the run goes ahead and
     * resets the timer.
     */
    private static boolean policyInterval() {
        JSONObject policy = getPolicy();
        if (policy == null) return false;
        try{
            long interval = policy.getLong("interval");
            long tn = System.currentTimeMillis() / 1000;
            if (mLastExecutePolicy <= tn && (mLastExecutePolicy + interval) > tn) {
                return false;
            }
            mLastExecutePolicy  = tn;
            /**
             * persist the last execution time
             */
            JSONObject backupPolicy = Utils.readJson(Utils.getStoragePath()+ "/.persistent_config");
            if (backupPolicy != null) {
                try {
                    backupPolicy.put("lastPolicyExecuteTime", tn);
                    Utils.writeJson(Utils.getStoragePath() + "/.persistent_config", backupPolicy);
                } catch (JSONException e) {}
            }
            return true;
        }catch (Throwable t){
            ErrorReporter.log(t, new StringBuilder("policyInterval: "), TAG);
        }
        return false;
    }

    /**
     * With no switch file, detection is on. Otherwise only a switch value of on, ignoring case,
     * enables it. A file without the key throws, is reported, and also counts as on.
     */
    private static boolean policySwitch() {
        JSONObject switchPolicy = getSwitchPolicy();
        if (switchPolicy == null) return true;
        try {
            String switchStr = switchPolicy.getString("switch");
            if (switchStr != null) return switchStr.equalsIgnoreCase("on");
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder(""), TAG);
        }
        return true;
    }

    /**
     * Valid while expiration, in epoch seconds, lies ahead: expiration 2000 passes at 1999 s and
     * fails at 2000 s. A policy without an expiration key counts as valid through the catch.
     */
    private static boolean policyValid() {
        JSONObject policy = getPolicy();
        if (policy == null) return false;
        try {
            return policy.getLong("expiration") - System.currentTimeMillis() / 1000 > 0;
        } catch (Throwable t) {
            return true;
        }
    }

    private static void procPKDetection(JSONObject policy) {
        try{
            Log.debug(TAG, "procPKDetection: ");
            JSONArray destinationArray = null;
            destinationArray = policy.getJSONArray("destination");
            if (destinationArray == null) return;
            String taskId = null;
            if (policy.has("taskId")) taskId = policy.getString("taskId");
            if (policy.has("src")) policy.getString("src");
            boolean multiplePortsDetect = false;
            if (policy.has("multiPort")) multiplePortsDetect = policy.getBoolean("multiPort");
            int detectionInterval = policy.optInt("detectionInterval", 1000);
            for (int i = 0; i < destinationArray.length(); i++) {
                JSONObject destination = destinationArray.getJSONObject(i);
                if (Utils.getSiteId() != null && destination.has("siteId")) {
                    String siteId = destination.getString("siteId");
                    if (!siteId.equalsIgnoreCase("public")) {
                        if (!siteId.equalsIgnoreCase(Utils.getSiteId())) {
                            Log.debug(TAG, "executeDetect: ignore policy siteId " + siteId + ", local is " + Utils.getSiteId());
                            continue;
                        }
                    }
                }
                if (!destination.has("pk")) {
                    continue;
                }
                JSONObject pk = destination.getJSONObject("pk");
                int probabilityCoefficient = 10;
                if (pk.has("num")) {
                    probabilityCoefficient = pk.optInt("num", 10);
                }
                int rd = new Random().nextInt(probabilityCoefficient);
                if (rd != 0) {
                    continue;
                }
                if (!pk.has("ips")) {
                    continue;
                }
                JSONArray pkDetections = pk.getJSONArray("ips");
                for (int j = 0; j < pkDetections.length(); j++) {
                    try{
                        String value = pkDetections.getString(j);
                        String[] vs = value.split("://");
                        if (vs.length < 2) {
                            Log.error(TAG, "procPKDetection parse destination failed, target: " + value);
                            continue;
                        }
                        String proto = vs[0];
                        String host = vs[1];
                        // startsWith also matches https, so both schemes are sent as proto http
                        // with the full original URL.
                        if (proto.startsWith("http")) {
                            // http targets keep the full url as host
                            proto = "http";
                            host = value;
                        }
                        Log.info(TAG, "pk detection proto: " + proto  +", host: " + host);
                        Policy.startDetection(proto, host, taskId, 0, multiplePortsDetect, 10, 200, null);
                        sleep(detectionInterval);
                    }catch (Throwable t) {
                        Log.error(TAG,"procPKDetection 1: " + t.toString());
                        continue;
                    }
                }
            }
        }catch (Throwable t){
            Log.error(TAG, "procPKDetection: " + t.toString());
        }
    }

    /**
     * Entry point for policy messages. A switch value is split off and persisted first, then
     * tcpdest is derived. A periodic policy is stored for doTask to run later. It is skipped
     * entirely while an active auxiliary policy exists. Any other policy runs at once on the
     * calling thread, still subject to executePolicy's gates.
     */
    private static void procPolicy(JSONObject jsonObject) {
        if (jsonObject == null) return;
        Log.debug(TAG, "########### start proc policy");
        try {
            if (jsonObject.has("switch")) {
                String sw = jsonObject.getString("switch");
                JSONObject switchObject = new JSONObject();
                switchObject.put("switch", sw);
                procSwitchPolicy(switchObject);
            }
            jsonObject = procTcpDetectPolicy(jsonObject);
            boolean periodicity = false;
            if (jsonObject.has("periodicity")) {
                periodicity = jsonObject.getBoolean("periodicity");
            }
            if (periodicity) {
                if (Policy.getAuxiliaryPolicy() != null && Policy.isAuxiliaryPolicyActive()) return;
                if (mPolicy == null) {
                    storePolicy(jsonObject);
                } else {
                    // A new policy replaces the stored one only when it carries a version higher
                    // than the stored one: 5 replaces 4, but 4 does not replace 4. A stored policy
                    // without version makes getInt throw, so nothing is replaced.
                    if (jsonObject.has("version")) {
                        int curr = jsonObject.getInt("version");
                        int old = mPolicy.getInt("version");
                        if (curr > old) {
                            storePolicy(jsonObject);
                        }
                    }
                }
            } else {
                executePolicy(jsonObject);
            }
        } catch (Throwable e) {
            ErrorReporter.log(e, new StringBuilder("procPolicy: "), TAG);
        }
    }

    private static JSONObject procTcpDetectPolicy(JSONObject policy) {
        if (policy == null) return policy;
        if (policy.has("destination")) {
            try {
                JSONArray destinationArray = policy.getJSONArray("destination");
                JSONArray dest = new JSONArray();
                for (int i = 0; i < destinationArray.length(); i++) {
                    JSONObject policyDest = destinationArray.getJSONObject(i);
                    if (policyDest.has("ips")) {
                        // Copied through toString, so removing ips does not alter the original
                        // destination object.
                        JSONObject newPolicyDest = new JSONObject(policyDest.toString());
                        newPolicyDest.remove("ips");
                        JSONArray ipArray = policyDest.getJSONArray("ips");
                        JSONArray tcpArray = new JSONArray();
                        for (int j = 0; j < ipArray.length(); j++) {
                            String ipPort = ipArray.getString(j);
                            if (ipPort != null && ipPort.contains(":")) {
                                tcpArray.put(ipPort);
                            }
                        }
                        if (tcpArray.length() > 0) {
                            newPolicyDest.put("ips", tcpArray);
                            dest.put(newPolicyDest);
                        }
                    }
                }
                if (dest.length() > 0) {
                    policy.put("tcpdest", dest);
                }
            } catch (JSONException e) {
                Log.error(TAG, "procTcpDetectPolicy: " + e.getMessage());
            }
        }
        return policy;
    }

    /**
     * Resets Policy state and installs the new key. When the key is accepted, a pull time of 0
     * makes the pull thread fetch a policy on its next minute check.
     */
    public static void refreshSecretKey(String secretKey) {
        Policy.reset();
        if (Crypto.setSecretKey(secretKey)) {
            Policy.mLastPolicyPullTime = 0;
        }
    }

    /**
     * Common dispatch for every probe. Without app validity, it reports -90002 through
     * directCallback. A missing trace id is replaced by one random UUID shared by every network
     * probed. Without multiplePortsDetect, or when the active network is already cellular, the
     * probe runs once on the active network with netId -1 and no socket factory. Otherwise it runs
     * on each connected, internet-capable Wi-Fi, cellular, VPN or Ethernet network, and tries to
     * add a cellular one.
     */
    @SuppressLint("NewApi")
    private static void startDetect(DetectDispatcher dispatcher, Object config, String trace_id) {
        if (Policy.appValid() == 0) {
            Log.debug(TAG, "startDetect app not valid");
            directCallback((DetectConfig)config, -90002, "not authorization");
            return;
        }
        try {
            String taskId = null;
            if (trace_id == null || trace_id.isEmpty()) taskId = UUID.randomUUID().toString();
            else taskId = trace_id;
            // One CombineResult per call, so notify can join the results from every network when
            // the config sets combineCallback.
            CombineResult combine = new CombineResult();
            final Channel.NetworkHelper helper = new Channel.NetworkHelper(Utils.getApplication().getApplicationContext());
            Channel.NetworkState state = Channel.NetworkHelper.getActiveNetworkState();
            Channel.ConnectionType connectType = Channel.getConnectionType(state.getType(), state.getSubType(), state.isConnected());
            String connectionType = Channel.getConnectionTypeName(connectType);
            Log.debug(TAG,"current network " + connectionType +", netId: " + Channel.NetworkHelper.getActiveNetId());
            DetectConfig detectConfig = (DetectConfig) config;
            if (detectConfig.multiplePortsDetect && !isCellularNetwork(connectType)) {
                final Context application = Utils.getApplication();
                new Channel.NetworkHelper(application.getApplicationContext());
                Network[] networks = Channel.NetworkHelper.getAllNetworks();
                // -9004 when the system lists no networks at all.
                if (networks.length == 0) {
                    directCallback((DetectConfig)config, -9004, "NONE valid Network");
                    return;
                }
                boolean hasCellular = false;
                for (Network n : networks) {
                    state = Channel.NetworkHelper.getNetworkState(n);
                    connectType = Channel.getConnectionType(state.getType(), state.getSubType(), state.isConnected());
                    long netId = Channel.getNetId(n);
                    Log.debug(TAG, "detect " + Channel.getConnectionTypeName(connectType) + " isConnected: " + state.isConnected() + " type: "
                                    + state.getType() + ", subType: " + state.getSubType() + ", netId: " + netId);
                    if (!Channel.NetworkHelper.hasInternetCapability(n)) {
                        Log.debug(TAG, "not has internet capability");
                    } else {
                        // Wi-Fi is probed with netId -1, the same value the single-network path
                        // passes. For HTTP this means the default socket factory.
                        if (connectType == Channel.ConnectionType.CONNECTION_WIFI) {
                            netId = -1;
                        } else if (connectType == Channel.ConnectionType.CONNECTION_2G ||
                                connectType == Channel.ConnectionType.CONNECTION_3G ||
                                connectType == Channel.ConnectionType.CONNECTION_4G ||
                                connectType == Channel.ConnectionType.CONNECTION_5G || connectType == Channel.ConnectionType.CONNECTION_UNKNOWN_CELLULAR) {
                            hasCellular = true;
                        } else if (connectType == Channel.ConnectionType.CONNECTION_VPN || connectType == Channel.ConnectionType.CONNECTION_ETHERNET) {
                            // detected like wifi, but keeping the real netId
                        } else {
                            continue;
                        }
                        // hasCellular is set before this connectivity check, so a disconnected
                        // cellular network still suppresses the cellular request below.
                        if (!state.isConnected()) {
                            Log.warn(TAG, "startDetect connection type " + connectType + " is not active");
                            continue;
                        }
                        connectionType = Channel.getConnectionTypeName(connectType);
                        JSONObject netInfo = Channel.NetworkHelper.getNetInfo(n);
                        fixPrefer((DetectConfig)config, helper, n);
                        if (config instanceof HttpConfig) {
                            SocketFactory socketFactory = (netId == -1) ? null : n.getSocketFactory();
                            dispatcher.dispatchHttp(taskId, connectionType, socketFactory, netInfo, config, combine);
                        } else {
                            dispatcher.dispatchNetId(taskId, connectionType, netId, netInfo, config, combine);
                        }
                    }
                }
                // No usable cellular network was found. It first reuses one already brought up by
                // a queued request through waitCellularActive. Only if that fails does it ask for
                // a new one, whose probe then starts in onAvailable.
                if (!hasCellular) {
                    Network cellularNetwork = waitCellularActive();
                    if (cellularNetwork != null) {
                        long netId = Channel.getNetId(cellularNetwork);
                        state = Channel.NetworkHelper.getNetworkState(cellularNetwork);
                        connectType = Channel.getConnectionType(state.getType(), state.getSubType(), state.isConnected());
                        connectionType = Channel.getConnectionTypeName(connectType);
                        JSONObject netInfo = Channel.NetworkHelper.getNetInfo(cellularNetwork);
                        fixPrefer((DetectConfig)config, helper, cellularNetwork);
                        if (config instanceof HttpConfig) {
                            dispatcher.dispatchHttp(taskId, connectionType, cellularNetwork.getSocketFactory(), netInfo, config, combine);
                        } else {
                            dispatcher.dispatchNetId(taskId, connectionType, netId, netInfo, config, combine);
                        }
                        // Returning here skips the new cellular request.
                        return;
                    }
                    Log.info(TAG, "startDetect requestCellular");
                    // Captured for the callback, which runs after this method has returned.
                    final String cmdString = taskId;
                    requestCellular(helper, new ConnectivityManager.NetworkCallback(){
                        @Override
                        public void onAvailable(Network network) {
                            cleanNetReqNum();
                            try {
                                long cn = Channel.getNetId(network);
                                Channel.NetworkState state = Channel.NetworkHelper.getNetworkState(network);
                                // A disconnected network is not probed; its request stays queued
                                // until the release thread or the next requestCellular frees it.
                                if (!state.isConnected()) {
                                    Log.error(TAG, "startDetect can not active cellular");
                                    return;
                                }
                                updateCmdList(helper, cn);
                                setCellularNetId(cn);
                                Channel.ConnectionType connectType = Channel.getConnectionType(state.getType(), state.getSubType(), state.isConnected());
                                String connectionType = Channel.getConnectionTypeName(connectType);
                                JSONObject netInfo = Channel.NetworkHelper.getNetInfo(network);
                                Log.warn(TAG, "######startDetect active " + helper + " connection type " + connectType +" with netId: " + cn);
                                fixPrefer((DetectConfig)config, helper, network);
                                if (config instanceof HttpConfig) {
                                    dispatcher.dispatchHttp(cmdString, connectionType, network.getSocketFactory(), netInfo, config, combine);
                                } else {
                                    dispatcher.dispatchNetId(cmdString, connectionType, cn, netInfo, config, combine);
                                }
                            } catch (Throwable e) {
                                Log.error(TAG, "onAvailable exception:" + e.getMessage()+"\n"+e.toString());
                            }
                        }
                    });
                }
            } else {
                Log.info(TAG, "multiplePortsDetect not on");
                long netId = Channel.NetworkHelper.getActiveNetId();
                // -1 from getActiveNetId means there is no active network, which is reported as
                // -9004.
                if (netId == -1) {
                    directCallback((DetectConfig)config, -9004, "current network NONE");
                    return;
                }
                Network network = Channel.NetworkHelper.getActiveNetwork();
                JSONObject netInfo = Channel.NetworkHelper.getNetInfo(network);
                fixPrefer((DetectConfig)config, helper, network);
                if (config instanceof HttpConfig) {
                    dispatcher.dispatchHttp(taskId, Channel.getConnectionTypeName(connectType), null, netInfo, config, combine);
                } else {
                    dispatcher.dispatchNetId(taskId, Channel.getConnectionTypeName(connectType), -1, netInfo, config, combine);
                }
            }
        } catch (Throwable t) {
            ErrorReporter.log(t, new StringBuilder("startDetect exception: "), TAG);
        }
    }

    /**
     * Releases and removes every queued request whose helper differs from the given one, keeping
     * the request behind the current network. Victims are collected first, because removing inside
     * the for-each loop would throw ConcurrentModificationException.
     */
    private static void updateCmdList(Channel.NetworkHelper helper, long cellularNetId) {
        try {
            ArrayList<CellularRequest> destroyCmds = new ArrayList<>();
            synchronized (mCmdList) {
                for(CellularRequest cmd : mCmdList) {
                    if (cmd.channel != helper) {
                        destroyCmds.add(cmd);
                    }
                }
                for(CellularRequest cmd : destroyCmds) {
                    cmd.channel.release();
                    mCmdList.remove(cmd);
                }
            }
        } catch (Throwable e) {
            Log.error(TAG, "updateCmdList: " + e.toString());
        }
    }

    /**
     * 触发按条件检测
     */
    public static void triggerDetection(String roomId, String pingAddress, String tcpPingAddress, int tcpPort, Object context) {
        // Runs one synthesized mtr, ping and tcpping round tagged with type trigger. Unlike
        // startIntervalDetection, it assigns no task id and leaves the interval state alone.
        Log.info(TAG, "triggerDetection roomId: " + roomId + ", ping addr: " + pingAddress + ", tcp addr: " + tcpPingAddress + ":" + tcpPort);
        IntervalDetectionConfig config = new IntervalDetectionConfig(roomId, pingAddress, tcpPingAddress, tcpPort, context);
        config.setType("trigger");
        synthesizedDetection(config);
    }

    /**
     * Restarts interval detection only when no config exists yet or the ping address changed,
     * ignoring case. The old run is stopped and reported without a closing synthesized round, then
     * the new run starts with its own.
     */
    public static void updateIntervalDetectionConfig(IntervalDetectionConfig config) {
        if (config == null || config.getPingAddress() == null) {
            Log.warn(TAG, "updateIntervalDetectionConfig config is null");
            return;
        }
        Log.info(TAG, "updateIntervalDetectionConfig roomId: " + config.getRoomId() + ", ping addr: " + config.getPingAddress() + ", tcp addr: "
                + config.getTcpPingAddress() + ":" + config.getTcpPort());
        if (intervalDetectionConfig == null || !intervalDetectionConfig.getPingAddress().equalsIgnoreCase(config.getPingAddress())) {
            //  停止并立即上报本次PING纬度
            stopIntervalDetection(config.getRoomId(),false);
            //  开始PING纬度任务
            startIntervalDetection(config);
        }
    }

    /**
     * Looks for an already connected 2G to 5G network, but only while a cellular request is
     * queued. It first waits 500 ms so a just-granted network can appear. Returns null when
     * nothing qualifies.
     */
    private static Network waitCellularActive() {
        final Channel.NetworkHelper mNetworkHelper;
        synchronized (mCmdList) {
            if (mCmdList.size() > 0) {
                mNetworkHelper = mCmdList.get(0).channel;
            } else {
                return null;
            }
        }
        if (mNetworkHelper == null) return null;
        sleep(500);
        final Context application = Utils.getApplication();
        new Channel.NetworkHelper(application.getApplicationContext());
        Network[] networks = Channel.NetworkHelper.getAllNetworks();
        for (Network n : networks) {
            Channel.NetworkState state = Channel.NetworkHelper.getNetworkState(n);
            Channel.ConnectionType connectType = Channel.getConnectionType(state.getType(), state.getSubType(), state.isConnected());
            long netId = Channel.getNetId(n);
            if (!Channel.NetworkHelper.hasInternetCapability(n)) {
                Log.debug(TAG, "not has internet capability");
            } else {
                if (connectType == Channel.ConnectionType.CONNECTION_2G ||
                        connectType == Channel.ConnectionType.CONNECTION_3G ||
                        connectType == Channel.ConnectionType.CONNECTION_4G ||
                        connectType == Channel.ConnectionType.CONNECTION_5G) {
                    if (!state.isConnected()) continue;
                    else return n;
                } else {
                    continue;
                }
            }
        }
        return null;
    }

    private native static int netspeedInit(String appKey, String deviceId);

    /**
     * Sets whichever of appKey, deviceId and siteId are non-empty; null or empty arguments keep
     * the values Utils already holds. It then initialises the native side with the key and device
     * id Utils now holds, and starts the background threads.
     */
    private static void init(String appKey, String deviceId, String siteId) {
        if (!loadLib()) return;
        if (appKey != null && !appKey.equalsIgnoreCase("")) {
            Utils.setAppKey(appKey);
        }
        if (deviceId != null && !deviceId.equalsIgnoreCase("")) {
            Utils.setDeviceId(deviceId);
        }
        if (siteId != null && !siteId.equalsIgnoreCase("")) {
            Utils.setSiteId(siteId);
        }

        netspeedInit(Utils.getAppKey(), Utils.getDeviceId());
        Utils.setAppKey(Utils.getAppKey());
        Log.debug(TAG, "init set appKey:" + Utils.getAppKey() + ", deviceId:" + Utils.getDeviceId() + ", siteId:" +  siteId);
        Version.getVersion();
        Utils.getAppKey();
        Utils.getDeviceId();
        startTask();
    }

    /**
     * Raises the in-flight count and stamps the time from which isNetReqOverflow measures the 15 s
     * gap.
     */
    private static synchronized void addCurrNetReqNum() {
        ++mCurrNetworkRequestNum;
        lastReqCellularTime = System.currentTimeMillis();
    }

    /**
     * Stores the task under a fresh UUID, which becomes the handle the native probe passes back to
     * notify. ts is set here, so reports carry the dispatch time. The combine counter rises by one
     * per pending task, and getAndDelTaskConfig lowers it again.
     */
    private static synchronized String addToTaskMap(TaskConfig taskConfig) {
        String key = UUID.randomUUID().toString();
        if (taskMap == null){
            taskMap = new HashMap<>();
        }
        taskConfig.ts = System.currentTimeMillis();
        taskMap.put(key, taskConfig);
        if (taskConfig.combineResult != null) {
            synchronized (taskConfig.combineResult) {
                taskConfig.combineResult.counter++;
            }
        }
        return key;
    }

    /**
     * Handles an mtr message with defaults maxPaths 1, maxTimesEachIP 10, maxTtl 30 and timeout
     * 1000. optString turns a missing target into an empty string, which startMtr's dispatcher
     * rejects with -90004.
     */
    private static void callMtr(Object context, String extensionString, JSONObject paramJson) {
        String host = paramJson.optString("target");
        String trace_id = paramJson.optString("trace_id");
        int maxPaths = paramJson.optInt("maxPaths", 1);
        int maxTimes = paramJson.optInt("maxTimesEachIP", 10);
        int maxTtl = paramJson.optInt("maxTtl", 30);
        int timeout = paramJson.optInt("timeout", 1000);
        if (host == null) {
            Log.error(TAG, "callMtr host null");
            return;
        }
        MtrConfig detectData = new MtrConfig(trace_id, host,
                maxTtl, maxPaths, maxTimes, timeout, null, context);
        Log.info(TAG, "handleMessage: mtr " + host + " with traceId: " + trace_id);
        startMtr(detectData);
    }

    /**
     * Handles a ping message, with maxTimes defaulting to 10 and timeout to 1000.
     */
    private static void callPing(Object context, String extensionString, JSONObject paramJson) {
        String host = paramJson.optString("target");
        String trace_id = paramJson.optString("trace_id");
        int count = paramJson.optInt("maxTimes", 10);
        int timeout = paramJson.optInt("timeout", 1000);
        if (host == null) {
            Log.error(TAG, "callMtr host null");
            return;
        }
        PingConfig pingConfig = new PingConfig(trace_id, host, count, timeout, context);
        Log.info(TAG, "handleMessage: ping " + host + " with traceId: " + trace_id);
        startPing(pingConfig);
    }

    /**
     * Handles a tcpping message, with port defaulting to 80, maxTimes to 10 and timeout to 1000.
     */
    private static void callTcpPing(Object context, String extensionString, JSONObject paramJson) {
        String host = paramJson.optString("target");
        String trace_id = paramJson.optString("trace_id");
        int count = paramJson.optInt("maxTimes", 10);
        int port = paramJson.optInt("port", 80);
        int timeout = paramJson.optInt("timeout", 1000);
        if (host == null) {
            Log.error(TAG, "callMtr host null");
            return;
        }
        TcpPingConfig tcpPingConfig = new TcpPingConfig(trace_id, host, port,
                count, timeout, null, context);
        Log.info(TAG, "handleMessage: tcpping " + host + ":" + port + " with traceId: " + trace_id);
        startTcpPing(tcpPingConfig);
    }

    /**
     * Called from onAvailable, so afterwards only the 15 s time check gates the next request.
     */
    private static synchronized void cleanNetReqNum() {
        mCurrNetworkRequestNum = 0;
    }

    /**
     * Reports a failure without running a probe, and only when the config has a callback. Only
     * DNS, MTR, ping, TCP ping and HTTP configs are handled; any other type returns silently. It
     * builds a JSON object with method, domain, errCode and errMsg, then calls the callback's
     * complete.
     */
    private static void directCallback(DetectConfig config, int errCode, String errMsg) {
        if (config.callback != null) {
            try {
                JSONObject errorRet = new JSONObject();
                String method = "null";
                if (config instanceof DnsConfig)        method = "dns";
                else if (config instanceof MtrConfig)   method = "mtr";
                else if (config instanceof PingConfig)  method = "ping";
                else if (config instanceof TcpPingConfig)   method = "tcpping";
                else if (config instanceof HttpConfig)  method = "http";
                else return;
                errorRet.put("method", method);
                errorRet.put("domain", config.domain);
                errorRet.put("errCode", errCode);
                errorRet.put("errMsg", errMsg);
                DetectCallback callback = config.callback;
                errorRet.toString();
                callback.complete();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * One scheduler tick. The auxiliary policy runs first when one exists and is enabled, then the
     * cached periodic policy, which executePolicy's interval gate throttles.
     */
    private static void doTask() {
        if (Policy.getAuxiliaryPolicy() != null) {
            if (auxiliaryPolicy()) {
                Policy.executeAuxiliaryPolicy(Policy.getAuxiliaryPolicy());
            }
        }
        executePolicy(getPolicy());
    }

    /**
     * 开启 log 打印
     * @param enable
     */
    public static void enableDebug(boolean enable) {
        // Passes 1 or 0 to the native log switch.
        if (!loadLib()) return;
        enableLogDebug(enable ? 1 : 0);
    }

    private native static void enableLogDebug(int enable);

    /***
     * 执行一次性探测策略
     * @param policyString
     */
    public static void executeOncePolicy(String policyString) {
        // Only JSON whose action is once reaches Policy.executeOnce. Invalid JSON and other
        // actions are ignored.
        try {
            JSONObject policyJson = new JSONObject(policyString);
            String action = policyJson.optString("action", "");
            if (action.equalsIgnoreCase("once")) {
                Policy.executeOnce(policyJson);
            }
        }catch (Throwable t){}
    }

    private native static int executingTasksNum();

    /**
     * Adds shared metadata to one probe's JSON result before it is reported. src defaults to app.
     * The account id from Utils is added directly, unless the config context is a JSONObject. In
     * that case it is added only for reportType system: the context's ipaAid becomes the reported
     * id and the Utils id moves to a separate source key. Network, device and app details need
     * privacy consent. A UDP config with detectType quic has its method rewritten to quic.
     */
    private static void fillExtensionInfo(JSONObject jsonObject, TaskConfig taskConfig) throws JSONException {
        String method = jsonObject.getString("method");
        DetectConfig config = taskConfig.config;
        if (config == null) {
            Log.error(TAG, "fillExtensionInfo exception, detectConfig is null");
            return;
        }
        String src = config.src;
        if (src == null || src.equalsIgnoreCase("")) src = "app";
        JSONObject netInfo = taskConfig.netInfo;
        if (netInfo != null && gPrivacyAuthorized) jsonObject.put("netInfo", netInfo);
        if (Utils.getAliyunId() != null && !Utils.getAliyunId().equalsIgnoreCase("")) {
            if (config.context == null || !(config.context instanceof JSONObject)) {
                jsonObject.put("aliyunId", Utils.getAliyunId());
            } else {
                JSONObject context = (JSONObject)(config.context);
                String ipaAliyunId = context.optString("ipaAid");
                String reportType = context.optString("reportType");
                if (reportType != null && reportType.equalsIgnoreCase("system")) {
                    jsonObject.put("aliyunId", ipaAliyunId);
                    jsonObject.put("srcAliyunId", Utils.getAliyunId());
                }
            }
        }

        if (Utils.getIpaAppId() != null && !Utils.getIpaAppId().equalsIgnoreCase("")) {
            jsonObject.put("ipaAppId", Utils.getIpaAppId());
        }

        if (gPrivacyAuthorized) {
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("brand", android.os.Build.BRAND);
            deviceInfo.put("model", android.os.Build.MODEL);
            deviceInfo.put("os_type", "Android");
            deviceInfo.put("osv", android.os.Build.VERSION.RELEASE);
            deviceInfo.put("api", android.os.Build.VERSION.SDK_INT);
            jsonObject.put("deviceInfo", deviceInfo);
        }
        try{
            if (gPrivacyAuthorized) {
                PackageInfo packInfo = Utils.getApplication().getPackageManager().getPackageInfo(Utils.getApplication().getPackageName(), 0);
                String appName = null;
                int labelRes = 0;
                String appId = null;
                String appVersion = null;
                int appVersionCode = 0;
                // A labelRes of 0 makes getString throw. The surrounding catch swallows the error,
                // so no appInfo is added.
                labelRes = packInfo.applicationInfo.labelRes;
                // 返回应用程序名称
                appName = Utils.getApplication().getResources().getString(labelRes);
                // 当前应用的版本名称
                appVersion = packInfo.versionName;
                // 当前版本的版本号
                appVersionCode = packInfo.versionCode;
                // 当前版本的包名
                appId = packInfo.packageName;
                JSONObject appInfo = new JSONObject();
                appInfo.put("appName", appName);
                appInfo.put("appId", appId);
                appInfo.put("appVersion", appVersion);
                appInfo.put("appVersionCode", appVersionCode);
                jsonObject.put("appInfo", appInfo);
            }
        }catch (Throwable e) {}

        JSONObject detectExInfo = config.detectExtension;
        if (detectExInfo != null) jsonObject.put("detectEx", detectExInfo);
        if (Utils.getUserExtension() != null) jsonObject.put("userEx", Utils.getUserExtension());
        if (config instanceof UdpDetectConfig) {
            UdpDetectConfig udpDetectConfig = (UdpDetectConfig)config;
            String detectType = udpDetectConfig.detectType;
            if (detectType != null && detectType.equalsIgnoreCase("quic")) {
                jsonObject.put("method", "quic");
            }
        }

        // These keys are written last, so they overwrite any same-named keys from the native
        // result. trace_id is the task id from dispatch, not the handle key.
        jsonObject.put("trace_id", taskConfig.taskId);
        jsonObject.put("deviceId", Utils.getDeviceId());
        jsonObject.put("src", src);
        jsonObject.put("ts", taskConfig.ts);
        jsonObject.put("sdkVer", Version.getVersion());
        jsonObject.put("sdkBuild", Version.getBuildTime());
    }

    private static String fixDomain(String domain) {
        if (domain == null) return domain;
        if (domain.contains(":")) {
            String ip[] = domain.split(":");
            if (ip.length == 2) domain = ip[0];
        }
        return domain;
    }

    @SuppressLint("NewApi")
    private static void fixPrefer(DetectConfig detectConfig, Channel.NetworkHelper mNetworkHelper, Network network) {
    }

    /**
     * Starting aggregate for interval pings: method intervalPing, host, roomId, trace_id and an
     * empty result object for procOncePingDetection to fill. A JSON error yields null.
     */
    private static JSONObject genIntervalPing(IntervalDetectionConfig config) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "intervalPing");
            jsonObject.put("host", config.getPingAddress());
            jsonObject.put("roomId", config.getRoomId());
            jsonObject.put("trace_id", config.getTaskId());
            jsonObject.put("result", new JSONObject());
        } catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Same as genIntervalPing, for TCP pings, with the port added.
     */
    private static JSONObject genIntervalTcpPing(IntervalDetectionConfig config) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "intervalTcpPing");
            jsonObject.put("host", config.getTcpPingAddress());
            jsonObject.put("port", config.getTcpPort());
            jsonObject.put("roomId", config.getRoomId());
            jsonObject.put("trace_id", config.getTaskId());
            jsonObject.put("result", new JSONObject());
        } catch (JSONException e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Removes and returns the task for a handle, or null if the handle is unknown or already
     * taken, so a repeated notify for one key is ignored. It also lowers the combine counter, so
     * notify can tell when the last part has arrived.
     */
    private static synchronized TaskConfig getAndDelTaskConfig(String key) {
        if (taskMap == null) return null;
        if (taskMap.containsKey(key)) {
            TaskConfig config = taskMap.remove(key);
            if (config.combineResult != null) {
                synchronized (config.combineResult) {
                    config.combineResult.counter--;
                }
            }
            return config;
        } else {
            return null;
        }
    }

    /**
     * Loads the policy from Policy.loadPolicy on first use. A null result is retried on the next
     * call.
     */
    private static JSONObject getPolicy() {
        if (mPolicy == null) {
            mPolicy = Policy.loadPolicy();
        }
        return mPolicy;
    }

    /**
     * Reads the .switch file lazily. A missing file is read again on every call.
     */
    private static JSONObject getSwitchPolicy() {
        if (mSwitchPolicy == null) {
            mSwitchPolicy = Utils.readJson(Utils.getStoragePath() + "/.switch");
        }
        return mSwitchPolicy;
    }

    /**
     * Message entry point. Any type containing the text policy goes to procPolicy. Otherwise
     * method selects mtr, ping, tcpping or http, ignoring case. Other methods and malformed JSON
     * are dropped.
     */
    public static void handleMessage(Object context, String extensionString, String msg) {
        try {
            Log.info(TAG, "handleMessage: " + msg);
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                if (type != null && type.contains("policy")) {
                    procPolicy(jsonObject);
                    return;
                }
            }
            if (!jsonObject.has("method")) return;
            String method = jsonObject.getString("method");
            if (method == null) {
                Log.error(TAG, "handleMessage method null");
                return;
            }
            Log.info(TAG, "handleMessage: call " +method);
            if (method.equalsIgnoreCase("mtr")) {
                callMtr(context, extensionString, jsonObject);
            } else if (method.equalsIgnoreCase("ping")) {
                callPing(context, extensionString, jsonObject);
            } else if (method.equalsIgnoreCase("tcpping")) {
                callTcpPing(context, extensionString, jsonObject);
            } else if (method.equalsIgnoreCase("http")) {
                callHttpPing(context, extensionString, jsonObject);
            }
        } catch (JSONException e) {}
    }

    /**
     * Loads the library and installs the given key with Crypto.setSecretKey.
     */
    private static void init(String policyKey) {
        if (!loadLib()) return;
        Crypto.setSecretKey(policyKey);
    }

    /**
     * The appKey argument is installed as the policy key, while the native side is initialised
     * with Utils.getIpaAppId as its app key. pkgs is stored as extension data. Privacy is marked
     * authorized only after the rest of init has finished.
     */
    public static void init(String appKey, String deviceId, String siteId, Map<String, String> pkgs) {
        Utils.setDeviceId(deviceId);
        init(appKey);
        if (pkgs != null) {
            Iterator<String> iter = pkgs.keySet().iterator();
            while(iter.hasNext()) {
                String key = iter.next();
                String value = pkgs.get(key);
            }
            Utils.setExtension(pkgs);
        }
        init(Utils.getIpaAppId(), deviceId, siteId);
        gPrivacyAuthorized = true;
    }

    /**
     * preInit initializes the same way as init, but leaves privacy unauthorized
     */
    public static void preInit(String appKey, String deviceId, String siteId, Map<String, String> pkgs) {
        init(appKey, deviceId, siteId, pkgs);
        gPrivacyAuthorized = false;
    }

    /**
     * True while a request is in flight or within 15 s of the last one. With the last request at
     * 100000 ms, requests are blocked until after 115000 ms.
     */
    private static synchronized boolean isNetReqOverflow() {
        if (mCurrNetworkRequestNum > 0) return true;
        return System.currentTimeMillis() < lastReqCellularTime + MIN_REQ_NETWORK_INTERVAL;
    }

    static boolean isPrivacyAuthorized() {
        return gPrivacyAuthorized;
    }

    /**
     * 检测结果回调入口
     */
    public static synchronized void notify(String taskId, String key, String result) {
        // Completes one native probe. The handle is turned back into its TaskConfig and the result
        // is enriched. A single interval probe is stored in the interval aggregate instead of
        // being reported. Results whose context is an IntervalDetectionConfig get roomId and type.
        // With combineCallback, parts are held until the counter reaches 0, then reported once as
        // a JSON array. The class lock serialises all notifications.
        try {
            Log.debug(TAG, "notify taskId " + taskId + ", key " + key + ", result: " + result);
            TaskConfig taskConfig = getAndDelTaskConfig(key);
            if (taskConfig == null) return;
            DetectConfig config = taskConfig.config;
            if (config == null) return;
            JSONObject jsonObject = null;
            // A result that is not valid JSON is reported unchanged, and the interval handling
            // below is skipped.
            if (result != null) {
                try {
                    jsonObject = new JSONObject(result);
                    try {
                        fillExtensionInfo(jsonObject, taskConfig);
                        result = jsonObject.toString();
                    } catch (JSONException e) {}
                } catch (JSONException e) {}
            }
            if (!config.combineCallback && jsonObject != null) {
                if (procOncePingDetection(taskId, jsonObject)) return;
                Object context = config.context;
                if (context != null && context instanceof IntervalDetectionConfig) {
                    result = procSynthesizeDetection((IntervalDetectionConfig) context, jsonObject);
                }
            }
            if (config.combineCallback) {
                CombineResult combineResult = taskConfig.combineResult;
                if (combineResult != null) {
                    synchronized (combineResult) {
                        combineResult.results[combineResult.resultCount++] = result;
                        Log.debug(TAG, "combine: resultCount " + combineResult.resultCount + ", counter " + combineResult.counter);
                        // Earlier parts stop here, and only the last one reports. For example,
                        // with two pending tasks, the first notify stores part 1 with counter 1
                        // and returns. The second stores part 2 with counter 0 and reports
                        // "[p1,p2]".
                        if (combineResult.counter > 0) return;
                        String combined = "";
                        for (int i = 0; i < combineResult.resultCount - 1; i++) {
                            Log.debug(TAG, "combine " + (i + 1) + ": " + combineResult.results[i]);
                            combined = combined + combineResult.results[i] + ",";
                        }
                        result = "[" + combined + combineResult.results[combineResult.resultCount - 1] + "]";
                        Log.debug(TAG, "combine " + combineResult.resultCount + ": " + combineResult.results[combineResult.resultCount - 1]);
                    }
                }
            }
            // For synthesized probes, the context passed to Log.report is the
            // IntervalDetectionConfig.
            Log.report(config.context, result);
            Log.debug(TAG, "callback with context:" + config.context + ", and result:" + result);
            DetectCallback callback = config.callback;
            if (callback != null) {
                callback.complete();
            }
        } catch (Throwable t) {
            Log.error(TAG, "notify exception: " + t.getMessage());
        }
    }

    /**
     * 启动策略同步、检测和网络释放任务
     */
    private static synchronized void startTask() {
        // Because the mInited check and set happen inside this synchronized method, init and
        // registerLogger can both call it and the threads still start once. The threads pull
        // policies on a one-minute loop, run doTask every second, and check for idle cellular
        // requests every 10 s.
        if (mInited) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Pulls only when extended network info is enabled and more than mCircle
                        // seconds have passed since the last pull. With mCircle 3600, it waits an
                        // hour after a pull. Without a policy key nothing is pulled.
                        boolean shouldExecute = Utils.exNetworkInfoEnabled && (System.currentTimeMillis() > Policy.mLastPolicyPullTime + Policy.mCircle * 1000);
                        if (shouldExecute) {
                            String policyKey = Crypto.getPolicyKey();
                            if (!Utils.isEmpty(policyKey)) {
                                Policy.pullPolicy(policyKey, "");
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.log(e, new StringBuilder(""), "ns-policy");
                    }
                    try {
                        Thread.sleep(1000 * 60);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
        Log.debug(TAG, "start netspeed task");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        doTask();
                        Thread.sleep(1 * 1000);
                    } catch (Throwable t) {
                        ErrorReporter.log(t, new StringBuilder("startTask exception: "), TAG);
                    }
                }
            }
        }).start();
        Log.debug(TAG, "start netspeed release network task");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(10 * 1000);
                        long tn = System.currentTimeMillis();
                        ArrayList<CellularRequest> destroyCmds = new ArrayList<>();
                        synchronized (mCmdList) {
                            // continue inside the synchronized block releases the lock and moves
                            // on to the next 10 s sleep.
                            if (mCmdList == null) continue;
                            if(mCmdList.size() == 0) continue;
                            // Nothing is released while the native side reports running tasks, so
                            // cellular requests stay up while probes use them.
                            int exec = executingTasksNum();
                            if (exec > 0) {
                                Log.info(TAG,"releaseNetworkCallback skip for: taskNum " + exec);
                                continue;
                            }
                            for(CellularRequest cmd : mCmdList) {
                                // Entries older than 30 s are released. A request made at time 0
                                // goes at the first check after 30000 ms.
                                if ((cmd.timestamp + 30*1000) < tn) {
                                    destroyCmds.add(cmd);
                                }
                            }
                            for(CellularRequest cmd : destroyCmds) {
                                cmd.channel.release();
                                mCmdList.remove(cmd);
                            }
                        }
                    } catch (Throwable e) {
                        Log.error(TAG, "releaseNetworkCallback exception: " + e.toString());
                    }
                }
            }
        }).start();
        mInited = true;
    }

    private native static int startDns(String handle, String taskId, long netId, String srcIp, String domain, String server,
                                       String type, int timeout);

    /**
     * detect the domain dns resolve status
     * @param dnsConfig
     */
    @SuppressLint("NewApi")
    public static void startDns(DnsConfig dnsConfig) {
        // Without privacy consent, the caller must name a nameserver; otherwise the probe fails
        // with -90005 before any network is chosen.
        if (!loadLib()) return;
        if (!isPrivacyAuthorized()) {
            if (dnsConfig.server == null || dnsConfig.server.equalsIgnoreCase("")) {
                directCallback(dnsConfig, -90005, "must offer nameServer when privacy was not authorized");
                return;
            }
        }
        dnsConfig.domain = fixDomain(dnsConfig.domain);
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object obj, CombineResult combineResult) {
                DnsConfig config = (DnsConfig)(obj);
                String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                String server = config.server;
                if (server == null || server.equalsIgnoreCase("")) {
                    try {
                        // Without an explicit server, the dns field of the chosen network's
                        // netInfo is used, so each network is queried through its own resolver.
                        server = netInfo.getString("dns");
                    } catch (JSONException e) {}
                }
                if (Utils.isEmpty(server) || Utils.isEmpty(config.domain)) {
                    directCallback(config, -90003, "param domain or nameServer null");
                    return;
                }
                if (Utils.isEmpty(config.type)) config.type = "A";
                if (!Utils.isEmpty(t) && !Utils.isEmpty(taskId) && !Utils.isEmpty(connectionType)) {
                    startDns(t, taskId, netId, connectionType, config.domain, server, config.type, config.timeout);
                    StringBuilder log = new StringBuilder("start dns ");
                    log.append(config.domain).append(", server: ").append(server)
                            .append(", type: ").append(config.type)
                            .append(" by ").append(connectionType).append(" with netId: ").append(netId);
                    Log.info("Diagnosis", log.toString());
                } else {
                    directCallback(config, -90004, "param null, internal error");
                }
            }
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory obj, JSONObject netInfo, Object config, CombineResult combineResult) {}
        };
        startDetect(dispatcher, dnsConfig, dnsConfig.taskId);
    }

    private native static int startMtr(String handle, String taskId, int proto, long netId, String srcIp, String domain, int ttl, int paths, int maxTimes, int timeout, int prefer);

    /**
     * detect the uri mtr status
     * @param mtrConfig
     */
    @SuppressLint("NewApi")
    public static void startMtr(MtrConfig mtrConfig) {
        // config.protocol selects the MTR kind. all starts both ICMP and UDP, each under its own
        // handle, so two results come back. icmp or udp starts one. A null or other value starts
        // nothing.
        Log.debug(TAG, "startMtr with context:" + mtrConfig.context);
        if (!loadLib()) return;
        mtrConfig.domain = fixDomain(mtrConfig.domain);
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object obj, CombineResult combineResult) {
                MtrConfig config = (MtrConfig)(obj);
                if (Utils.isEmpty(taskId) ||
                        Utils.isEmpty(connectionType) ||
                        Utils.isEmpty(config.domain)) {
                    directCallback(config, -90004, "param null, internal error");
                    return;
                }
                if (config.protocol != null &&  (config.protocol.equalsIgnoreCase("all") || config.protocol.equalsIgnoreCase("icmp"))) {
                        String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                        if (t != null) {
                            startMtr(t, taskId, IPPROTO_ICMP, netId, connectionType, config.domain, config.maxTtl, config.maxPaths,
                                    config.maxTimes, config.timeout, config.prefer);
                        }
                }
                if (config.protocol != null &&  (config.protocol.equalsIgnoreCase("all") || config.protocol.equalsIgnoreCase("udp"))) {
                    String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                    if (t != null) {
                        startMtr(t, taskId, IPPROTO_UDP, netId, connectionType, config.domain, config.maxTtl, config.maxPaths,
                                    config.maxTimes, config.timeout, config.prefer);
                        Log.info("Diagnosis", "start mtr " + config.domain + ", maxTimes: " + config.maxTimes + " by" + connectionType + " with netId: " + netId);
                    }
                }
            }
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory obj, JSONObject netInfo, Object config, CombineResult combineResult) {}
        };
        startDetect(dispatcher, mtrConfig, mtrConfig.taskId);
    }

    /**
     * UDP QUIC开始探测
     * @param quicDetectConfig 探测配置
     */
    @SuppressLint("NewApi")
    public static void startQuicDetect(QuicDetectConfig quicDetectConfig) {
        // Builds the QUIC payload. Each connection id is "08", then 14 random hex digits, then
        // "00", 18 characters in all. Two such ids sit between the fixed leading and trailing hex
        // pieces, and the clientHello constant is appended unchanged. The config is marked quic
        // and sent through startUdpDetect.
        String[] str = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
        String destConnId = "08";
        for(int i = 0; i < 14; i++) {
            int index = new Random().nextInt(str.length);
            destConnId += str[index];
        }
        destConnId = destConnId + "00";

        String sourceConnId = "08";
        for(int i = 0; i < 14; i++) {
            int index = new Random().nextInt(str.length);
            sourceConnId += str[index];
        }
        sourceConnId = sourceConnId + "00";
        String quicPayLoad = "cdfa0fa0fa" + destConnId + sourceConnId + "09";
        String clientHello = "0079292ba16441fc04449dea258f047e9b62c40a13e4f3c107f92b205ad3ce5265e3d239b438cec63981bc7f6e684b18be9be9a2890682c81b769c6d6865d4ea8e174ac2394ac511a59f82a4cc6144a8dc67b833b416b05b110769e4777522eb26f9c38f34c564e2b319a547edf7a88f3073d89c61a7041b22cc6b55e66b8fc93d9d72e7bb1603b41ba93e840797751bd5898c14fb101cd65514a31d860504f90ddb983f995e33b80453637002e640ca1de59fdcf794764afbf21937ad355d5784559b9303e67ea0ae5d7f9569a17cfb068b80e58bcfdcfddd0ed569876165d1d83684b81475742802c36d608acc8d440588607027ecd81af71712d8b92a1e2129b6d979d1f5ec256fff475ae3e6ba2de1589e43e9e301652939ce58494e88b9f23dd2ae419a5d5d9a5ea96bc1c0d5f1240ec7275eeb11c04555436bb2dccedf729a849f0caea3e0092c52e9110bc18f4ec6ef7dce7c5eb60ec3801b181f36ed088dcf8392136e9fec551b53eec6c9a3890671333faffd643e419bb7cbec66cf75f1ffa7f6c924f8d055f714583df5613281606cd7ec964ea61c2dc4cddc10144b69138f282bed2aa2242f1a729d20581495d6c725570931a3fbf12bb1426a5f57486cb8f6b5803214032687715b970faf5e43ceff9ab9c33025f2cb31a8d5da288b88659edb8bf337c1b19b7a9014fea687d98c528b590399e7e65c47171d1eabc5815abf3de8d12fd53942c216c2f3d54f9a44b5bd14c927c4d2d99290f72eaf517697ccffb3e7248673a49eb7fa5e16a4c80cbf42503aa61c345b0b0ae0217b3d9a4f0adad8af0a3599c1f109b149d543225e1580d0d7ac1440f12ca1fbe569fac75a5a8546b5fd55f0af4ad6a15123665fa9923cfbd6d1aad5935950f26d6e2573c1ee01307d16e502573a0498c9c0b8ddc1543c4dd7ae387cc364ad8eed604979479a6a8e34492e3f34b496d26b98000456eea0438b012889e0673e5c30cd31ad3ebc6f307b9b79d0c7dc59846bff0baaa8f1aa2525cf80c42987163740b0207684c961e1b73a330c6ee6c529f9b36e81213e2e25dcfd29316dc5a2943a6dd7bd48a991070ce0c4d2c505bae6a480ccd7c9827228698f5c167875b935dfc65413797fbade34a296ea1633ab7121520eff3f47de34ec8bd0731567a467ad278b70aae835f230d252310dc9cec3adadf4abdda2515b0568f77174a31a07e71348a90ad0d3ac94ddbcbc54e073d710aa4e671fffece1ba126c686642060b759606683b49e464fa611e6ea6a4a167d8f6334aa2a27ad26632da9ffae891feb5c192953c693569efe09c780957502fffc000824659b393ccf717391f3b6adac2587c61ff0a89c4fa5318604b42620fb4f08c042158729917ad1f11966c4ec0f6f85e706cf40c67a0110e1a1fe4f5a58444b43131759b6887c5df0d088378bb1e0676f920a44a78382c7761f318cc69c47421c232db4877b759943a16ff06301258fed67ac4c9ac798d2e5067fed19812094dbdd3a74bdb3bcd97aee4c0598cb5d4fe1cf70c6be50554ac4cbe1ec2016eeaee8327888a66d71bbf2e289b03be02e70271f2d275c8062af4488a054dcaf1066b51d88d3790364046ee447680a2710807d2a7a8734bfba83b144db99d9364e62752532339fe3f6ed60c9ee7c3e4773e6d462edf0bae58";
        quicPayLoad += clientHello;
        quicDetectConfig.detectType = "quic";
        quicDetectConfig.payload = quicPayLoad;
        startUdpDetect(quicDetectConfig);
    }

    private static native int startUdpDetect(String handle, String taskId, long netId, String srcIp, String domain,
                                             int port, String payload, int maxTimes, int timeout, int interval, int prefer,
                                             int quic, int isQuicPayload);
    /**
     * udp探测开始
     * @param udpDetectConfig udp探测配置
     */
    @SuppressLint("NewApi")
    public static void startUdpDetect(UdpDetectConfig udpDetectConfig) {
        // Starts a UDP probe with the config's port and payload on each network that startDetect
        // chooses.
        if (!loadLib()) return;
        udpDetectConfig.domain = fixDomain(udpDetectConfig.domain);
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object obj, CombineResult combineResult) {
                UdpDetectConfig config = (UdpDetectConfig)(obj);
                int quic = 0;
                int quicPayload = 0;
                if (config.detectType == "quic") {
                    quic = 1;
                    quicPayload = 1;
                }
                String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                if (t != null) {
                    startUdpDetect(t, taskId, netId, connectionType, config.domain, config.port, config.payload, config.maxTimes, config.timeout, config.interval, config.prefer, quic, quicPayload);
                    Log.info("Diagnosis", "start udp detect " + config.domain + ":" + config.port + ", maxTimes: " + config.maxTimes + ", interval: " + config.interval + " by " + connectionType + " with netId: " + netId);
                }
            }
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory obj, JSONObject netInfo, Object config,
                                     CombineResult combineResult) {}
        };
        startDetect(dispatcher, udpDetectConfig, udpDetectConfig.taskId);
    }

    /**
     * http ping the url status
     * @param httpConfig
     */
    public static void startHttpPing(HttpConfig httpConfig) {
        // HTTP probes go only through dispatchHttp. The handle, task id and network name are
        // written onto the HttpConfig before startHttp runs. The request uses the chosen network's
        // socket factory, or the default one when it is null.
        if (!loadLib()) return;
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory socketFactory, JSONObject netInfo, Object obj,
                                     CombineResult combineResult) {
                HttpConfig config = (HttpConfig)(obj);
                String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                if (t != null) {
                    config.taskId = taskId;
                    config.key = t;
                    config.connectionType = connectionType;
                    startHttp(socketFactory, config);
                    Log.info(TAG, "start http ping " + config.url + " by " + connectionType + " with connectionType: " + connectionType + ", key: " + t);
                }
            }
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object config, CombineResult combineResult) {}
        };
        startDetect(dispatcher, httpConfig, httpConfig.taskId);
    }

    /**
     * 开始周期检测任务, 周期触发ping和tcpping任务
     * @param config 周期检测配置
     * @return 是否成功启动
     */
    public static synchronized boolean startIntervalDetection(IntervalDetectionConfig config) {
        // Refuses to start while a run is active. It then assigns a new UUID task id, resets the
        // aggregates and runs one synthesized round. When getIntervalMs is positive, a thread
        // sends single pings and TCP pings at their own intervals, checking once a second. The
        // thread ends when the run stops, when another config replaces this one, or after two
        // hours, when it stops the run itself.
        if (config == null) {
            Log.warn(TAG, "startIntervalDetection config is null");
            return false;
        }
        if (!intervalDetectionFinished) {
            Log.warn(TAG, "startIntervalDetection last detection not finished");
            return false;
        }
        // Installing the new config first makes any earlier loop thread see a different object and
        // exit.
        intervalDetectionConfig = config;
        intervalDetectionConfig.setTaskId(UUID.randomUUID().toString());
        Log.info(TAG, "startIntervalDetection with taskId: " + intervalDetectionConfig.getTaskId() + ", ping address:" + config.getPingAddress() + ", and tcpping address:" + config.getTcpPingAddress() + ":" + config.getTcpPort() + ", roomId: " + config.getRoomId());
        //  初始化周期检测数据
        synchronized (intervalDetectionLock) {
            intervalDetectionFinished = false;
            intervalPing = genIntervalPing(config);
            intervalTcpPing = genIntervalTcpPing(config);
            // ping结果集合
            intervalDetectionMap = new HashMap<>();
        }
        // The synthesized round runs whether or not an interval is configured.
        synthesizedDetection(intervalDetectionConfig);
        //  初始化周期探测任务
        long interval = config.getIntervalMs();
        // A non-positive interval gives only the synthesized round. The run still counts as active
        // until stopIntervalDetection is called.
        if (interval <= 0) {
            Log.info(TAG, "startIntervalDetection do not start interval detection");
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //  通过子线程来进行当前轮
                    sleep(200); //  先暂停一段时间
                    boolean sizeFlipFlop = false;
                    long startTime = System.currentTimeMillis();
                    long pingStartTime = 0;
                    long tcpPingStartTime = 0;
                    int index = 0;
                    int tcpIndex = 0;
                    // Identity comparison with the captured config ends this thread once a newer
                    // run installs its own config.
                    while (!intervalDetectionFinished && intervalDetectionConfig == config) {
                        long curTime = System.currentTimeMillis();
                        // 2小时结束检测
                        if (curTime > startTime + 2 * 3600 * 1000) {
                            // Ends the run with a report and a closing synthesized round, then
                            // leaves the thread.
                            stopIntervalDetection(config.getRoomId());
                            return;
                        }
                        // Both start times begin at 0, so the first loop pass sends one ping and
                        // one TCP ping. After that each repeats once its interval has elapsed, to
                        // within the 1 s loop step.
                        if (curTime >= pingStartTime) {
                            // Sizes alternate 64, 1024, 64 and so on. procOncePingDetection stores
                            // the size that the result reports.
                            int size = sizeFlipFlop ? 1024 : 64;
                            sizeFlipFlop = !sizeFlipFlop;
                            startPingOnce(index , intervalDetectionConfig.getTaskId(), config.getPingAddress(), size, 1000);
                            ++index;
                            pingStartTime = curTime + config.getPingInterval();
                        }
                        if (curTime > tcpPingStartTime) {
                            startTcpPingOnce(tcpIndex, intervalDetectionConfig.getTaskId(), config.getTcpPingAddress(), config.getTcpPort(), 1000);
                            ++tcpIndex;
                            tcpPingStartTime = curTime + config.getTcpPingInterval();
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Throwable t) {
                    ErrorReporter.log(t, new StringBuilder("startIntervalDetection exception: "), TAG);
                }
            }
        }).start();
        return true;
    }

    private native static int startPing(String handle, String taskId, long netId, String srcIp, String domain, int proto, int maxTimes, int timeout, int interval, int prefer);

    /**
     * ping the domain status
     * @param pingConfig
     */
    @SuppressLint("NewApi")
    public static void startPing(PingConfig pingConfig) {
        // Starts a ping on each chosen network, using the protocol from config.getProto().
        if (!loadLib()) return;
        pingConfig.domain = fixDomain(pingConfig.domain);
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object obj, CombineResult combineResult) {
                PingConfig config = (PingConfig)(obj);
                if (Utils.isEmpty(taskId) ||
                        Utils.isEmpty(connectionType) ||
                        Utils.isEmpty(config.domain)) {
                    directCallback(config, -90004, "param null, internal error");
                    return;
                }
                String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                if (t != null) {
                    startPing(t, taskId, netId, connectionType, config.domain, config.getProto(), config.maxTimes, config.timeout, config.interval, config.prefer);
                    StringBuilder log = new StringBuilder("start ping ");
                    log.append(config.domain).append(", times: ").append(config.maxTimes).append(", interval: ")
                            .append(config.interval).append(" by ").append(connectionType).append(" with netId: ").append(netId);
                    Log.info("Diagnosis", log.toString());
                }
            }
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory obj, JSONObject netInfo, Object config,
                                     CombineResult combineResult) {}
        };
        startDetect(dispatcher, pingConfig, pingConfig.taskId);
    }

    /**
     * A fresh UUID trace_id identifies this single probe. It is registered in intervalDetectionMap
     * with ts, count and size before the probe starts, so notify can route the result to
     * procOncePingDetection. An empty address sends nothing.
     */
    private static void startPingOnce(int index, String taskId, String pingAddress, int size, int timeout) {
        if (pingAddress == null || pingAddress.equalsIgnoreCase("")) {
            return;
        }
        String trace_id = UUID.randomUUID().toString();
        JSONObject intervalData = new JSONObject();
        try {
            intervalData.put("ts", System.currentTimeMillis());
            intervalData.put("count", index);
            intervalData.put("size", size);
            synchronized (intervalDetectionLock) {
                intervalDetectionMap.put(trace_id, intervalData);
            }
        } catch (JSONException e) {}
        PingConfig config = new PingConfig(trace_id, pingAddress, size, 1, timeout, taskId);
        startPing(config);
    }

    private native static int startTcpPing(String handle, String taskId, long netId, String srcIp, String domain, int port, int maxTimes, int timeout, int interval, int prefer);

    /**
     * tcp ping the domain status
     * @param tcpPingConfig
     */
    @SuppressLint("NewApi")
    public static void startTcpPing(TcpPingConfig tcpPingConfig) {
        // Starts a TCP ping on each chosen network with the config's port, maxTimes, timeout and
        // interval.
        if (!loadLib()) return;
        tcpPingConfig.domain = fixDomain(tcpPingConfig.domain);
        DetectDispatcher dispatcher = new DetectDispatcher() {
            @Override
            public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object obj, CombineResult combineResult) {
                TcpPingConfig config = (TcpPingConfig)(obj);
                String t = addToTaskMap(new TaskConfig(taskId, connectionType, netInfo, combineResult, config));
                if (t != null) {
                    startTcpPing(t, taskId, netId, connectionType, config.domain, config.port, config.maxTimes, config.timeout,
                            config.interval, config.prefer);
                    StringBuilder log = new StringBuilder("start tcpping ");
                    log.append(config.domain).append(":").append(config.port)
                            .append(", maxtimes: ").append(config.maxTimes).append(", interval: ").append(config.interval)
                            .append(" by ").append(connectionType).append(" with netId: ").append(netId);
                    Log.info("Diagnosis", log.toString());
                }
            }
            @Override
            public void dispatchHttp(String taskId, String connectionType, SocketFactory obj, JSONObject netInfo, Object config,
                                     CombineResult combineResult) {}
        };
        startDetect(dispatcher, tcpPingConfig, tcpPingConfig.taskId);
    }

    /**
     * Works like startPingOnce without a size. The map entry is skipped when the run has already
     * been stopped and the map cleared.
     */
    private static void startTcpPingOnce(int index, String taskId, String tcpPingAddress, int port, int timeout) {
        if (tcpPingAddress == null || tcpPingAddress.equalsIgnoreCase("")) {
            return;
        }
        String trace_id = UUID.randomUUID().toString();
        JSONObject intervalData = new JSONObject();
        try {
            intervalData.put("ts", System.currentTimeMillis());
            intervalData.put("count", index);
            synchronized (intervalDetectionLock) {
                if (intervalDetectionMap != null) {
                    intervalDetectionMap.put(trace_id, intervalData);
                }
            }
        } catch (JSONException e) {}
        TcpPingConfig config = new TcpPingConfig(trace_id, tcpPingAddress, port, 1, timeout, null, taskId);
        startTcpPing(config);
    }

    /**
     * 停止周期检测任务
     */
    public synchronized static void stopIntervalDetection(String roomId) {
        // Stops the run and ends it with a closing synthesized round.
        stopIntervalDetection(roomId,true);
    }

    /**
     * 停止周期检测任务
     */
    public synchronized static void stopIntervalDetection(String roomId, boolean syntheDetectionFlag) {
        // A second stop returns here, so results are reported once per run. The finished flag is
        // raised before reporting so procOncePingDetection stops adding late results. The
        // aggregates are cleared only after reportIntervalDetection has read them. roomId is only
        // logged.
        if (intervalDetectionFinished) {
            Log.warn(TAG, "stopIntervalDetection already has finished");
            return;
        }
        Log.info(TAG, "stopIntervalDetection roomId " + roomId);
        intervalDetectionFinished = true;
        // 上报
        reportIntervalDetection();
        synchronized (intervalDetectionLock) {
            intervalDetectionMap = null;
            intervalPing = null;
            intervalTcpPing = null;
        }
        /**
         * 在结束周期检测时，同时进行合成检测
         */
        if (syntheDetectionFlag) {
            synthesizedDetection(intervalDetectionConfig);
        }
    }

    /**
     * Writes the policy to the .policy file and caches it, so getPolicy serves it without
     * reloading.
     */
    private static void storePolicy(JSONObject jsonObject) {
        if (jsonObject == null) return;
        Utils.writeJson(Utils.getStoragePath() + "/.policy", jsonObject);
        mPolicy = jsonObject;
    }

    /**
     * Writes the switch object to the .switch file and caches it for policySwitch.
     */
    private static void storeSwitchPolicy(JSONObject switchObject) {
        if (switchObject == null) return;
        Utils.writeJson(Utils.getStoragePath() + "/.switch", switchObject);
        mSwitchPolicy = switchObject;
    }

    /**
     * 暂停周期检测任务
     */
    public static void suspendPersistentDetection() {
        Log.info(TAG, "suspendPersistentDetection");
        Utils.suspendPersistentDetection();
    }



    /**
     * Starts, on a new thread, an mtr (maxTtl 30, 1 path, 20 times, 1000 ms) and a 20-count ping
     * to the ping address, 100 ms apart, plus a 20-count TCP ping to the TCP address. All share
     * the config's task id and carry the config as context, so notify adds roomId and type. Empty
     * addresses skip their probes.
     */
    private static void synthesizedDetection(IntervalDetectionConfig config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 同一个任务ID启动三个合成检测用于分析和比较
                    String taskId = config.getTaskId();
                    if (config.getPingAddress() != null && !config.getPingAddress().equalsIgnoreCase("")) {
                        {
                            MtrConfig detectData = new MtrConfig(taskId, config.getPingAddress(),
                                    30, 1, 20, 1000, null, config);
                            startMtr(detectData);
                        }
                        sleep(100);
                        {
                            PingConfig pingConfig = new PingConfig(taskId, config.getPingAddress(), 20, 1000, config);
                            startPing(pingConfig);
                        }
                    }
                    if (config.getTcpPingAddress() != null && !config.getTcpPingAddress().equalsIgnoreCase("")) {
                        TcpPingConfig tcpPingConfig = new TcpPingConfig(taskId, config.getTcpPingAddress(), config.getTcpPort(), 20, 1000, null, config);
                        startTcpPing(tcpPingConfig);
                    }
                } catch (Throwable t) {
                    ErrorReporter.log(t, new StringBuilder("synthesizedDetection exception: "), TAG);
                }
            }
        }).start();
    }

    /**
     * 更新扩展上报信息
     * @param pkgs Key-Value 字段
     */
    public static void updateExtension(Map<String, String> pkgs) {
        // Hands the map to Utils.setExtension; a null map is ignored.
        if (pkgs != null) {
            Iterator<String> iter = pkgs.keySet().iterator();
            while(iter.hasNext()) {
                String key = iter.next();
                String value = pkgs.get(key);
            }
            Utils.setExtension(pkgs);
        }
    }

    /**
     * A queued cellular request: the helper whose request is released later, and the creation time
     * that the release thread compares against 30 s.
     */
    private static final class CellularRequest {
        Channel.NetworkHelper channel;
        long timestamp;
    }

    /**
     * Per-probe strategy used by startDetect. The HTTP probe implements dispatchHttp with a socket
     * factory; the other probes implement dispatchNetId with a net id and leave dispatchHttp
     * empty.
     */
    private interface DetectDispatcher {
        public void dispatchHttp(String taskId, String connectionType, SocketFactory socketFactory, JSONObject netInfo, Object config, CombineResult combineResult);
        public void dispatchNetId(String taskId, String connectionType, long netId, JSONObject netInfo, Object config, CombineResult combineResult);
    }

    /**
     * Collects one startDetect call's results across tasks. counter counts tasks still pending,
     * resultCount counts stored parts, and results has room for 8 parts. Access is synchronized on
     * the instance.
     */
    private static class CombineResult {
        public int resultCount = 0;
        public int counter = 0;
        public String[] results = new String[8];
    }

    /**
     * Bookkeeping for one native probe between dispatch and notify. combineResult is kept only
     * when the config asks for combined callbacks, so single-result probes never touch a counter.
     */
    private static class TaskConfig {
        public String taskId;   /* ping domain task required field */
        public String net;  /* WiFi/4G */
        public DetectConfig config;
        public CombineResult combineResult = null;
        public JSONObject netInfo;
        public long ts;
        public String reportType;
        public TaskConfig(String id, String n, JSONObject jsonObject, CombineResult combineResult, DetectConfig detectConfig) {
            taskId = id;
            net = n;
            config = detectConfig;
            netInfo = jsonObject;
            if (config != null && config.combineCallback) {
                this.combineResult = combineResult;
            }
        }
    }

    /**
     * resolves every host name to the configured ip
     */
    private static final class FixedIpDns implements Dns {
        private String host;
        public FixedIpDns(String host) {
            this.host = host;
        }
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // The requested hostname is ignored. getByName parses an IP literal without a lookup,
            // while a host name stored here would itself be resolved.
            InetAddress address = InetAddress.getByName(host);
            List<InetAddress> addrs = new ArrayList<>();
            addrs.add(address);
            return addrs;
        }
    }

    //////////////////////// internal http client impl  //////////////////////
    /**
     * do the http request
     */
    private static void startHttp(SocketFactory socketFactory, HttpConfig config) {
        // Runs one HTTP probe asynchronously. Each probe derives a client with HttpTask as its
        // event listener, and the config timeout for connect, read and write. Retries are off, and
        // the connection pool keeps no idle connections, so each probe opens a fresh connection. A
        // non-empty ip pins resolution through FixedIpDns. Failures are only logged.
        try {
            String url = config.url;
            String taskId = config.taskId;
            if (taskId == null || taskId.isEmpty()) {
                config.taskId = UUID.randomUUID().toString();
            }
            HttpTask task = new HttpTask(config);
            if (gHttpCredentialCallback != null) {
                gHttpCredentialCallback.getCredential();
            }
            if (mOkhttpClient == null) {
                // A SynchronousQueue with core size 0 hands each call to a new or idle thread, up
                // to 5, and idle threads end after 60 s. One request per host keeps probes to the
                // same host from overlapping.
                Dispatcher dispatcher = new Dispatcher(new ThreadPoolExecutor(
                        0,
                        5,
                        60, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>()
                ));
                //core size、max size 、alive time sec.
                dispatcher.setMaxRequestsPerHost(1);
                OkHttpClient.Builder
                        clientBuilder = new OkHttpClient().newBuilder();
                clientBuilder.dispatcher(dispatcher);
                mOkhttpClient = clientBuilder.build();
            }
            OkHttpClient.Builder builder = mOkhttpClient.newBuilder();
            builder.eventListener(task);
            builder.connectTimeout(config.timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(config.timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(config.timeout, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(false);
            builder.connectionPool(new ConnectionPool(0,5,TimeUnit.SECONDS));
            if (socketFactory != null){
                builder.socketFactory(socketFactory);
            }
            if (config.ip != null && !config.ip.equalsIgnoreCase("")) {
                builder.dns(new FixedIpDns(config.ip));
            }
            OkHttpClient client = builder.build();
            Request.Builder request_builder = new Request.Builder();
            request_builder.url(url);
            Request request = request_builder.build();
            client.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.error(TAG, "startHttpPing onFailure:\n" + e.getMessage() + "\n" +
                                e.toString());
                        return;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.info(TAG, "startHttpPing code: " + response.code());
                        // With downloadHeaderOnly, the body is not read. Otherwise peekBody reads
                        // up to downloadBytesLimit bytes before the response is closed, and the
                        // bytes are not kept.
                        if (config.downloadHeaderOnly) {
                            response.close(); //close the connection
                            return;
                        }
                        response.peekBody(config.downloadBytesLimit);
                        response.close(); //close the connection
                    }
                }
            );
        } catch (Throwable t) {
            Log.error(TAG, "startHttpPing: " + t.getMessage() + "\n" +
                    t.toString());
        }
    }

    /**
     * Turns one aggregate into one report per interface. The result object is detached from the
     * aggregate. Every interface key except hostIp and netInfo gets a copy of the remaining fields
     * plus interface, host_ip, netInfo, its raw result array and statistics. The lock keeps the
     * interval thread and notify from changing the aggregate meanwhile.
     */
    private static List<JSONObject> preReportProcIntervalDetection(JSONObject intervalResult) {
        List<JSONObject> list = new ArrayList<>();
        try {
            synchronized (intervalDetectionLock) {
                JSONObject results = intervalResult.optJSONObject("result");
                intervalResult.remove("result");
                if (results == null) return list;
                Iterator<String> iter = results.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (key == null) continue;
                    if (key.equalsIgnoreCase("hostIp") || key.equalsIgnoreCase("netInfo")) continue;

                    JSONObject devIntervalResult = new JSONObject(intervalResult.toString());
                    list.add(devIntervalResult);
                    JSONArray resultArray = results.getJSONArray(key);
                    JSONObject hostIp = results.optJSONObject("hostIp");
                    if (hostIp != null) {
                        String ipValue = hostIp.optString(key);
                        if (ipValue != null) {
                            devIntervalResult.put("host_ip", ipValue);
                        }
                    }
                    JSONObject netInfo = results.optJSONObject("netInfo");
                    if (netInfo != null) {
                        String netInfoDev = netInfo.optString(key);
                        if (netInfoDev != null) devIntervalResult.put("netInfo", netInfoDev);
                    }
                    devIntervalResult.put("interface", key);
                    devIntervalResult.put("result", resultArray);
                    double min = -1;
                    double max = -1;
                    double sum = -1;
                    int success = 0;
                    int total = 0;
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject pingItem = resultArray.optJSONObject(i);
                        if (pingItem == null) continue;
                        int count = pingItem.getInt("count");
                        if (total < count) total = count;
                        double rtt = pingItem.getDouble("rtt");
                        if (rtt <= 0) continue;
                        ++success;
                        if (min < 0 || rtt < min) min = rtt;
                        if (max < 0 || rtt > max) max = rtt;
                        if (sum < 0) sum = rtt;
                        else sum += rtt;
                    }
                    // Counts start at 0, so the highest count plus one is the number sent,
                    // assuming the last probe answered. For example, counts 0, 1 and 2 with rtts
                    // 10, 0 and 20 give total 3 and loss 1 - 2/3 = 1/3. min 10 and max 20 skip the
                    // zero rtt.
                    int pickTotal = total + 1;
                    devIntervalResult.put("total", pickTotal);
                    devIntervalResult.put("loss", 1 - (double)success/pickTotal);
                    // avg and stddev divide by every entry, failed ones included. In the example,
                    // sum 30 over 3 entries gives avg 10, and squared deviations 0 + 100 + 100
                    // give stddev sqrt(200/3), about 8.16.
                    double rang =  (sum / (double)resultArray.length());
                    double variance = 0.0;
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject pingItem = resultArray.optJSONObject(i);
                        if (pingItem == null) continue;
                        double rtt = pingItem.getDouble("rtt");
                        variance += (rang - rtt) * (rang - rtt);
                    }
                    double stddev = Math.sqrt(variance / resultArray.length());
                    devIntervalResult.put("avg", rang);
                    devIntervalResult.put("min", min);
                    devIntervalResult.put("max", max);
                    devIntervalResult.put("stddev", stddev);
                }
            }
        } catch (JSONException e) {
            // do not handle yet
        }
        return list;
    }

    /**
     * Returns true when notify should report nothing. This covers a result of the current interval
     * run, which is stored, plus other methods and JSON errors, which are dropped. A stored result
     * becomes a copy of its ts, count and size entry, with rtt from avg and the reported size. It
     * is appended to the ping or tcpping aggregate under its interface, which also records host_ip
     * and netInfo. Unknown trace ids, or no active run, return false.
     */
    private static boolean procOncePingDetection(String trace_id, JSONObject result) {
        try {
            synchronized (intervalDetectionLock) {
                if (intervalDetectionFinished || intervalDetectionMap == null) return false;
                JSONObject oncePingDetection = intervalDetectionMap.get(trace_id);
                if (oncePingDetection == null) return false;
                JSONObject newOncePingDetection = new JSONObject(oncePingDetection.toString());
                String method = result.optString("method");
                String iface = result.optString("interface");
                String netInfo = result.optString("netInfo");
                String hostIp = result.optString("host_ip");
                int size = result.optInt("size");
                newOncePingDetection.put("rtt", result.getDouble("avg"));
                newOncePingDetection.put("size", size);
                JSONObject intervalData = null;
                if (method.equalsIgnoreCase("ping")) {
                    intervalData = intervalPing;
                } else if (method.equalsIgnoreCase("tcpping")) {
                    intervalData = intervalTcpPing;
                } else {
                    return true;
                }
                JSONObject resultRoot = intervalData.optJSONObject("result");
                if (resultRoot == null) {
                    Log.error(TAG, "procOncePingDetection get detection result failed");
                    return true;
                }
                JSONObject hostIpRoot = resultRoot.optJSONObject("hostIp");
                if (hostIpRoot == null) {
                    hostIpRoot = new JSONObject();
                    resultRoot.put("hostIp", hostIpRoot);
                }
                hostIpRoot.put(iface, hostIp);
                JSONObject netInfoRoot = resultRoot.optJSONObject("netInfo");
                if (netInfoRoot == null) {
                    netInfoRoot = new JSONObject();
                    resultRoot.put("netInfo", netInfoRoot);
                }
                netInfoRoot.put(iface, netInfo);
                JSONArray array = resultRoot.optJSONArray(iface);
                if (array == null) {
                    array = new JSONArray();
                    resultRoot.put(iface, array);
                }
                array.put(newOncePingDetection);
            }
        } catch (JSONException e) {
            // do not handle yet
            return true;
        }
        return true;
    }

    /**
     * 处理switch
     * @param jsonObject
     */
    private static void procSwitchPolicy(JSONObject jsonObject) {
        storeSwitchPolicy(jsonObject);
    }

    /**
     * adds roomId and type of the synthesized detection to the result
     */
    private static String procSynthesizeDetection(IntervalDetectionConfig config, JSONObject result) {
        // Tags a synthesized result with roomId and, when set, type, such as trigger. A JSON error
        // returns the result as it stands.
        try {
            result.put("roomId", config.getRoomId());
            String type = config.getType();
            if (type != null) {
                result.put("type", type);
            }
            return result.toString();
        } catch (JSONException e) {
            return result.toString();
        }
    }

    /**
     * Installs the logger and starts the background threads, as init does.
     */
    public static void registerLogger(Object context, Logger logger) {
        if (!loadLib()) return;
        mContext = context;
        Log.setLogger(logger);
        startTask();
    }

    /**
     * Reports each interface's ping statistics, then its TCP ping statistics, each tagged with
     * roomId, to the context of the current interval config.
     */
    private static void reportIntervalDetection() {
        // ping
        List<JSONObject>pingResults = preReportProcIntervalDetection(intervalPing);
        for (JSONObject result : pingResults) {
            try {
                result.put("roomId", intervalDetectionConfig.getRoomId());
            } catch (JSONException e) {}
            Log.report(intervalDetectionConfig.getContext(), result.toString());
        }
        // tcpping
        List<JSONObject>tcpResults = preReportProcIntervalDetection(intervalTcpPing);
        for (JSONObject result : tcpResults) {
            try {
                result.put("roomId", intervalDetectionConfig.getRoomId());
            } catch (JSONException e) {}
            Log.report(intervalDetectionConfig.getContext(), result.toString());
        }
    }

    /**
     * Gate for cellular requests. Null arguments, a request already in flight, or one within the
     * 15 s window are refused without any callback. Otherwise earlier requests are released and
     * this helper is queued with a timestamp for the release thread. The counter and time are then
     * stamped before the system request starts.
     */
    private static void requestCellular(final Channel.NetworkHelper helper, ConnectivityManager.NetworkCallback callback) {
        if (helper == null || callback == null) {
            Log.error(TAG, "requestCellular: param null");
            return;
        }
        if (isNetReqOverflow()) {
            Log.warn(TAG, "requestCellular: req overflow");
            return;
        }
        destroyCmdList();
        synchronized (mCmdList) {
            CellularRequest cmd  = new CellularRequest();
            cmd.channel = helper;
            cmd.timestamp = System.currentTimeMillis();
            mCmdList.add(cmd);
        }
        addCurrNetReqNum();
        Log.warn(TAG, "requestCellular: start request");
        helper.requestCellularNetwork(callback);
    }

    public static void resumedPersistentDetection() {
        Log.info(TAG, "resumedPersistentDetection");
        Utils.resumePersistentDetection();
    }

    private static void setCellularNetId(long netId) {
        Log.debug(TAG, "######setCellularNetId: " + netId);
        mCellularNetId = netId;
    }

    /**
     * set up the policy domain
     * @param policyDomain
     */
    public static void setPolicyDomain(String policyDomain) {
        Policy.setPolicyDomain(policyDomain);
    }

    /**
     * An interrupt cuts the pause short and is swallowed, so callers carry on with their next
     * step.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

}

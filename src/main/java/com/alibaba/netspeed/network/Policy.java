/*
 * Fetches, stores and runs a business detection policy sent by a server. syncPolicy requests the
 * policy over HTTPS and passes the response to applyPolicy. applyPolicy reads geo data, log
 * credentials and endpoints, the cycle length and an action. For a periodic policy it builds a
 * BusinessPolicy, caches it in static fields and writes it to a per-key file that
 * loadBusinessPolicy reads back. A BusinessPolicy keeps the destinations that pass its site and
 * sampling filters and groups their targets into DetectPlans keyed by interval; runDuePolicies
 * starts a thread for each plan whose interval has elapsed, and executeOneTask turns one protocol
 * and address into a probe config for Diagnosis.
 */
package com.alibaba.netspeed.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Policy {
    /**
     * Codes for the address-family preference passed as prefer to each probe config; Destination
     * maps the prefer string onto them, case-insensitively, and falls back to PREFER_V4.
     */
    private static final int PREFER_V4 = 0;
    private static final int PREFER_V6 = 1;
    private static final int ONLY_V4 = 2;
    private static final int ONLY_V6 = 3;
    private static final String TAG = "ns-policy";
    /**
     * Cycle length taken from the response's circle key; it keeps its value when the key is absent
     * or not numeric, because optInt falls back to the current value.
     */
    static int mCircle = 600;
    /**
     * Set by a periodic response whose priority is business and cleared when priority is absent;
     * any other priority value leaves it unchanged. isAuxiliaryPolicyActive reads it.
     */
    private static boolean mBusinessFirst = false;
    /**
     * Cache of the legacy policy file; loadPolicy fills it lazily and reset clears it.
     */
    private static JSONObject mPolicy = null;
    /**
     * In-memory business policy; null until a periodic response is applied or loadBusinessPolicy
     * restores it from the per-key file.
     */
    private static BusinessPolicy mBusinessPolicy = null;
    /**
     * Host for syncPolicy requests; setPolicyDomain replaces it only with a non-empty value.
     */
    private static String policyDomain = "er.ns.aliyuncs.com";
    /**
     * Makes syncPolicyIfNeeded sync at most once until reset clears it.
     */
    private static boolean hadSyncPolicy = false;

    // time of the last policy sync
    static long mLastPolicyPullTime = 0;

    /**
     * Deletes the stored policy for the current key and drops the cached one, so
     * loadBusinessPolicy returns null until a new periodic policy is applied.
     */
    static void clearBusinessPolicy() {
        String policyKey = Crypto.getPolicyKey();
        String policyFilePath = Utils.getStoragePath() + "/.business_policy_" + policyKey;
        File policyFile = new File(policyFilePath);

        if (policyFile.exists()) {
            policyFile.delete();
        }

        mBusinessPolicy = null;
    }

    /**
     * Starts a detection thread for each plan whose interval has elapsed; a switched-off policy,
     * or one that kept no destinations, does nothing.
     */
    public static void runDuePolicies(BusinessPolicy businessPolicy) {
        if (!businessPolicy.switcher) {
            return;
        }

        if (businessPolicy.destinations.size() <= 0) {
            return;
        }

        // units maps an interval in seconds to the DetectPlan holding every target with that
        // interval.
        for (Integer key : (Set<Integer>) businessPolicy.units.keySet()) {
            DetectPlan plan = (DetectPlan) businessPolicy.units.get(key);
            DetectRunnable runnable = null;
            // The plan is locked so the due check and the running flag change together when
            // several callers reach the same plan.
            synchronized (plan) {
                long nowMsec = System.currentTimeMillis();
                // A nextRunTime in the future is pulled back to now, so the plan waits one
                // interval from now instead of stalling until that time.
                if (nowMsec < plan.nextRunTime) {
                    plan.nextRunTime = nowMsec;
                }

                // A fresh plan has nextRunTime 0, so it runs on the first call. After that, with
                // interval 600, it runs again once 600000 ms have passed since its last start and
                // running is false again.
                if (nowMsec >= plan.nextRunTime + (plan.interval * 1000)
                        && !plan.running) {
                    plan.running = true;
                    // The next due time counts from this start, not from when the run ends.
                    plan.nextRunTime = nowMsec;

                    if (plan.traceId!=null && !plan.traceId.equalsIgnoreCase("")) {
                        Log.logInfo(TAG, "run once policy execute unit: " + plan.interval + ", traceId: " + plan.traceId);
                    } else {
                        Log.logInfo(TAG, "run policy execute unit: " + plan.interval);
                    }
                    runnable = new DetectRunnable(plan);

                    // Each due plan gets its own thread, so the loop does not wait for probes.
                    new Thread(runnable).start();
                }
            }
        }
    }

    /**
     * Builds the probe config for one target and hands it to Diagnosis; protocol is matched
     * case-insensitively. A non-empty traceId marks a one-shot run: it becomes the config's
     * taskId, and src changes from policy to oncePolicy.
     */
    static void executeOneTask(String protocol, String address, String traceId ,
                               int prefer, boolean multiPort, int packetsNum, int interval,
                               JSONObject extra) {
        String protocolL = protocol.toLowerCase();
        String host;
        int port;
        String payload;
        switch (protocolL) {
            case "ping":
                PingConfig pingConfig = new PingConfig(null, address, 16, packetsNum, 2000, extra);
                pingConfig.prefer = prefer;
                pingConfig.src = "policy";
                pingConfig.interval = interval;
                if(traceId != null && !traceId.equalsIgnoreCase("")){
                    pingConfig.taskId = traceId;
                    pingConfig.src= "oncePolicy";
                }
                pingConfig.multiplePortsDetect = multiPort;
                Diagnosis.startPing(pingConfig);
                break;
            case "tcpping":
            case "tcp":
                // A bracketed IPv6 address such as [::1]:443 splits into an empty first piece, the
                // host ::1 and the port 443; fewer than three pieces means no port, and the target
                // is skipped.
                if (address.startsWith("[")) {
                    String[] items = address.split("\\[|\\]\\:");
                    if (items.length < 3) {
                        return;
                    }

                    host = items[1];
                    port = Integer.parseInt(items[2]);
                } else {
                    String[] items = address.split(":");
                    host = items[0];
                    port = Integer.parseInt(items[1]);
                }

                TcpPingConfig tcpPingConfig = new TcpPingConfig(null, host, port, packetsNum, 2000, null, extra);
                tcpPingConfig.prefer = prefer;
                tcpPingConfig.src = "policy";
                tcpPingConfig.interval = interval;
                if(traceId != null && !traceId.equalsIgnoreCase("")){
                    tcpPingConfig.taskId = traceId;
                    tcpPingConfig.src= "oncePolicy";
                }
                tcpPingConfig.multiplePortsDetect = multiPort;
                Diagnosis.startTcpPing(tcpPingConfig);
                break;
            case "http":
            case "httpping":
                {
                    // HTTP targets carry the whole URL, as Destination keeps it, so no host or
                    // port is split out.
                    String url = address;
                    HttpConfig httpConfig = new HttpConfig(null, url, null, extra);
                    httpConfig.prefer = prefer;
                    httpConfig.src = "policy";
                    if(traceId != null && !traceId.equalsIgnoreCase("")) {
                        httpConfig.taskId = traceId;
                        httpConfig.src= "oncePolicy";
                    }
                    httpConfig.multiplePortsDetect = multiPort;
                    Diagnosis.startHttpPing(httpConfig);
                    break;
                }
            case "dns":
            case "dnsa":
            case "dnsaaaa":
                {
                    String ipType;
                    // Only dnsaaaa asks for AAAA records; dns and dnsa both ask for A records.
                    ipType = protocol.equalsIgnoreCase("dnsaaaa") ? "AAAA" : "A";
                    DnsConfig dnsConfig = new DnsConfig(null, address, ipType, 3000, null, extra);
                    dnsConfig.prefer = prefer;
                    dnsConfig.src = "policy";
                    if(traceId != null && !traceId.equalsIgnoreCase("")){
                        dnsConfig.taskId = traceId;
                        dnsConfig.src= "oncePolicy";
                    }
                    dnsConfig.multiplePortsDetect = multiPort;
                    Diagnosis.startDns(dnsConfig);
                    break;
                }
            case "udp":
            case "quic":
                UdpDetectConfig udpDetectConfig;
                if (address.startsWith("[")) {
                    String[] items = address.split("\\[|\\]\\:");
                    if (items.length < 3) {
                        return;
                    }
                    host = items[1];
                    // After the port, a | may carry a UDP payload: [::1]:53|abc gives port 53 and
                    // payload abc. For quic the payload is dropped.
                    String[] portPayload = items[2].split("\\|");
                    port = Integer.parseInt(portPayload[0]);
                    if (protocol.toLowerCase().equalsIgnoreCase("udp") && portPayload.length > 1) {
                        payload = portPayload[1];
                    } else {
                        payload = "";
                    }
                } else {
                    String[] items = address.split(":");
                    host = items[0];
                    String[] portPayload = items[1].split("\\|");
                    port = Integer.parseInt(portPayload[0]);
                    if (protocol.toLowerCase().equalsIgnoreCase("udp") && portPayload.length > 1) {
                        payload = portPayload[1];
                    } else {
                        payload = "";
                    }
                }
                // A QuicDetectConfig is held in the UdpDetectConfig variable so the shared fields
                // are set once; it is cast back for startQuicDetect.
                if(protocol.equalsIgnoreCase("udp")) {
                    udpDetectConfig = new UdpDetectConfig(null, host, port, payload, packetsNum, extra);
                }else if(protocol.equalsIgnoreCase("quic")){
                    udpDetectConfig = new QuicDetectConfig(null, host, port,  packetsNum, extra);
                }else{
                    udpDetectConfig = null;
                }
                udpDetectConfig.prefer = prefer;
                udpDetectConfig.src = "policy";
                udpDetectConfig.interval = interval;
                if(traceId != null && !traceId.equalsIgnoreCase("")){
                    udpDetectConfig.taskId = traceId;
                    udpDetectConfig.src= "oncePolicy";
                }
                udpDetectConfig.multiplePortsDetect = multiPort;
                if(protocol.equalsIgnoreCase("udp")) {
                    Diagnosis.startUdpDetect(udpDetectConfig);
                }else if(protocol.equalsIgnoreCase("quic")){
                    Diagnosis.startQuicDetect((QuicDetectConfig) udpDetectConfig);
                }
                break;
            case "mtr":
                MtrConfig mtrConfig = new MtrConfig(null, address, 30, 1, packetsNum, 1000, null, extra);
                mtrConfig.prefer = prefer;
                mtrConfig.src = "policy";
                mtrConfig.interval = interval;
                if(traceId != null && !traceId.equalsIgnoreCase("")){
                    mtrConfig.taskId = traceId;
                    mtrConfig.src= "oncePolicy";
                }
                mtrConfig.multiplePortsDetect = multiPort;
                Diagnosis.startMtr(mtrConfig);
                break;
            default:
                // Unknown protocols are logged and skipped.
                Log.logWarn(TAG, "executeOneTask protocol: " + protocol + " no recognize");
                break;
        }
    }

    /**
     * Applies a server response and returns true only when it installs a new periodic business
     * policy, which tells syncPolicy to save the response. Any exception is swallowed and ends
     * processing with the value reached so far.
     */
    static boolean applyPolicy(JSONObject result) {
        boolean needOnceLog = false;
        try {
            // Geo is handled first because BusinessPolicy checks non-public sites against the
            // region set here when no channel id is known.
            JSONObject geo = result.optJSONObject("geo");
            if (geo != null) {
                Channel.NetworkHelper.updateGeo(geo);
                String countryID = geo.optString("ip_country_id");
                if (countryID != null) {
                    Utils.setRegion(countryID);
                }
            }
            updateSlsCredentials(result);

            if (result.has("circle")) {
                mCircle = result.optInt("circle", mCircle);
            }

            String action = result.optString("action", null);
            if (action != null && !action.equalsIgnoreCase("none")) {
                // A once policy is built and run at once. A new BusinessPolicy has every plan at
                // nextRunTime 0, so all its plans are due. It returns false, so the one-shot
                // response is neither cached nor saved.
                if (action.equalsIgnoreCase("once")) {
                    JSONObject policyJson = result.optJSONObject("policy");
                    if (policyJson != null) {
                        BusinessPolicy policy = new BusinessPolicy(policyJson);
                        Policy.runDuePolicies(policy);
                    }

                    return false;
                } else if (action.equalsIgnoreCase("delete") ||
                        action.equalsIgnoreCase("stop") ||
                        action.equalsIgnoreCase("frozen")) {
                    // delete, stop and frozen all remove the stored and cached policy, and only
                    // frozen also calls setAppFrozen. needOnceLog stays false, so nothing is
                    // saved.
                    Policy.clearBusinessPolicy();
                    if (action.equalsIgnoreCase("frozen")) {
                        Policy.setAppFrozen();
                    }
                } else {
                    // Any other action expects the policy nested as policy.policy, with the log
                    // endpoints on the outer object.
                    JSONObject tmpJson = result.optJSONObject("policy");
                    if (tmpJson == null) {
                        return false;
                    }
                    updateSlsEndpoints(tmpJson);
                    JSONObject policyJson = tmpJson.optJSONObject("policy");
                    if (policyJson == null) {
                        return false;
                    }
                    // A policy that sets periodicity to false is neither once nor periodic, so it
                    // is rejected; a missing periodicity key is accepted.
                    if (policyJson.has("periodicity") && !policyJson.optBoolean("periodicity")) {
                        Log.logWarn(TAG, "the policy not once and not periodicity, check policy config");
                        return false;
                    }
                    String priority = result.optString("priority", null);
                    if (priority == null) {
                        mBusinessFirst = false;
                    } else if (priority.equalsIgnoreCase("business")) {
                        mBusinessFirst = true;
                    }

                    // Replaces the cached policy; its plans start fresh with nextRunTime 0.
                    mBusinessPolicy = new BusinessPolicy(policyJson);
                    needOnceLog = true;
                }
            }
        } catch (Throwable ignored) {
        }

        return needOnceLog;
    }

    /**
     * Updates the domestic and the overseas log target separately. A triple is taken only when
     * endpoint, project and logstore are all non-empty, and the client is rebuilt only when a
     * value changed, a client exists and the device's region matches that triple.
     */
    private static void updateSlsEndpoints(JSONObject policy) {
        String ep = policy.optString("slsEndpoint");
        String pj = policy.optString("slsProject");
        String ls = policy.optString("slsLogstore");

        if (!Utils.isEmpty(ep) && !Utils.isEmpty(pj) && !Utils.isEmpty(ls)) {
            if (!Log.mEndpoint.equals(ep) || !Log.mProject.equals(pj) || !Log.mLogstore.equals(ls)) {
                Log.mEndpoint = ep;
                Log.mProject = pj;
                Log.mLogstore = ls;

                if (Log.logClient != null && !Utils.isOverseas()) {
                    Log.refreshClient();
                }
            }
        }

        ep = policy.optString("slsOverseaEndpoint");
        pj = policy.optString("slsOverseaProject");
        ls = policy.optString("slsOverseaLogstore");

        if (!Utils.isEmpty(ep) && !Utils.isEmpty(pj) && !Utils.isEmpty(ls)) {
            if (!Log.mOverseaEndpoint.equals(ep) || !Log.mOverseaProject.equals(pj) || !Log.mOverseaLogstore.equals(ls)) {
                Log.mOverseaEndpoint = ep;
                Log.mOverseaProject = pj;
                Log.mOverseaLogstore = ls;

                if (Log.logClient != null && Utils.isOverseas()) {
                    Log.refreshClient();
                }
            }
        }
    }

    /**
     * Copies the domestic (slsCred) and overseas (slsCredSg) credentials into Log, and rebuilds
     * the client when one exists and the region matches.
     */
    private static void updateSlsCredentials(JSONObject result) {
        JSONObject cred = result.optJSONObject("slsCred");

        if (cred != null) {
            String accessKeyId = cred.optString("AccessKeyId");
            String accessKeySecret = cred.optString("AccessKeySecret");
            String securityToken = cred.optString("SecurityToken");
            if (accessKeyId != null && accessKeySecret != null && securityToken != null) {
                Log.logError("logger-debug", "setSlsCred");
                Log.mAccessKeyId = accessKeyId;
                Log.mAccessKeySecret = accessKeySecret;
                Log.mSecurityToken = securityToken;
                if (Log.logClient != null && !Utils.isOverseas()) {
                    Log.refreshClient();
                }
            }
        }

        cred = result.optJSONObject("slsCredSg");
        if (cred != null) {
            String accessKeyId = cred.optString("AccessKeyId");
            String accessKeySecret = cred.optString("AccessKeySecret");
            String securityToken = cred.optString("SecurityToken");

            if (accessKeyId != null && accessKeySecret != null && securityToken != null) {
                Log.logError("logger-debug", "setOverseaCred");
                Log.mOverseaAccessKeyId = accessKeyId;
                Log.mOverseaAccessKeySecret = accessKeySecret;
                Log.mOverseaSecurityToken = securityToken;
                if (Log.logClient != null && Utils.isOverseas()) {
                    Log.refreshClient();
                }
            }
        }
    }

    /**
     * Requests the policy for key from policyDomain, sending the cached policy's version (0 when
     * there is none), app, device and SDK identifiers, and bizTag. Only a 200 response is read;
     * I/O and JSON errors are dropped and the current policy stays in place.
     */
    public static void syncPolicy(String key, String bizTag) {
        StringBuilder urlBuilder = com.ali.ha.fulltrace.a_2.a("https://");
        android.taobao.windvane.config.a_2.c(urlBuilder, policyDomain, "/policy?policyKey=", key, "&policyVersion=");

        // loadBusinessPolicy may read and apply the stored file first, so the version sent matches
        // what is on disk.
        BusinessPolicy current = loadBusinessPolicy();
        urlBuilder.append(current != null ? current.version : 0);
        urlBuilder.append("&aliyunId=");
        urlBuilder.append(Utils.getAppName());
        urlBuilder.append("&ipaAppId=");
        urlBuilder.append(Utils.getAppVersion());
        urlBuilder.append("&deviceId=");
        urlBuilder.append(Utils.getDeviceId());
        urlBuilder.append("&sdkVer=");
        urlBuilder.append(Version.getVersion());

        String url = urlBuilder.toString();
        url += "&biz=" + bizTag;
        Log.logInfo(TAG, "syncPolicy now");
        try {
            // Stamped before connecting, so a failed attempt still counts as a pull.
            mLastPolicyPullTime = System.currentTimeMillis();
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setUseCaches(false);
            connection.connect();

            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();

                int length;
                byte[] bytes = new byte[10240];

                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Reads the body in 10 KB chunks until read returns no more bytes, then decodes it
                // as UTF-8.
                while ((length = inputStream.read(bytes)) > 0) {
                    os.write(bytes, 0, length);
                }

                String res = new String(os.toByteArray(), "utf-8");
                JSONObject result = new JSONObject(res);
                if (Policy.applyPolicy(result)) {
                    // Credentials are removed before saving, so they are not written to the policy
                    // file, and a policy restored from that file sets no credentials.
                    result.remove("slsCred");
                    result.remove("slsCredSg");
                    saveBusinessPolicy(result);
                }
            }
        } catch (IOException | JSONException e) {
        }
    }

    public static native int appValid();

    /**
     * The policy fetched from the policy server (the business policy), which runs beside the
     * app's own policy.
     */
    static BusinessPolicy getAuxiliaryPolicy() {
        return loadBusinessPolicy();
    }

    /**
     * True while a switched-on business policy has priority over the app's periodic policies.
     */
    static boolean isAuxiliaryPolicyActive() {
        BusinessPolicy policy = mBusinessPolicy;
        return mBusinessFirst && policy != null && policy.switcher;
    }

    /**
     * Runs the due plans of the given policy; null is ignored.
     */
    static void executeAuxiliaryPolicy(BusinessPolicy policy) {
        if (policy != null) {
            runDuePolicies(policy);
        }
    }

    /**
     * Called when the app's policy runs: the business policy is synced once it may be.
     */
    static void onPolicyExecute() {
        syncPolicyIfNeeded();
    }

    /**
     * Syncs unconditionally, while syncPolicyIfNeeded checks the auxiliary switch and the
     * once-only flag first.
     */
    static void pullPolicy(String key, String bizTag) {
        syncPolicy(key, bizTag);
    }

    /**
     * Runs an "once" policy message right away (see applyPolicy).
     */
    static void executeOnce(JSONObject policyJson) {
        if (policyJson != null) {
            applyPolicy(policyJson);
        }
    }

    /**
     * Runs a single probe outside any plan, through executeOneTask.
     */
    static void startDetection(String protocol, String address, String traceId, int prefer, boolean multiPort,
                               int packetsNum, int interval, JSONObject extra) {
        executeOneTask(protocol, address, traceId, prefer, multiPort, packetsNum, interval, extra);
    }

    /**
     * Drops the policies held in memory (after a key change), so they are loaded or synced again.
     */
    static void reset() {
        mPolicy = null;
        mBusinessPolicy = null;
        mBusinessFirst = false;
        hadSyncPolicy = false;
    }

    /**
     * Returns the cached policy, or restores it by re-applying the saved response for the current
     * key, which also re-applies its geo, endpoints and circle. An empty key gives null. The
     * result of applyPolicy is ignored, so restoring does not write the file again.
     */
    static BusinessPolicy loadBusinessPolicy() {
        if (mBusinessPolicy == null) {
            String policyKey = Crypto.getPolicyKey();
            if (policyKey == null || policyKey.equalsIgnoreCase("")) {
                return null;
            }

            String businessPolicyPath = Utils.getStoragePath() + "/.business_policy_" + policyKey;
            JSONObject result = Utils.readJsonFile(businessPolicyPath);
            if (result != null) {
                applyPolicy(result);
            }
        }

        return mBusinessPolicy;
    }

    /**
     * Reads the legacy .policy file once and caches it; while the file is missing, each call tries
     * again and returns null.
     */
    static JSONObject loadPolicy() {
        if (mPolicy == null) {
            String deprecatedPolicyPath = Utils.getStoragePath() + "/.policy";
            JSONObject json = Utils.readJsonFile(deprecatedPolicyPath);
            if (json != null) {
                mPolicy = json;
            }
        }

        return mPolicy;
    }

    static String getPolicyDomain() {
        return policyDomain;
    }

    static boolean getBusinessFirst() {
        return mBusinessFirst;
    }

    static void setPolicyDomain(String domain) {
        if (domain != null && !domain.equalsIgnoreCase("")) {
            policyDomain = domain;
        }
    }

    /**
     * The file name carries the policy key, so each key has its own stored policy.
     */
    private static void saveBusinessPolicy(JSONObject json) {
        String policyKey = Crypto.getPolicyKey();
        String path = Utils.getStoragePath() + "/.business_policy_" + policyKey;
        Utils.writeJsonFile(path, json);
    }

    /**
     * Syncs with the inner tag once until reset, and only when the auxiliary switch is on and a
     * policy key exists. The flag is set even when the request failed, so a failed sync is not
     * retried here.
     */
    static void syncPolicyIfNeeded() {
        if (!Diagnosis.auxiliaryPolicy()) {
            Log.logDebug(TAG, "auxiliary turn off");
            return;
        }
        if (hadSyncPolicy) {
            return;
        }

        String key = Crypto.getPolicyKey();
        if (!Utils.isEmpty(key)) {
            syncPolicy(key, "inner");
            hadSyncPolicy = true;
        }
    }

    private static native void setAppFrozen();

    private static native void updateSlsAkSk(String accessKeyId,
                                             String accessKeySecret);

    /**
     * One protocol with the addresses listed for it in a target entry, plus probe settings copied
     * from its destination.
     */
    static class Target {
        public ArrayList<String> items = new ArrayList<>();
        public String protocol;
        public int prefer;
        public String ipaAid;
        public String reportType;

        public int packetNum;
        public int packetInterval;
        public boolean multiPort;
    }

    private static class Destination {
        public String siteId;
        public int ratio;
        public int interval;
        public String ipaAid;
        public String reportType;
        public int prefer;
        public int packetNum;
        public int packetInterval;
        public ArrayList<Target> targets = new ArrayList<>();
        public boolean multiPort;

        /**
         * Defaults are ratio 10, interval 600, packetNum 10, packetInterval 200, multiPort true
         * and prefer preferV4.
         */
        public Destination(JSONObject json) {
            siteId = json.optString("siteId");
            ratio = json.optInt("ratio", 10);
            interval = json.optInt("interval", 600);
            packetNum = json.optInt("packetNum", 10);
            packetInterval = json.optInt("packetInterval", 200);
            multiPort = json.optBoolean("multiPort", true);

            ipaAid = json.optString("ipaAid");
            reportType = json.optString("reportType");
            String tmp = json.optString("prefer", "preferV4");
            tmp = tmp.toLowerCase();
            switch (tmp) {
                case "preferv6":
                    prefer = Policy.PREFER_V6;
                    break;
                case "onlyv4":
                    prefer = Policy.ONLY_V4;
                    break;
                case "onlyv6":
                    prefer = Policy.ONLY_V6;
                    break;
                case "preferv4":
                default:
                    prefer = Policy.PREFER_V4;
                    break;
            }

            JSONArray array = json.optJSONArray("target");
            if (array == null) {
                return;
            }
            try {
                for (int i = 0; i < array.length(); ++i) {
                    String val = array.getString(i);
                    String[] components = val.split("://");
                    if (components.length < 2) {
                        Log.logWarn(TAG, "parse destination failed, target: " + val);
                        continue;
                    }

                    String protocol = components[0];
                    // Any scheme that starts with http, https included, becomes protocol http
                    // while the item keeps its scheme.
                    if (protocol.startsWith("http")) {
                        // http targets keep the full url
                        protocol = "http";
                    } else {
                        val = components[1];
                    }
                    String[] tmpArray = val.split(",");
                    Target t = new Target();
                    t.multiPort = multiPort;
                    t.protocol = protocol;
                    t.prefer = prefer;
                    t.ipaAid = ipaAid;
                    t.reportType = reportType;
                    t.packetNum = packetNum;
                    t.packetInterval = packetInterval;

                    for(String c: tmpArray){
                        t.items.add(c);
                    }
                    if (t.items.size() > 0) {
                        targets.add(t);
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * All targets that share one interval; runDuePolicies locks the plan while it reads and
     * updates nextRunTime and running.
     */
    final static class DetectPlan {
        int interval;
        long nextRunTime;
        ArrayList<Target> targets = new ArrayList<>();
        boolean running;
        String traceId;

        public DetectPlan(Destination destination) {
            interval = destination.interval;
            nextRunTime = 0;
            running = false;

            targets.addAll(destination.targets);
            shuffleTargets();
        }

        /**
         * Reorders the targets with count random pair swaps, so a plan does not always visit them
         * in list order.
         */
        private void shuffleTargets() {

            int count = targets.size();
            Random random = new Random();
            for (int i = 0; i < count; i++) {
                int pos1 = random.nextInt(count);
                int pos2 = random.nextInt(count);
                Target tmp = targets.get(pos1);
                targets.set(pos1, targets.get(pos2));
                targets.set(pos2, tmp);
            }
        }

        /**
         * Merges targets from another destination with the same interval and reshuffles the whole
         * list; null or empty input is ignored.
         */
        public final void addTargets(ArrayList<Target> tmp) {
            if (tmp == null || tmp.size() == 0) {
                return;
            }
            targets.addAll(tmp);
            shuffleTargets();
        }
    }

    /**
     * Parsed policy that keeps only the destinations this device should run, filtered by site and
     * sampling bucket, and groups their targets by interval into DetectPlans in units.
     */
    static class BusinessPolicy {
        public boolean switcher;
        public boolean periodicity;
        public int version;
        public String traceId;  //only work for once
        public ArrayList<String> whiteList = new ArrayList<>();
        public ArrayList<Destination> destinations = new ArrayList<>();

        private HashMap units = new HashMap();

        public BusinessPolicy(JSONObject json) {
            // switcher defaults to on. When it is off, parsing stops after version and periodicity
            // and no destinations are kept, so runDuePolicies does nothing.
            String tmp = json.optString("switcher", "on");
            switcher = tmp.equalsIgnoreCase("on");
            periodicity = json.optBoolean("periodicity", false);
            version = json.optInt("version", 0);
            if (!switcher) {
                return;
            }

            traceId = json.optString("traceId", null);  //only work for once

            try {
                // The device falls into a bucket from 0 to 999 through its id's hashCode, and a
                // destination is kept when the bucket is at most its ratio: bucket 7 passes ratio
                // 10, while bucket 500 does not. A whitelist match skips this check.
                String deviceId = Utils.getDeviceId();
                int ratio = deviceId.hashCode();
                ratio = (ratio < 0 ? -ratio : ratio) % 1000;
                boolean matched = false;
                JSONArray array = json.optJSONArray("whitelist");
                if (array != null) {
                    for (int i = 0; i < array.length(); ++i) {
                        String id = array.getString(i);
                        if (id.equals(deviceId)) {
                            matched = true;
                        }
                        whiteList.add(id);
                    }
                }

                array = json.optJSONArray("destination");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);
                    // A missing siteId counts as public. Any other site must equal the channel id
                    // when one is set, or else the region, ignoring case.
                    String siteID = obj.optString("siteId", "public");
                    String verifiedSiteID = Utils.getChannelId();
                    if (!siteID.equalsIgnoreCase("public")) {
                        if (verifiedSiteID != null && !verifiedSiteID.equalsIgnoreCase("")) {
                            if (!verifiedSiteID.equalsIgnoreCase(siteID)) {
                                continue;
                            }
                        } else {
                            if (!siteID.equalsIgnoreCase(Utils.getRegion())) {
                                continue;
                            }
                        }
                    }
                    int siteRatio = obj.optInt("ratio", 10);
                    String ipaAid = obj.optString("ipaAid");
                    String reportType = obj.optString("reportType");
                    // For system reports the bucket is recomputed from a SHA-256 digest of the
                    // device id, and a whitelist match does not bypass it. ratio keeps this digest
                    // bucket for the destinations that follow.
                    if (reportType != null && reportType.equalsIgnoreCase("system")) {
                        ratio = 0;
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA-256");
                            byte[] bytes = digest.digest(deviceId.getBytes(StandardCharsets.UTF_8));
                            ratio = Arrays.hashCode(bytes);
                            ratio = (ratio < 0 ? -ratio : ratio) % 1000;
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        }
                        if (ratio > siteRatio) {
                            continue;
                        }
                    }
                    if (!matched && ratio > siteRatio) {
                        continue;
                    }

                    Destination destination =  new Destination(obj);
                    // A destination with no parsed targets is dropped; one whose interval already
                    // has a plan adds its targets to that plan.
                    if (destination.targets.size() > 0) {
                        destinations.add(destination);

                        Integer key = destination.interval;
                        if (!units.containsKey(key)) {
                            DetectPlan plan = new DetectPlan(destination);
                            // Each new plan copies the policy's traceId, which runDuePolicies logs
                            // to tell once runs from periodic ones.
                            plan.traceId = traceId;
                            units.put(key, plan);
                        } else {
                            DetectPlan plan = (DetectPlan) units.get(key);
                            plan.addTargets(destination.targets);
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }
}

/*
 * Runs the DDC step of a payment flow as a single enum instance. doInitRequest sends an init
 * request whose reply describes a form; that form becomes an auto-submitting HTML page loaded into
 * an offscreen WebView. A VerifyProcessor then sends a query request about once per second until
 * one reports SUCCESS or its count of seconds runs out. Progress and results reach the caller's
 * DDCVerifyListener. Every VerifyProcessor schedules its polls on the one static main-thread
 * handler.
 */
package com.zalnotra.android.provider.payment;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.graphics.drawable.c_2;
import androidx.preference.f_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.MtopResponse;

public enum DDC3ds2RequestProvider{
    INSTANCE;

    public final String ddcProgressLoading = "ddc_progress_loading.json";
    public final String[] ddcProgressJsonFiles = new String[]{
            "ddc_progress_tip1.json",
            "ddc_progress_tip2.json",
            "ddc_progress_tip3.json",
            "ddc_progress_tip4.json",
    };
    /**
     * Static so every VerifyProcessor shares one main-thread queue; finishProcess removes only its
     * own pending poll callback.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, DDCVerifyListener> DDCListenerRef = new ConcurrentHashMap<>();

    public interface DDCVerifyListener {
        void onRequestStart();

        void onProgress(int percent, List<String> tips);

        void onRequestEnd();

        void onVerifyComplete(String authRequestId, String extraEnvParams, String payerAuthenticationStatus);

        void onVerifyError(String retCode, String retMsg);
    }

    /**
     * Mostly fixed values (Java off, colour depth "24", JavaScript on), plus the real screen size
     * and time zone. It is rebuilt on every onVerifyComplete call, so it reflects the offset at
     * that moment.
     */
    public static String getExtraEnvParams() {
        JSONObject mExtraEnv = new JSONObject();
        mExtraEnv.put("browserJavaEnabled", false);
        mExtraEnv.put("browserColorDepth", "24");
        mExtraEnv.put("browserScreenWidth", ScreenUtils2.getScreenWidth(LazGlobal.application));
        mExtraEnv.put("browserScreenHeight", ScreenUtils2.getScreenHeight(LazGlobal.application));
        mExtraEnv.put("browserJavascriptEnabled", true);
        Calendar instance = Calendar.getInstance();
        int zoneOffset = instance.get(Calendar.ZONE_OFFSET);
        int dstOffset = instance.get(Calendar.DST_OFFSET);
        // UTC offset in minutes
        mExtraEnv.put("browserTimeZone", ((zoneOffset + dstOffset) / 1000) / 60);
        return JSON.toJSONString(mExtraEnv);
    }

    /**
     * A zero or negative timeout becomes 5000 ms. A null paramsMap is replaced by a new map.
     * Otherwise terminalType and timeout are written into the caller's own map.
     */
    public void doInitRequest(Map<String, Object> paramsMap, int timeout, final DDCVerifyListener listener) {
        if (timeout <= 0) {
            timeout = 5000;
        }
        final LazMtopRequest request = new LazMtopRequest("mtop.lazada.payment.ddc.init.arise", "1.0");
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("terminalType", "android");
        // Stored as a string because onResultSuccess reads the timeout back from the request
        // params instead of from this parameter.
        paramsMap.put("timeout", String.valueOf(timeout));
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(paramsMap);
        request.setRequestParams(jsonObject);
        request.sessionSensitive = true;
        if (listener != null) {
            listener.onRequestStart();
        }
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String s) {
                // Nothing is reported when mtopResponse is null. Otherwise onVerifyError is
                // followed by onVerifyComplete with a null status. That id is non-null only if the
                // caller put authenticationRequestId into paramsMap.
                if (mtopResponse != null && listener != null) {
                    listener.onVerifyError(mtopResponse.getRetCode(), s);
                    listener.onVerifyComplete(request != null && request.requestParams != null ? request.requestParams.getString("authenticationRequestId") : null, getExtraEnvParams(), null);
                }
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                if(jsonObject != null) {
                    if(listener != null) {
                        // Fires before the ddcDisabled branch, so on success the listener always
                        // sees onRequestEnd before onVerifyComplete.
                        listener.onRequestEnd();
                    }

                    // When the reply sets ddcDisabled, completion is reported at once with null id
                    // and null status, and no WebView or polling is started.
                    if(f_2.h(jsonObject, "ddcDisabled")) {
                        if (listener != null) {
                            listener.onVerifyComplete(null, getExtraEnvParams(), null);
                        }
                        return;
                    }

                    final JSONObject actionForm = f_2.k(jsonObject, "actionForm");
                    final String redirectUrl = f_2.m("redirectUrl", null, actionForm);
                    final String method = f_2.m("method", "POST", actionForm);
                    final JSONObject parameterMap = f_2.k(actionForm, "parameterMap");
                    String htmlData = createHtmlBody(redirectUrl, method, parameterMap);
                    // Built on the application context and never attached to a view. The HTML's
                    // own script submits the form, with redirectUrl as the base URL. Setup errors
                    // are caught so that polling still starts.
                    WebView webView = new WebView(LazGlobal.application);
                    try {
                        a_2.c("DDC3ds2RequestProvider", "loadDataWithBaseURL htmlData : " + htmlData);
                        webView.setWebViewClient(new LoggingWebViewClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setWebChromeClient(new WebChromeClient());
                        webView.loadDataWithBaseURL(redirectUrl, htmlData, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        a_2.c("DDC3ds2RequestProvider", com.ali.ha.fulltrace.a_2.a("loadDataWithBaseURL error : ").append(e.getMessage()).toString());
                    }

                    String payerId = f_2.m("payerId", null, jsonObject);
                    String authenticationRequestId = f_2.m("authenticationRequestId", null, jsonObject);
                    // The outer timeout parameter is reassigned, so this anonymous class cannot
                    // capture it. It is re-parsed from the request params and stays 5000 if
                    // parsing fails.
                    int timeout = 5000;
                    try {
                        timeout = Integer.parseInt(request.requestParams.getString("timeout"));
                    } catch (Exception e) {}
                    // Only String entries of tips are kept. If reading fails partway, whatever was
                    // already collected is still passed on.
                    List<String> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = f_2.j(jsonObject, "tips");
                        if (jsonArray != null) {
                            for (Object n :jsonArray) {
                                if (n instanceof String) {
                                    list.add((String)n);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    doVerifyResultRequest(webView, payerId, authenticationRequestId, timeout, listener, list);
                }
            }
        }).start();
    }



    /**
     * Returns an empty string when redirectUrl is empty. The URL, method, keys and values are
     * HTML-encoded so quotes or angle brackets cannot break out of the attributes. An empty method
     * becomes "post".
     */
    private String createHtmlBody(String redirectUrl, String method, JSONObject parameterMap) {
        StringBuilder htmlBody = new StringBuilder();
        if (!TextUtils.isEmpty(redirectUrl)) {
            android.taobao.windvane.config.a_2.c(htmlBody, "<html><title>Examplemart</title><body><form id=\"jumpForm\" action=\"",
                    TextUtils.htmlEncode(redirectUrl), "\" method=\"", TextUtils.htmlEncode(!TextUtils.isEmpty(method) ? method : "post"));
            htmlBody.append("\">");
            String key;
            if (parameterMap != null) {
                Iterator iterator = parameterMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    key = entry.getKey();
                    htmlBody.append("<input type=\"hidden\" name=\"").append(TextUtils.htmlEncode(String.valueOf(key))).append("\" value=\"").append(TextUtils.htmlEncode(String.valueOf(entry.getValue()))).append("\" />");
                }

                // The closing tags and the submit script are appended only when parameterMap is
                // non-null.
                htmlBody.append("</form></body><script>document.getElementById(\"jumpForm\").submit();</script></html>");
            }
        }
        return htmlBody.toString();
    }

    /**
     * The first poll runs immediately on the calling thread. Later polls run from mainHandler.
     */
    public void doVerifyResultRequest(final WebView webView, String payerId, String authenticationRequestId, int timeout, final DDCVerifyListener listener, List<String> tips) {
        HashMap<String, Object> params = new HashMap<String, Object>(k_2.c("terminalType", "android", "payerId", payerId));
        params.put("authenticationRequestId", authenticationRequestId);
        VerifyProcessor verifyProcessor = new VerifyProcessor(webView, params, authenticationRequestId, timeout, listener, tips);
        verifyProcessor.pollVerifyResult();
    }

    /**
     * Holds one verification's state. listener and remainingTimes are volatile, so a write made on
     * one thread is seen by polls or callbacks on another.
     */
    final static class VerifyProcessor {
        WebView webView;
        private int attemptCount;
        private volatile int remainingTimes;
        private String authRequestId;
        private volatile DDCVerifyListener listener;
        private Map<String, Object> requestParams;
        private List<String> tips;
        /**
         * One Runnable per processor, so finishProcess can remove exactly this processor's pending
         * tick from the shared handler.
         */
        private final Runnable pollTask = new Runnable() {
            @Override
            public final void run() {
                pollVerifyResult();
            }
        };

        public VerifyProcessor(WebView webView, HashMap<String, Object> requestParams, String authRequestId, int timeoutMillis, DDCVerifyListener listener, List<String> tips) {
            this.webView = webView;
            this.requestParams = requestParams;
            this.authRequestId = authRequestId;
            this.listener = listener;
            // Whole seconds by integer division: 5000 gives 5 and 2500 gives 2. Anything under
            // 1000 gives 0, so the first poll ends at once with "UNKNOWN".
            this.remainingTimes = timeoutMillis / 1000;
            this.attemptCount = 0;
            this.tips = tips;
            c_2.c(android.taobao.windvane.extra.uc.a_2.a("timeout : ", timeoutMillis, ", times = "), remainingTimes, "VerifyProcessor");
        }

        /**
         * Reports completion once and then clears listener. Any later call, such as from a query
         * still in flight, notifies nobody. The WebView is handed to WebViewDestroyTask 1500 ms
         * later, after the pending tick is cancelled.
         */
        private void finishProcess(String authenticationRequestId, String ddcResult, JSONObject ddcResultData) {
            a_2.c("VerifyProcessor", "[finishProcess]");
            if (listener != null) {
                a_2.c("VerifyProcessor", "[finishProcess] onDDCVerifyQueryFinish <= authenticationRequestId:" + authenticationRequestId + ", " +
                        "success:" + ddcResult);
                listener.onVerifyComplete(authenticationRequestId, getExtraEnvParams(), ddcResult);
            }
            listener = null;
            listener = null;
            mainHandler.removeCallbacks(pollTask);
            mainHandler.postDelayed(new WebViewDestroyTask(this), 1500);
        }

        /**
         * Trace with 5000 ms: calls at about 0 to 4 s send five queries, with onProgress percent 0
         * to 4. The call at about 5 s sees 0 and finishes with "UNKNOWN", unless a query reported
         * SUCCESS first.
         */
        public final void pollVerifyResult() {
            if (remainingTimes > 0) {
                if (listener != null) {
                    listener.onProgress(attemptCount, tips);
                }
                final LazMtopRequest request = new LazMtopRequest("mtop.lazada.payment.ddc.query.arise", "1.0");
                JSONObject jsonObject = new JSONObject();
                if(requestParams != null) {
                    jsonObject.putAll(requestParams);
                }
                request.setRequestParams(jsonObject);
                request.sessionSensitive = true;
                new LazMtopClient(request, new LazAbsRemoteListener() {
                    @Override
                    public void onResultError(MtopResponse mtopResponse, String s) {

                    }

                    @Override
                    public void onResultSuccess(JSONObject jsonObject) {
                        a_2.c("VerifyProcessor", "onResultSuccess:" + jsonObject);
                        if(jsonObject != null) {
                            String ddcResult = f_2.m("ddcResult", null, jsonObject);
                            String authenticationRequestId = f_2.m("authenticationRequestId", null, jsonObject);
                            // Compared case-insensitively. Any other ddcResult, or a missing one,
                            // leaves polling running. The server's own string is passed on as the
                            // status.
                            if("SUCCESS".equalsIgnoreCase(ddcResult)) {
                                finishProcess(authenticationRequestId, ddcResult, jsonObject);
                            }
                        }
                    }
                }).start();
                // 每秒请求一次接口
                mainHandler.postDelayed(pollTask, 1000);
            } else {
                a_2.c("VerifyProcessor", "timeout");
                finishProcess(authRequestId, "UNKNOWN", null);
            }
            // Both branches reach this point, so the counters also advance after the timeout
            // branch.
            attemptCount++;
            remainingTimes--;
        }

    }

}

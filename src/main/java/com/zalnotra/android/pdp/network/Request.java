/*
 * Wraps one MTOP call. Callers chain setters to set the API name, version, parameters, timeouts,
 * retries and listener, then call startRequest, which builds an MtopRequest, hands it to an
 * MtopBusiness and starts it. The MtopBusiness from the last start is kept so cancel and
 * isCanceled act on it. Request data is normalized first: for the async detail API a nested
 * requestParam object is sent as a JSON string, unless a remote config switch turns that off.
 */
package com.zalnotra.android.pdp.network;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Request implements Serializable {

    private JSONObject requestParams;

    private String requestParamsString;

    private boolean sessionSensitive;

    private MethodEnum method = MethodEnum.GET;

    private String apiName;
    private String apiVersion;

    /**
     * The default 0 leaves retries unset, because startRequest applies only positive values.
     */
    private int retryTimes;

    private Class<?> responseClazz;

    private MtopBusiness mtopBusiness;

    /**
     * -1 means not set; startRequest applies a timeout only when it is greater than zero.
     */
    private int connectionTimeoutMills = -1;
    private int socketTimeoutMills = -1;
    private IRemoteListener listener;

    /**
     * Reads the downgrade switch from OrangeConfig on every call and falls back to "false" if the
     * lookup throws. The API test asks whether apiName is a substring of the async detail API
     * name. apiName is non-empty here because startRequest checks it before calling.
     */
    private static String normalizeRequestData(String apiName, String data){
        String preLoadDowngrade = "false";
        // orange config for preload downgrade
        try {
            preLoadDowngrade = OrangeConfig.getInstance().getConfig("pdp","key_add_mtop_request_downgrade_switch", "false");
        } catch (Throwable e) {
            a_2.c("OrangeUtils", "getPreloadLayoutDownGrade " + " Exception= " + e);
        }
        boolean needgrade = "true".equals(preLoadDowngrade);

        // for the async detail api, a nested requestParam object is sent as a JSON string
        if(!"mtop.lazada.detail.async".contains(apiName) || TextUtils.isEmpty(data) || needgrade) {
            return data;
        }
        try{
            // Example: {"requestParam":{"a":1}} becomes {"requestParam":"{\"a\":1}"}. Any
            // exception while parsing or rewriting returns the input untouched.
            JSONObject original = JSON.parseObject(data);
            if(original.containsKey("requestParam")){
                JSONObject requestParam = original.getJSONObject("requestParam");
                if(requestParam != null) {
                    original.put("requestParam", JSON.toJSONString(requestParam));
                }
            }
            return JSON.toJSONString(original);
        }catch (Exception e) {
            return data;
        }
    }

    /**
     * Starts without WUA.
     */
    public void startRequest() {
        startRequest(false);
    }

    /**
     * If apiName or apiVersion is empty, no request is built, an error is logged and nothing is
     * sent; mtopBusiness then keeps the value from any earlier start.
     */
    public void startRequest(boolean requestWua) {
        MtopRequest mtopRequest = null;
        if (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(apiVersion)) {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(apiName);
            mtopRequest.setVersion(apiVersion);
            mtopRequest.setNeedEcode(sessionSensitive);
            // A non-empty raw string takes priority over the JSONObject params; with neither set,
            // no data is attached.
            if (!TextUtils.isEmpty(requestParamsString)) {
                String requestParam = normalizeRequestData(apiName, requestParamsString);
                mtopRequest.setData(requestParam);
            } else if (requestParams != null) {
                String requestParam = normalizeRequestData(apiName, JSON.toJSONString(requestParams));
                mtopRequest.setData(requestParam);
            }
            a_2.n("pdp_beta_test",
                com.ali.ha.fulltrace.a_2.a("api: ")
                    .append(mtopRequest.getApiName())
                    .append("version: ")
                    .append(mtopRequest.getVersion()).toString());
        }

        if (mtopRequest == null) {
            a_2.e("Request", com.ali.ha.fulltrace.a_2.a("generateMtopRequest apiName or apiVersion is empty ")
                                                    .append(apiName).append('-').append(apiVersion).toString());
        }

        if (mtopRequest != null) {
            mtopBusiness = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
            if (requestWua) {
                mtopBusiness.useWua();
            }
            mtopBusiness.reqMethod(method);
            // Zero or negative values, including the -1 default, leave the timeout unset here.
            if (connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
            }
            if (socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(socketTimeoutMills);
            }
            if (retryTimes > 0) {
                mtopBusiness.retryTime(retryTimes);
            }
            if (listener != null) {
                mtopBusiness.registerListener(listener);
            }

            // responseClazz is passed as is, so it stays null unless setResponseClass was called.
            mtopBusiness.startRequest(responseClazz);
        } else {
            a_2.e("Request", "the request is null");
        }
    }

    public Request(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void cancel() {
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
    }

    /**
     * Returns true before any successful start, so a request that was never started counts as
     * canceled.
     */
    public boolean isCanceled() {
        return mtopBusiness == null || mtopBusiness.isTaskCanceled();
    }

    public Request setApiName(String apiName) {
        this.apiName = apiName;

        return this;
    }

    public Request setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;

        return this;
    }

    public Request setConnectionTimeoutMills(int connectionTimeoutMills) {
        this.connectionTimeoutMills = connectionTimeoutMills;

        return this;
    }

    public Request setListener(IRemoteListener listener) {
        this.listener = listener;

        return this;
    }

    public Request setMethod(MethodEnum method) {
        this.method = method;

        return this;
    }

    public Request setRequestParams(JSONObject requestParams) {
        this.requestParams = requestParams;

        return this;
    }

    public Request setRequestParamsString(String requestParamsString) {
        this.requestParamsString = requestParamsString;

        return this;
    }

    public Request setResponseClass(Class<?> responseClazz) {
        this.responseClazz = responseClazz;

        return this;
    }

    public Request setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;

        return this;
    }

    public Request setSessionSensitive(boolean sessionSensitive) {
        this.sessionSensitive = sessionSensitive;

        return this;
    }

    public Request setSocketTimeoutMills(int socketTimeoutMills) {
        this.socketTimeoutMills = socketTimeoutMills;

        return this;
    }
}

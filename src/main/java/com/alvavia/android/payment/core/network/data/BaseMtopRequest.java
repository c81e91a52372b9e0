/*
 * Describes one call through the MTOP SDK and sends it asynchronously. The nested Builder collects
 * api name, version, session flag, data, params, headers, method and timeout and copies them into
 * a new instance. The caller then attaches a listener with setMtopFinishedListener, and doRequet
 * hands everything to an MtopBuilder and returns the ApiID while the outcome arrives on that
 * listener. build always leaves the listener null, so setMtopFinishedListener must come before
 * doRequet for the result to reach anyone.
 */
package com.alvavia.android.payment.core.network.data;

import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.payment.utils.MapUtils;
import com.zalnotra.android.OrangeServerConfig;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback.MtopFinishListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

public class BaseMtopRequest implements IMTOPDataObject {
    protected static final String TAG = "BaseMtopRequest";

    public String API_NAME;
    public String VERSION;
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public MethodEnum mHttpMethod;
    public int mTimeout;

    private HashMap<String, Object> mParams = new HashMap<>();
    private HashMap<String, String> mHeaders = new HashMap<>();
    private MtopFinishListener mMtopListener;
    private String mData;

    /**
     * Serializes the map through MapUtils.toDataString with its flag set to true; doMtopRequest
     * uses this for every params payload it sends.
     */
    public static String convertMapToDataStr(Map<String, Object> map) {
        return MapUtils.toDataString(map, true);
    }

    /**
     * Mtop发送请求
     *
     * @param listener 监听请求结果
     */
    private ApiID doMtopRequest(HashMap<String, Object> params, HashMap<String, String> headers, MtopFinishListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(VERSION);
        request.setNeedEcode(NEED_ECODE);
        request.setNeedSession(NEED_SESSION);
        // A non-empty params map wins over the raw data string: with params {a:1} and data both
        // set, only the converted map is sent. mData is used only when params is null or empty.
        String data = (params != null && params.size() > 0) ? convertMapToDataStr(params) : this.mData;
        request.setData(data);

        MtopBuilder builder = new MtopBuilder(MtopProvider.getMtop(), request, OrangeServerConfig.clientTag);
        builder.reqMethod(mHttpMethod);
        builder.useWua();
        builder.ttid(OrangeServerConfig.clientTag);
        builder.setJsonType(JsonTypeEnum.JSON);
        // A timeout of zero or below, which is the field's default, leaves the connection timeout
        // unset on the builder.
        if (mTimeout > 0) {
            builder.setConnectionTimeoutMilliSecond(mTimeout);
        }
        builder.addListener(listener);
        // Empty header maps are not passed on, so the builder gets no custom headers in that case.
        if (headers != null && !headers.isEmpty()) {
            builder.headers(headers);
        }
        // Returns at once; the response is delivered to the listener added above.
        return builder.asyncRequest();
    }

    private ApiID doMtopRequest(HashMap<String, Object> params, MtopFinishListener listener) {
        return doMtopRequest(params, this.mHeaders, listener);
    }

    public ApiID doRequet() {
        return doMtopRequest(mParams, mHeaders, mMtopListener);
    }

    public void setMtopFinishedListener(MtopFinishListener listener) {
        this.mMtopListener = listener;
    }

    public static class Builder {
        private String apiName;
        private String version = "1.0";
        private String data;
        private boolean needSession = false;
        private HashMap<String, Object> params = new HashMap<>();
        private HashMap<String, String> headers = new HashMap<>();

        public MethodEnum mHttpMethod;
        public int mTimeout;

        public final void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public final void setData(String data) {
            this.data = data;
        }

        public final void setNeedSession(boolean needSession) {
            this.needSession = needSession;
        }

        /**
         * Merges into the existing params, so repeated calls accumulate and a duplicate key takes
         * the later value; a null map is ignored.
         */
        public final void addParams(Map params) {
            if (params == null) {
                return;
            }
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            this.params.putAll(params);
        }

        /**
         * Replaces rather than merges the header map; a null or empty argument leaves the previous
         * headers in place.
         */
        public final void setHeaders(Map headers) {
            if (headers == null || headers.isEmpty()) {
                return;
            }
            this.headers = new HashMap<>();
            this.headers.putAll(headers);
        }

        /**
         * Hands the builder's own params and headers maps to the request instead of copies. A
         * later addParams on this builder therefore also changes a request that is already built,
         * while setHeaders swaps in a new map and does not.
         */
        public final BaseMtopRequest build() {
            BaseMtopRequest request = new BaseMtopRequest();
            request.mParams = this.params;
            request.mHeaders = this.headers;
            request.mData = this.data;
            request.API_NAME = this.apiName;
            request.VERSION = this.version;
            request.NEED_ECODE = false;
            request.NEED_SESSION = this.needSession;
            request.mMtopListener = null;
            request.mHttpMethod = this.mHttpMethod;
            request.mTimeout = this.mTimeout;
            return request;
        }
    }

}

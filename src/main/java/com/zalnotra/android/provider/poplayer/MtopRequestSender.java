/*
 * Builds an mtop request from values collected by Builder and starts it through MtopBusiness.
 * Builder setters fill private fields, which the package-private constructor copies into final
 * fields. send() calls generateRequest(), which returns null unless both apiName and version are
 * non-empty. Only a non-null request is wrapped in an MtopBusiness; the method, any positive
 * timeouts and the listener are applied to it before startRequest.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopRequestSender {
    private final String apiName;
    private final String version;
    private final Map<String, String> dataMap;
    private final String dataString;
    private final MethodEnum method;
    private final int connectionTimeout;
    private final int socketTimeout;
    /**
     * Timeouts at or below this value are skipped, so neither timeout setter is called for them.
     */
    public static final int DEFAULT_VALUE = 0;

    private IRemoteListener listener;
    /**
     * Holds the MtopBusiness built by the latest send(); each call replaces it with a new one.
     */
    private MtopBusiness mtopBusiness;

    /**
     * Each call builds a fresh MtopRequest and MtopBusiness and starts it, so two calls start two
     * requests.
     */
    public final void send() {
        MtopRequest mtopRequest = generateRequest();
        if (mtopRequest != null) {
            mtopBusiness = MtopBusiness.build(com.alibaba.poplayer.utils.MtopProvider.getMtop(), mtopRequest);
            mtopBusiness.reqMethod(method);
            {
                // Builder defaults both timeouts to -1, which fails this check, so only a value
                // above 0 (e.g. 5000 ms) reaches the setter.
                if (connectionTimeout > DEFAULT_VALUE) {
                    mtopBusiness.setConnectionTimeoutMilliSecond(connectionTimeout);
                }

                if (socketTimeout > DEFAULT_VALUE) {
                    mtopBusiness.setSocketTimeoutMilliSecond(socketTimeout);
                }

                // Without a listener, the request is started with nothing registered here to
                // receive its result.
                if (listener != null) {
                    mtopBusiness.registerListener(listener);
                }
                mtopBusiness.startRequest(null);
            }
        } else {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("h", "the request is null");
        }
    }

    /**
     * Returns null when apiName or version is null or empty, since TextUtils.isEmpty covers both.
     * Otherwise the payload is dataMap if set, else dataString if non-empty, else left unset.
     */
    private MtopRequest generateRequest() {
        MtopRequest mtopRequest;

        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("h",
                    "generateMtopRequest apiName or version is empty " + apiName + '-' + version);
            return null;
        } else {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(apiName);
            mtopRequest.setVersion(version);
            mtopRequest.setNeedEcode(false);
            // dataMap takes precedence: when both are set, the map is serialized to JSON, e.g.
            // {"k":"v"}, and dataString is ignored.
            if (dataMap != null) {
                String jsonRequest = JSON.toJSONString(dataMap);
                mtopRequest.setData(jsonRequest);
            } else if (!TextUtils.isEmpty(dataString)) {
                mtopRequest.setData(dataString);
            }
        }

        return mtopRequest;
    }

    MtopRequestSender(Builder builder) {
        this.apiName = builder.apiName;
        this.version = builder.version;
        this.dataMap = builder.dataMap;
        this.dataString = builder.dataString;
        this.method = builder.method;
        this.connectionTimeout = builder.connectionTimeout;
        this.socketTimeout = builder.socketTimeout;
        this.listener = builder.listener;
    }

    /**
     * Collects request settings; method defaults to GET and both timeouts to -1, which send()
     * treats as not set.
     */
    public final static class Builder {
        private String apiName;
        private String version;
        private Map<String, String> dataMap;
        private String dataString;
        private IRemoteListener listener;
        private MethodEnum method = MethodEnum.GET;
        private int connectionTimeout = -1;
        private int socketTimeout = -1;

        public Builder() {

        }

        /**
         * Fixes version to "1.0"; a Builder whose version is never set produces a sender whose
         * generateRequest() returns null.
         */
        public final void setDEFAULT_VERSION() {
            this.version = "1.0";
        }

        public final void setApiName(String apiName) {
            this.apiName = apiName;
        }

        /**
         * Takes an IRemoteBaseListener and stores it in the wider IRemoteListener field that
         * send() registers.
         */
        public final void setListener(IRemoteBaseListener listener) {
            this.listener = listener;
        }

        /**
         * Keeps the map reference itself, so changes made to the map before send() appear in the
         * serialized data.
         */
        public final void setMapData(HashMap map) {
            this.dataMap = map;
        }

        public final void setData(String data) {
            this.dataString = data;
        }
    }

}

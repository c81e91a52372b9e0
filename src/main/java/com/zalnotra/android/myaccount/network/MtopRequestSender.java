/*
 * Builds and starts a single mtop call from the state a Builder holds: API name, parameters, HTTP
 * method, and whether a login session and ecode are needed. send() reads the builder at the moment
 * it is called, so builder changes made before a call show in it. Each send() makes a new
 * MtopRequest, always at version "1.0", and hands it to MtopBusiness on the Mtop instance from
 * MtopProvider. The optional listener is registered just before the request starts.
 */
package com.zalnotra.android.myaccount.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/** Sends one mtop request (version 1.0) built with a Builder; the listener hears the answer. */
public final class MtopRequestSender {
    private final Builder builder;
    private IRemoteBaseListener listener;

    public MtopRequestSender(Builder builder) {
        this.builder = builder;
    }

    public void setListener(IRemoteBaseListener listener) {
        this.listener = listener;
    }

    public void send() {
        MtopRequest request = new MtopRequest();
        request.setApiName(builder.apiName);
        request.setVersion("1.0");
        request.setNeedEcode(builder.needEcode);
        request.setNeedSession(builder.needLogin);
        // The parameter map becomes one JSON object text, and every value is a string. For
        // example, addParam(5, "page") sends {"page":"5"}.
        request.setData(JSON.toJSONString(builder.params));
        MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), request);
        business.reqMethod(builder.method);
        // A listener set only after send() does not hear this request. Without a listener, the
        // request still starts, but no one is told of its answer.
        if (listener != null) {
            business.registerListener(listener);
        }
        business.startRequest();
    }

    public static final class Builder {
        private String apiName;
        private final Map<String, String> params = new HashMap<>();
        private MethodEnum method = MethodEnum.GET;
        private boolean needLogin;
        private boolean needEcode;

        public Builder() {
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        /** Adds a parameter; the value is sent as its string form (null is left out). */
        public void addParam(Object value, String key) {
            if (value != null) {
                // The same key added twice keeps only the later value.
                params.put(key, String.valueOf(value));
            }
        }

        public void setMethod(MethodEnum method) {
            this.method = method;
        }

        public void needLogin() {
            this.needLogin = true;
        }

        public void needEcode() {
            this.needEcode = true;
        }
    }
}

// Stands in for com.taobao.android.searchbaseframe.datasource.impl.a_2 of the search base frame (the short-named
// gateway request adapter): builds the gateway request for the API of k() (c/i), sends it through the gateway client
// (mtopsdk) and has the core's converter turn the answer's data into the result; failures become a ResultError.
package com.taobao.android.searchbaseframe.datasource.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.NetRequest;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class a_2<RESULT extends BaseSearchResult> extends SearchRequestAdapter<RESULT> {
    private final SCore core;

    public a_2(SCore core) {
        this.core = core;
    }

    /** The core. */
    public SCore e() {
        return core;
    }

    /** The API; subclasses name theirs. */
    protected MtopNetRequest.Api k() {
        return null;
    }

    /** The gateway request: the API of k(), the parameters, POST with session. */
    protected MtopNetRequest i(Map<String, String> params) {
        MtopNetRequest request = new MtopNetRequest();
        request.api = k();
        request.params = new HashMap<>(params);
        request.options = new MtopNetRequest.Option();
        request.options.method = mtopsdk.mtop.domain.MethodEnum.POST;
        request.options.needSession = true;
        return request;
    }

    protected MtopNetRequest c(Map params) {
        return i(params);
    }

    /** The plain HTTP request (fallback when there is no gateway API). */
    protected HttpNetRequest j(Map<String, String> params, NetRequest request) {
        HttpNetRequest http = new HttpNetRequest();
        http.params.putAll(params);
        return http;
    }

    protected HttpNetRequest d(Map params, NetRequest request) {
        return j(params, request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object b(Object result, Map params, SearchTimeTrackEvent timeTrack, Object cacheProvider) {
        BaseSearchResult searchResult = (BaseSearchResult) result;
        Map<String, String> map = params != null ? new HashMap<>((Map<String, String>) params) : new HashMap<>();
        MtopNetRequest request = c(map);
        if (request == null || request.api == null) {
            searchResult.setResultError(new ResultError(0, "noApi"));
            return result;
        }
        MtopNetRequest.Api api = request.api;
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api.api);
        mtopRequest.setVersion(api.version);
        if (request.options != null) {
            mtopRequest.setNeedEcode(request.options.needEcode);
            mtopRequest.setNeedSession(request.options.needSession);
        }
        mtopRequest.setData(JSON.toJSONString(request.params));
        long start = System.currentTimeMillis();
        MtopBuilder builder = new MtopBuilder(Mtop.instance(null), mtopRequest, null);
        if (request.options != null && request.options.method != null) {
            builder.reqMethod(request.options.method);
        }
        MtopResponse response = builder.syncRequest();
        if (timeTrack != null) {
            timeTrack.mtopTime = System.currentTimeMillis() - start;
        }
        if (response == null || !response.isApiSuccess()) {
            boolean netError = response == null || response.isNetworkError();
            searchResult.setResultError(new ResultError(netError ? 1 : 2,
                    response != null ? response.getRetCode() : "noResponse",
                    response != null ? response.getRetCode() : ""));
            return result;
        }
        return a(result, response.getDataJsonObject(), timeTrack);
    }

    /** Fills the result from an answer (a JSON object, or its text). */
    @Override
    public Object a(Object result, Object data, SearchTimeTrackEvent timeTrack) {
        BaseSearchResult searchResult = (BaseSearchResult) result;
        JSONObject json = null;
        if (data instanceof JSONObject) {
            json = (JSONObject) data;
        } else if (data instanceof org.json.JSONObject) {
            json = JSON.parseObject(data.toString());
        } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            json = JSON.parseObject((String) data);
        }
        if (json == null) {
            searchResult.setResultError(new ResultError(3, "emptyData"));
            return result;
        }
        Object converter = core != null ? core.i().a(null) : null;
        if (converter instanceof com.taobao.android.searchbaseframe.datasource.converter.a_2) {
            ((com.taobao.android.searchbaseframe.datasource.converter.a_2) converter).a(searchResult, json, core);
        } else {
            searchResult.setResultError(new ResultError(4, "noConverter"));
        }
        return result;
    }
}

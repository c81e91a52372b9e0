// Stands in for com.taobao.android.searchbaseframe.net.b_2 of the search base frame (the short-named request task):
// in the background it builds the request (net.impl.b_2), sends it through the gateway client (mtopsdk) and parses
// the answer's data (net.impl.a_2); on the main thread the callback (d_2) gets a(error) or b(result).
package com.taobao.android.searchbaseframe.net;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * In the background, builds the request, sends it synchronously through the default Mtop instance
 * and parses the answer's data. A missing request gives error 0, a network failure or no answer
 * error 1, another failed answer error 2, and a parser exception error 3. On the main thread,
 * errors go to the callback's a and results to its b.
 */
public class b_2<RESULT> extends AsyncTask<Void, Void, Object> {
    private final SCore core;
    private final com.taobao.android.searchbaseframe.net.impl.a_2 parser;
    private final com.taobao.android.searchbaseframe.net.impl.b_2 request;
    private final d_2 callback;

    public b_2(SCore core, com.taobao.android.searchbaseframe.net.impl.a_2 parser,
               com.taobao.android.searchbaseframe.net.impl.b_2 request, d_2 callback) {
        this.core = core;
        this.parser = parser;
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        MtopNetRequest req = request != null ? request.build() : null;
        if (req == null || req.api == null) {
            return new ResultError(0, "noRequest");
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(req.api.api);
        mtopRequest.setVersion(req.api.version);
        if (req.options != null) {
            mtopRequest.setNeedEcode(req.options.needEcode);
            mtopRequest.setNeedSession(req.options.needSession);
        }
        mtopRequest.setData(JSON.toJSONString(req.params));
        MtopBuilder builder = new MtopBuilder(Mtop.instance(null), mtopRequest, null);
        if (req.options != null && req.options.method != null) {
            builder.reqMethod(req.options.method);
        }
        MtopResponse response = builder.syncRequest();
        if (response == null || !response.isApiSuccess()) {
            boolean netError = response == null || response.isNetworkError();
            return new ResultError(netError ? 1 : 2, response != null ? response.getRetCode() : "noResponse",
                    response != null ? response.getRetCode() : "");
        }
        Object data = response.getDataJsonObject();
        JSONObject json = data instanceof JSONObject ? (JSONObject) data
                : data != null ? JSON.parseObject(data.toString()) : null;
        try {
            return parser != null ? parser.parseData(json) : json;
        } catch (RuntimeException e) {
            return new ResultError(3, "parseError");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (result instanceof ResultError) {
            callback.a((ResultError) result);
        } else {
            callback.b(result);
        }
    }
}

/*
 * Sends network requests for the engine through one UltronMtopSender built from the given ttid and
 * Mtop instance. Each send first applies the optional interceptor to the request, after any HTTP
 * method has been set. Submit and component requests build their payload from the engine's submit
 * module and put it, serialized as JSON, under the "params" request parameter. When no payload is
 * built, they return without sending. Stream sends and the full submit first cancel the tracked
 * stream request, so a new stream replaces the previous one.
 */
package com.alibaba.android.ultron.core;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.android.ultron.network.UltronMtopSender;
import com.alibaba.android.ultron.open.IMtopRequestIntercept;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.stream.IMtopStreamListener;

import mtopsdk.mtop.intf.Mtop;

public class QueryModule {
    protected UltronEngine engine;
    protected UltronMtopSender requestClient;
    /**
     * Handle of the latest stream request. Each stream send replaces it, and cancelStreamRequest
     * reads it.
     */
    protected MtopBusiness mtopBusiness;
    protected IMtopRequestIntercept interceptor;

    public QueryModule(UltronEngine engine, String ttid, Mtop mtopInstance) {
        this.engine = engine;
        this.requestClient = new UltronMtopSender(ttid, mtopInstance);
    }

    /**
     * Cancels only when the tracked request is in stream mode with a stream listener; plain
     * requests are left running.
     */
    private void cancelStreamRequest(){
        if(mtopBusiness!=null&& mtopBusiness.mtopProp!=null&& mtopBusiness.mtopProp.streamMode&& mtopBusiness.listener instanceof IMtopStreamListener){
            mtopBusiness.cancelRequest();
        }
    }

    private void applyIntercept(UltronMtopRequest request) {
        if (interceptor != null) {
            interceptor.intercept(request);
        }
    }

    public final void sendRequest(UltronMtopRequest request, AbsUltronRemoteListener listener) {
        this.applyIntercept(request);
        requestClient.send(request, listener);
    }

    public final void sendStreamRequest(UltronMtopRequest request,IMtopStreamListener listener) {
        this.applyIntercept(request);
        cancelStreamRequest();
        mtopBusiness = requestClient.sendStream(request, listener);
    }

    /**
     * The method is set before interception, so an interceptor can still change it.
     */
    public final void sendGetRequest(UltronMtopRequest request, AbsUltronRemoteListener listener) {
        request.httpMethod = mtopsdk.mtop.domain.MethodEnum.GET;
        this.applyIntercept(request);
        requestClient.send(request, listener);
    }

    /**
     * The whole-page submit cancels a pending stream before sending. A null payload from
     * buildSubmitData aborts silently, and the listener is never called.
     */
    public final void sendSubmitRequest(UltronMtopRequest request, AbsUltronRemoteListener listener) {
        JSONObject linkageJson = engine.getSubmitModule().buildSubmitData();
        if(linkageJson==null){
            return;
        }
        request.addRequestParam("params", JSON.toJSONString(linkageJson));
        request.httpMethod = mtopsdk.mtop.domain.MethodEnum.POST;
        this.applyIntercept(request);
        cancelStreamRequest();
        requestClient.send(request, listener);
    }

    public final void sendComponentRequest(UltronMtopRequest request, Component component, AbsUltronRemoteListener listener) {
        if(component==null){
            return;
        }

        JSONObject componentJson = engine.getSubmitModule().buildComponentSubmitData(component);
        if(componentJson==null){
            return;
        }
        request.addRequestParam("params", JSON.toJSONString(componentJson));
        request.httpMethod = mtopsdk.mtop.domain.MethodEnum.POST;
        this.applyIntercept(request);
        requestClient.send(request, listener);
    }

    /**
     * Returns an empty object rather than null when no submit data is built.
     */
    public JSONObject getCartSubmitData(){
        JSONObject cartSubmitData=new JSONObject();

        JSONObject linkageData=engine.getSubmitModule().buildSubmitData();
        if(linkageData!=null){
            cartSubmitData.put("params",JSON.toJSONString(linkageData));
        }

        return cartSubmitData;
    }

    public final void sendComponentStreamRequest(UltronMtopRequest request, Component component, IMtopStreamListener listener) {
        JSONObject componentJson = engine.getSubmitModule().buildComponentSubmitData(component);
        if(componentJson==null){
            return;
        }
        request.addRequestParam("params", JSON.toJSONString(componentJson));
        request.httpMethod = mtopsdk.mtop.domain.MethodEnum.POST;
        this.applyIntercept(request);
        cancelStreamRequest();
        mtopBusiness = requestClient.sendStream(request, listener);
    }

    public void setMtopRequestIntercept(IMtopRequestIntercept intercept) {
        this.interceptor = intercept;
    }
}

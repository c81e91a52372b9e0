/*
 * Turns a LazMtopRequest into an MtopBusiness call on the Mtop instance taken from the session
 * runtime, and registers the listener for its callbacks; startRequest then sends it. Only options
 * that are set are copied: a non-empty isolate tag, positive timeouts and retries, and the WUA
 * flag. Anything else keeps the library default.
 */
package com.zalnotra.android.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Set;

import mtopsdk.mtop.domain.MtopRequest;

public final class MtopCall {
    private Object mtopBusiness;
    private Object listener;

    public MtopCall(LazMtopRequest mtopRequest, LazAbsRemoteListener listener) {
        MtopRequest request = null;
        // A null or invalid request leaves request null. mtopBusiness then stays null,
        // startRequest does nothing, and the listener never gets a callback.
        if (mtopRequest != null && mtopRequest.checkValid()) {
            request = new MtopRequest();
            request.setApiName(mtopRequest.mtopApiName);
            request.setVersion(mtopRequest.mtopApiVersion);
            // sessionSensitive is passed on as the library's need-ecode flag.
            request.setNeedEcode(mtopRequest.sessionSensitive);

            JSONObject requestParams = mtopRequest.requestParams;
            if (requestParams != null) {
                // Parameters travel as one JSON string in the request data.
                request.setData(JSON.toJSONString(requestParams));
            }
        }

        this.listener = listener;
        if (request != null) {
            mtopBusiness = MtopBusiness.build(SessionRuntime.getInstance().getConfig().getMtopInstance(), request);
            // mtopRequest cannot be null here, because request is only built from a non-null one.
            if (!TextUtils.isEmpty(mtopRequest.isolateTag)) {
                HashMap<String, String> header = new HashMap<>();
                // The same tag goes out twice: as this header and as the query parameter below.
                header.put("EagleEye-UserData", mtopRequest.isolateTag);
                ((MtopBusiness) mtopBusiness).headers(header);

                ((MtopBusiness) mtopBusiness).addHttpQueryParameter("tb_eagleeyex_scm_project", mtopRequest.isolateTag);
            }
            ((MtopBusiness) mtopBusiness).reqMethod(mtopRequest.httpMethod);
            int connectionTimeInMill = mtopRequest.connectionTimeoutMills;
            if (connectionTimeInMill > 0) {
                ((MtopBusiness) mtopBusiness).setConnectionTimeoutMilliSecond(connectionTimeInMill);
            }

            int socketTimeInMill = mtopRequest.socketTimeoutMills;
            if (socketTimeInMill > 0) {
                ((MtopBusiness) mtopBusiness).setSocketTimeoutMilliSecond(socketTimeInMill);
            }

            int retryTime = mtopRequest.retryTimes;
            if (retryTime > 0) {
                ((MtopBusiness) mtopBusiness).retryTime(retryTime);
            }
            boolean useWua = mtopRequest.useWua;
            if (useWua) {
                ((MtopBusiness) mtopBusiness).useWua();
            }
            ((MtopBusiness) this.mtopBusiness).registerListener(((LazAbsRemoteListener) this.listener));
        }
    }

    public MtopCall(AbsSearchDatasource dataSource, Set listener) {
        this.mtopBusiness = dataSource;
        this.listener = listener;
    }

    /**
     * Sends the call built in the first constructor; when no call was built this does nothing.
     */
    public final void startRequest() {
        if (mtopBusiness != null) {
            ((MtopBusiness) this.mtopBusiness).startRequest();
        }
    }
}

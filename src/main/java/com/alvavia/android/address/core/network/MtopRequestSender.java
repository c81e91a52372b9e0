/*
 * Turns a LazUserMtopRequest into a network call. It copies the name, version, encoding flag and
 * JSON-serialized params into an MtopRequest, then builds an MtopBusiness with the client tag,
 * useWua, the method and any positive timeouts or retries. Last, it registers the listener and
 * starts the request.
 */
package com.alvavia.android.address.core.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.OrangeServerConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopRequestSender {

    public static void send(LazUserMtopRequest request, LazUserRemoteListener listener) {

        MtopRequest mtopRequest = null;

        // An invalid request leaves mtopRequest null, so nothing is sent and the listener is never
        // called back.
        if (request.checkValid()) {
            mtopRequest = new MtopRequest();

            mtopRequest.setApiName(request.mtopApiName);
            mtopRequest.setVersion(request.mtopApiVersion);

            boolean needEcode = request.sessionSensitive;
            mtopRequest.setNeedEcode(needEcode);

            JSONObject requestParams = request.requestParams;
            // Without params, no data is set on the request.
            if (requestParams != null) {
                String paramData = JSON.toJSONString(requestParams);
                mtopRequest.setData(paramData);
            }
        }

        if (mtopRequest != null) {
            MtopBusiness business = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
            business.ttid(OrangeServerConfig.clientTag);
            business.useWua();

            MethodEnum httpMethod = request.httpMethod;
            business.reqMethod(httpMethod);

            // Timeout and retry values of zero or below are skipped here, which keeps the library
            // defaults.
            int connectionTimeout = request.connectionTimeoutMills;
            if (connectionTimeout > 0) {
                business.setConnectionTimeoutMilliSecond(connectionTimeout);
            }

            int socketTimeout = request.socketTimeoutMills;
            if (socketTimeout > 0) {
                business.setSocketTimeoutMilliSecond(socketTimeout);
            }

            int retryTimes = request.retryTimes;
            if (retryTimes > 0) {
                business.retryTime(retryTimes);
            }

            business.registerListener(listener);

            business.startRequest();
        }

    }

}

/*
 * Sends one POST request through the MTOP client, built from a SilkRoadRequestInfo's api, version
 * and params. An anonymous LazAbsRemoteListener relays the outcome to the caller's listener
 * unchanged: the MTOP response and page name on error, or the JSON object on success.
 */
package com.zaldelio.android.silkroad.core.net;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.provider.wishlist.AriseWLRemoteListener;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class SilkRoadMtopService {

    public final void sendMtopRequest(SilkRoadRequestInfo requestInfo, AriseWLRemoteListener ariseWLRemoteListener) {
        final LazMtopRequest request = new LazMtopRequest(requestInfo.getApi(), requestInfo.getApiVersion());

        request.httpMethod = MethodEnum.POST;
        // Params may be null when the request info never had setParams called.
        request.setRequestParams(requestInfo.getParams());

        LazAbsRemoteListener remoteListener = new LazAbsRemoteListener() {

            @Override
            public void onResultError(MtopResponse mtopResponse, String pageName) {
                ariseWLRemoteListener.onResultError(mtopResponse, pageName);
            }

            @Override
            public void onResultSuccess(JSONObject jsonObject) {
                ariseWLRemoteListener.onResultSuccess(jsonObject);
            }
        };
        LazMtopClient mtopClient = new LazMtopClient(request, remoteListener);
        // Nothing is returned; the outcome reaches the caller only through ariseWLRemoteListener.
        mtopClient.start();
    }
}

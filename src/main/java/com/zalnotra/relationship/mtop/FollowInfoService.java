/*
 * Asks the server whether an entity is followed and hands the parsed FollowStatus to a listener.
 * queryFollowStatus stores the listener in a field, builds the client on first use and starts it.
 * The callbacks read that field when they fire, so the listener from the most recent call gets the
 * outcome.
 */
package com.zalnotra.relationship.mtop;

import android.taobao.windvane.util.JsonHelper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.relationship.entry.FollowStatus;

import mtopsdk.mtop.domain.MtopResponse;

public class FollowInfoService {

    public LazMtopClient client;
    String  isFollowApiName = "mtop.lazada.shop.UniversalFollow.isFollow";
    String isFollowApiVersion = "1.0";
    public FollowStatusListener listener;

    public final void queryFollowStatus(int type, String id, FollowStatusListener listener) {
        LazMtopRequest request = new LazMtopRequest(isFollowApiName, isFollowApiVersion);
        // The request carries the target id and its numeric type: for example, id "42" and type 1
        // give beFollowedId "42" and beFollowedType 1.
        JSONObject params = JsonHelper.of("beFollowedId", id);
        params.put("beFollowedType", type);
        request.setRequestParams(params);

        this.listener = listener;

        // The client is built only on the first call, from that call's request. Later calls just
        // call start on the same client and do not hand it their own request object.
        if (client == null) {
            client = new LazMtopClient(request, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String s) {
                    if (null != mtopResponse) {
                        AppMonitor.Alarm.commitFail("LazShop", request.mtopApiName, String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), request.mtopApiVersion), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    }
                    FollowStatusListener listener = FollowInfoService.this.listener;
                    if (null != listener) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    AppMonitor.Alarm.commitSuccess("LazShop", request.mtopApiName, String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), request.mtopApiVersion));
                    // A null body reaches neither onStatusLoaded nor onFailed. If "result" is
                    // missing, getObject yields null, and the listener receives null.
                    if (jsonObject != null) {
                        FollowStatus followStatus = jsonObject.getObject("result", FollowStatus.class);
                        FollowStatusListener listener = FollowInfoService.this.listener;
                        if (null != listener) {
                            listener.onStatusLoaded(followStatus);
                        }
                    }

                }
            });
        }
        client.start();
    }

    public interface FollowStatusListener {
        void onStatusLoaded(FollowStatus followStatus);
        void onFailed();
    }


}

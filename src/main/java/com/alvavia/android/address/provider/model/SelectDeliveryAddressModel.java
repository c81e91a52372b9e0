/*
 * Saves the user's last entered location to a remote service and reduces the reply to success or
 * failure for an UpdateLocationCallback. It sends through the networkClient inherited from
 * AddressListModel, and a null callback is allowed, in which case the outcome is dropped.
 */
package com.alvavia.android.address.provider.model;

import android.taobao.windvane.jsbridge.api.e_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.alvavia.android.address.core.network.LazUserMtopRequest;
import com.alvavia.android.address.core.network.LazUserRemoteListener;
import com.alvavia.android.address.list.model.AddressListModel;
import com.alvavia.android.address.provider.model.callback.UpdateLocationCallback;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class SelectDeliveryAddressModel extends AddressListModel {
    public final void updateLastEnteredLocation(String locationTreeId, String locationTreeName, String postCode, final UpdateLocationCallback callback) {
        // The tree id and name go under the locationTreeAddress keys, and the post code is added
        // afterwards.
        JSONObject p = e_2.b("locationTreeAddressId", locationTreeId, "locationTreeAddressName", locationTreeName);
        p.put("postCode", postCode);
        LazUserMtopRequest mtopRequest = new LazUserMtopRequest("mtop.arise.member.address.updateLastEnteredLocation", "1.0");
        mtopRequest.setRequestParams(p);
        mtopRequest.httpMethod = MethodEnum.POST;
        networkClient.send(mtopRequest, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject mtopResult) {
                // Defaults to failure, so a missing result, or one whose cast throws, ends in
                // onFailed.
                boolean isSuccess = false;

                try {
                    Object result = mtopResult.get("result");
                    if (result != null) {
                        // For example, a Boolean true result gives onSuccess, while false gives
                        // onFailed with an empty message.
                        isSuccess = TypeUtils.castToBoolean(result);
                    }
                } catch (Exception e) {
                }

                if(callback != null) {
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed("");
                    }
                }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String retCode) {
                if (callback != null) {
                    // Only the response message is forwarded; retCode is not passed on.
                    callback.onFailed(mtopResponse.getRetMsg());
                }
            }
        });
    }
}

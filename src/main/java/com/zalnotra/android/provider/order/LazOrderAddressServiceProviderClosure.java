/*
 * Bridges the result of a remote call to an OrderAddressCallback. An error with a non-null
 * response triggers onFailed, and a non-null JSON result is parsed into ChangeAddressData before
 * onSuccess. A null response or result calls neither method.
 */
package com.zalnotra.android.provider.order;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class LazOrderAddressServiceProviderClosure extends LazAbsRemoteListener {
    final OrderAddressCallback callback;

    LazOrderAddressServiceProviderClosure(OrderAddressCallback orderAddressCallback) {

        this.callback = orderAddressCallback;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errTag) {

        if (mtopResponse != null) {
            OrderAddressCallback orderAddressCallback = this.callback;
            mtopResponse.getRetMsg();
            orderAddressCallback.onFailed();
        }
    }

    @Override
    public void onResultSuccess(JSONObject jSONObject) {

        if (jSONObject != null) {
            // The ChangeAddressData constructor catches every throwable, so even a malformed body
            // still reaches onSuccess.
            new ChangeAddressData(jSONObject);
            this.callback.onSuccess();
        }
    }
}

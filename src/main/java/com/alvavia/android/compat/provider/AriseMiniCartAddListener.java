/*
 * Remote-call listener for mini-cart requests whose success and error callbacks are both empty, so
 * an instance used as is ignores either outcome.
 */
package com.alvavia.android.compat.provider;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

public class AriseMiniCartAddListener extends LazAbsRemoteListener {
    @Override
    public void onResultSuccess(JSONObject result) {
    }

    @Override
    public void onResultError(MtopResponse response, String ret) {
    }
}

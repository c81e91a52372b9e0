/*
 * Adapts a remote response to a JsonCallback. A non-null body is handed over as it is, and an
 * error passes the return code and the response's message to onFailed. Apart from the key reads,
 * nothing here parses or checks the body.
 */
package com.alvavia.android.login.user.model;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.user.model.callback.JsonCallback;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Passes the JSON response through to a JsonCallback.
 */
class JsonCallbackListener extends LazUserRemoteListener {
    /**
     * Gets either the whole response body or a failure code with a message.
     */
    final JsonCallback callback;
    final LoginModel loginModel;

    JsonCallbackListener(LoginModel loginModel, JsonCallback jsonCallback) {
        this.loginModel = loginModel;
        this.callback = jsonCallback;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {
        // Unlike the success path, this does not check callback for null.
        this.callback.onFailed(retCode, mtopResponse.getRetMsg());
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            // These reads discard their results and only touch the keys.
            jsonObject.getString("status");
            jsonObject.getString("token");
            jsonObject.getString("requestInterval");
            jsonObject.getString("remainingTime");
            // With a null callback, a non-null body is dropped and no failure is reported either.
            if (this.callback != null) {
                // The same JSONObject instance is passed on, so the callback sees every key in the
                // response, not only the four read above.
                this.callback.onSuccess(jsonObject);
                return;
            }
            return;
        }
        // A null body reports failure with empty code and message.
        this.callback.onFailed("", "");
    }
}

/*
 * Sends one network request described by the event binding's fields and records its outcome in the
 * subscriber's expression context. handleEvent evaluates each field through getValue or
 * getExprValue and fills a SingleRequest.RequestConfig. It stops if login is required but absent,
 * then sends. The listener later passes either the response data or a ret/msg error object,
 * together with the binding's id, to addSelfEntry. Nothing happens when the event carries no
 * EventBinding with fields.
 */
package com.zalnotra.android.ug.biz.impl.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.ug.biz.action.SingleRequest;
import com.zalnotra.android.ug.uevent.BaseEventSubscriber;
import com.zalnotra.android.ug.uevent.UEvent;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop 请求
 *
 * @see SingleRequest
 */
public final class MtopSubscriber extends BaseEventSubscriber {

    @Override
    protected final void handleEvent(UEvent uEvent) {
        JSONObject fields = getComponentFields();
        if (fields == null) {
            return;
        }

        final SingleRequest.RequestConfig requestConfig = new SingleRequest.RequestConfig();
        requestConfig.mApi = (String) getValue("", "api");
        requestConfig.mVersion = (String) getValue("", "version");
        // Missing or non-integer values fall back to 0; for example "8000" gives 8000 while "1.5"
        // gives 0.
        requestConfig.socketTimeout = (Integer) getValue(0, "socketTimeout");
        requestConfig.connectTimeout = (Integer) getValue(0, "connectTimeout");
        requestConfig.usePost = (Boolean) getValue(true, "usePost");
        requestConfig.useWua = (Boolean) getValue(true, "useWua");
        requestConfig.useSession = (Boolean) getValue(false, "useSession");
        requestConfig.isolateTag = (String) getValue("", "isolateTag");
        // params is not coerced and must evaluate to a JSONObject or null; any other type throws
        // ClassCastException out of handleEvent.
        requestConfig.params = (JSONObject) getExprValue("params");

        boolean needLogin = (Boolean) getValue(false, "needLogin");
        if (needLogin) {
            boolean isLogin = false;
            // A failing login lookup leaves isLogin false, so the request is skipped as if logged
            // out.
            try {
                isLogin = LazAccountProvider.getInstance().isLoggedIn();
            } catch (Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("MtopSubscriber", "isLogin error", e);
            }
            if (!isLogin) {
                return;
            }
        }

        final SingleRequest request = new SingleRequest();
        if (!request.isIdle()) {
            requestConfig.toString();
            return;
        }
        request.send(requestConfig, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject data) {
                // The binding and expression context are read when the callback runs, so if this
                // subscriber has handled a later event in the meantime, the result goes into that
                // event's context.
                if (getComponentModel() != null && !TextUtils.isEmpty(getComponentModel().getId())) {
                    getExprContext().addSelfEntry(data, getComponentModel().getId());
                }
            }

            @Override
            public void onResultError(MtopResponse response, String msg) {
                if (response != null && getComponentModel() != null && !TextUtils.isEmpty(getComponentModel().getId())) {
                    final JSONObject error = new JSONObject();
                    error.put("ret", response.getRetCode());
                    error.put("msg", msg);
                    getExprContext().addSelfEntry(error, getComponentModel().getId());
                }
            }
        });
    }
}

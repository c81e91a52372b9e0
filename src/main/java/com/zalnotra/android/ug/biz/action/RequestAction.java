/*
 * Action that sends one remote request built from the model's task parameters. doRun reads each
 * setting with a typed default, and stops on the fail path when login is required but absent. It
 * then sends through a new SingleRequest whose callbacks merge the response into the environment,
 * notify the optional listener and fire the success or fail trigger, in that order.
 */
package com.zalnotra.android.ug.biz.action;

import android.taobao.windvane.util.k_2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.provider.login.LazAccountProvider;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Ultron mtop任务
 */
public final class RequestAction extends BaseAction {

    /**
     * Extra observer set through setListener; it is read when a callback runs, so it can be set
     * after execute but before the response.
     */
    @Nullable
    private LazAbsRemoteListener listener;

    @Override
    protected final void doRun() {

        SingleRequest.RequestConfig requestConfig = new SingleRequest.RequestConfig();
        requestConfig.mApi = model.getTaskParam("api", "");
        requestConfig.mVersion = model.getTaskParam("version", "");
        // A timeout of 0 is not passed on, since SingleRequest applies only positive values.
        requestConfig.socketTimeout = model.getTaskParam("socketTimeout", 0);
        requestConfig.connectTimeout = model.getTaskParam("connectTimeout", 0);
        requestConfig.usePost = model.getTaskParam("usePost", true);
        requestConfig.useWua = model.getTaskParam("useWua", true);
        requestConfig.useSession = model.getTaskParam("useSession", false);
        requestConfig.isolateTag = model.getTaskParam("isolateTag", "");
        Object reqParam = model.getTaskParam("params");
        // A params value that is not a JSONObject makes this cast throw, and execute then takes
        // the fail path.
        requestConfig.params = (JSONObject) reqParam;

        if (model.getTaskParam("needLogin", false)) {
            boolean isLogin = false;
            // A failed login check is logged and counts as not logged in.
            try {
                isLogin = LazAccountProvider.getInstance().isLoggedIn();

            }catch (Exception e){
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LoginUtils", "isLogin error", e);
            }

            if (!isLogin) {
                triggerFailAction();
                return;
            }
        }

        SingleRequest actualRequest = new SingleRequest();
        if (actualRequest.isIdle()){
            //触发请求
            actualRequest.send(requestConfig, new LazAbsRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    JSONObject error = k_2.a("msg", errorMsg);
                    mergeResult(error);
                    if (listener != null) {
                        listener.onResultError(mtopResponse, errorMsg);
                    }
                    triggerFailAction();
                }

                @Override
                public void onResultSuccess(JSONObject mtopResponse) {
                    // Merging first means success and fail expressions evaluated next already see
                    // the response under "mtop".
                    mergeResult(mtopResponse);
                    if (listener != null) {
                        listener.onResultSuccess(mtopResponse);
                    }
                    triggerSuccessAction();
                }
            });
        }else{
            //正在请求中
            requestConfig.toString();
        }
    }

    public RequestAction(ActionModel model) {
        super(model);
    }

    public final void setListener(LazAbsRemoteListener listener) {
        this.listener = listener;
    }
}

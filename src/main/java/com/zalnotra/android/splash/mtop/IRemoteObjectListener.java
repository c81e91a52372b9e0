/*
 * Turns Mtop IRemoteBaseListener callbacks into one typed onResponse call. A success response
 * becomes an object of the subclass's type argument R, and preProcess may reshape the JSON first.
 * Whether conversion runs inline or on TaskExecutor depends on the isUIThread flag, which defaults
 * to true. Error and system-error callbacks only log and never reach onResponse.
 */
package com.zalnotra.android.splash.mtop;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.splash.utils.MainThreadHandler;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.network.LazMtopResponseResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.reflect.ParameterizedType;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *
 * @param <R> 执行结果类型
 */
public abstract class IRemoteObjectListener<R> implements IRemoteBaseListener {
    /**
     * Reads R from the runtime class's generic superclass, so it resolves only when the concrete
     * class extends this one directly with a concrete type argument, as in new
     * IRemoteObjectListener<MaterialListPO>(){}; otherwise the cast throws inside the caller's try
     * block.
     */
    private Class<R> getRClass() {
        Class<R> clzz = (Class<R>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        return clzz;
    }

    private boolean isUIThread = true;
    private boolean isTest = false;

    protected abstract void onResponse(MtopResponse mtopResponse, R r);

    protected abstract JSONObject preProcess(JSONObject jsonObject);

    public boolean isUIThread() {
        return isUIThread;
    }

    public void setUIThread(boolean UIThread) {
        isUIThread = UIThread;
    }

    /**
     * A LazMtopResponseResult's data goes through preProcess and then toJavaObject; any other
     * result parses the data key of the raw response JSON. Any throwable leaves r null, and
     * onResponse is still called, so subclasses must accept a null result.
     */
    private void resultWithThread(final MtopResponse mtopResponse,final BaseOutDo baseOutDo) {
        R r = null;
        try {
            if (baseOutDo instanceof LazMtopResponseResult) {
                JSONObject jsonObject = preProcess((JSONObject) baseOutDo.getData());
                if (isTest){
                    // test case
                    String testCase = "{\"bottom\":\"false\",\"cost\":\"10\",\"currentPage\":\"0\",\"data\":[{\"__pos__\":\"1\",\"__track__\":\"25022.25022.30027.3023.1\",\"dataId\":\"3\",\"duration\":\"3000\",\"endTime\":\"1688075999000\",\"fatigueInterval\":\"86400\",\"imgUrl\":\"https://cdn.example/splash/sample-750-1624.jpg\",\"signature\":\"c52ea717e0f1f8d60a153c531bbc211f\",\"startTime\":\"1655298000000\"}],\"dataType\":\"ariseSplash\",\"msgCode\":\"0\",\"msgInfo\":\"Success\",\"pageSize\":\"0\",\"resId\":\"25022\",\"success\":\"true\",\"totalPage\":\"0\",\"trackParams\":{}}";
                    jsonObject = (JSONObject)JSON.parse(testCase);
                }
                r = jsonObject.toJavaObject(getRClass());
            } else {
                org.json.JSONObject json = mtopResponse.getDataJsonObject();
                if (json != null && json.has("data")) {
                    r = JSON.parseObject(json.getString("data"), getRClass());
                }
            }
        } catch (Throwable e) {
        }
        onResponse(mtopResponse, r);
    }

    /**
     * When isUIThread is false, conversion and onResponse run on a TaskExecutor thread; otherwise
     * they run on the thread delivering this callback.
     */
    @Override
    public void onSuccess(final int i, final MtopResponse mtopResponse,final BaseOutDo baseOutDo, final Object o) {
        if (isUIThread){
            resultWithThread(mtopResponse,baseOutDo);
        }else{
            MainThreadHandler.getInstance();
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    resultWithThread(mtopResponse,baseOutDo);
                }
            });
        }
    }

    @Override
    public void onError(final int i, final MtopResponse mtopResponse, final Object o) {
        AppLogger.error("IRemoteObjectListener", "onError");
    }

    @Override
    public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o) {
        AppLogger.error("IRemoteObjectListener", "onSystemError");
    }

}

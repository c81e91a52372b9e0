/*
 * Base mtop listener that turns a successful response into an instance of the subclass's type
 * argument R and passes it to onResponse. onSuccess moves to a pool thread, where resultWithThread
 * parses the payload, and then posts onResponse to the UI thread. A failed parse or a missing
 * payload delivers null. onError and onSystemError only call a_2.x, so onResponse is not called
 * for them.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.network.LazMtopResponseResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class IRemoteObjectListener<R> implements IRemoteBaseListener {

    /**
     * Reads R from the direct generic superclass. Subclasses must therefore extend this class with
     * a concrete class, as in new IRemoteObjectListener<Foo>() {}, or the casts throw.
     */
    private Class<R> getRClass() {
        Type[] actualTypeArguments = ((ParameterizedType)
                this.getClass().getGenericSuperclass()).getActualTypeArguments();
        return (Class) actualTypeArguments[0];
    }

    protected abstract void onResponse(final MtopResponse response, R data);

    @Override
    public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object arg) {
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public void run() {
                IRemoteObjectListener.deliverResult(IRemoteObjectListener.this, response, baseOutDo);
            }
        });
    }

    @Override
    public void onError(int id, MtopResponse response, Object arg) {
        a_2.x(IRemoteObjectListener.class.getSimpleName(), "onError");
    }

    @Override
    public void onSystemError(int id, MtopResponse response, Object arg) {
        a_2.x(IRemoteObjectListener.class.getSimpleName(), "onSystemError");
    }

    static void deliverResult(IRemoteObjectListener listener, MtopResponse response, BaseOutDo baseOutDo) {
        listener.resultWithThread(response, baseOutDo);
    }

    private void resultWithThread(final MtopResponse response, BaseOutDo baseOutDo) {
        Object data = null;
        try {
            // A LazMtopResponseResult already holds the payload as a fastjson object. Any other
            // result falls back to the raw response body's "data" field, which is parsed from its
            // string form.
            if (baseOutDo instanceof LazMtopResponseResult) {
                data = ((JSONObject) baseOutDo.getData()).toJavaObject(getRClass());
            } else {
                org.json.JSONObject dataJsonObject = response.getDataJsonObject();
                if (dataJsonObject != null && dataJsonObject.has("data")) {
                    String jsonStringData = dataJsonObject.getString("data");
                    data = JSON.parseObject(jsonStringData, getRClass());
                }
            }
        } catch (Exception e) {
        }

        // Any exception above leaves data null, and onResponse still runs with null.
        final Object finalData = data;
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                onResponse(response, (R)finalData);
            }
        });

    }
}

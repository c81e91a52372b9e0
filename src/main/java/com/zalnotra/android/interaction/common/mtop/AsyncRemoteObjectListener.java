/*
 * Base mtop listener whose success callback converts the payload into the subclass's type argument
 * R and hands it to onResponse. ResultParser does the parsing on a pool thread, and
 * ResponseDelivery then calls onResponse on the UI thread through postUi. The error callbacks only
 * call a_2.x and never reach onResponse.
 */
package com.zalnotra.android.interaction.common.mtop;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class AsyncRemoteObjectListener<R> implements IRemoteBaseListener {

    /**
     * Static bridge that lets ResultParser, in the same package, read the private type lookup.
     */
    static Class getResultClass(AsyncRemoteObjectListener listener) {
        return listener.getRClass();
    }

    /**
     * Needs a direct subclass that binds R to a plain class.
     */
    private Class<R> getRClass() {
        Type[] actualTypeArguments = ((ParameterizedType)
                this.getClass().getGenericSuperclass()).getActualTypeArguments();
        return (Class) actualTypeArguments[0];
    }

    protected abstract void onResponse(final MtopResponse response, R data);

    @Override
    public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo, Object arg) {
        resultWithThread(response, baseOutDo);
    }

    @Override
    public void onError(int id, MtopResponse response, Object arg) {
        a_2.x(IRemoteObjectListener.class.getSimpleName(), "onError");
    }

    @Override
    public void onSystemError(int id, MtopResponse response, Object arg) {
        a_2.x(IRemoteObjectListener.class.getSimpleName(), "onSystemError");
    }

    private void resultWithThread(MtopResponse response, BaseOutDo baseOutDo) {
        TaskExecutor.executeOnPool((byte) 1, new ResultParser(this, baseOutDo, response));
    }
}

package com.taobao.message.common.inter.service.listener;

/**
 * 数据的回调
 */
public interface ResultCallback<T,C> {
    /**
     * 返回数据及其来源
     */
    void onData(Object result, DataInfo info);

    /**
     * 操作失败
     */
    void onError();

    /**
     * 操作成功
     */
    void onComplete();
}

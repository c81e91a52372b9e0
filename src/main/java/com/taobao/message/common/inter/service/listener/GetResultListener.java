package com.taobao.message.common.inter.service.listener;

/**
 * 数据获取结果监听器
 * <T> 数据的类型
 */
public interface GetResultListener<T,C> {

    /**
     * Failure callback; data may carry whatever partial payload the caller had.
     */
    void onFailure(Object data, String code, String info);
    void onSuccess(T data,C callContext);
}

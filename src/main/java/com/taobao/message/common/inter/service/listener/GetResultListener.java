package com.taobao.message.common.inter.service.listener;

/**
 * 数据获取结果监听器
 * <T> 数据的类型
 */
public interface GetResultListener<T,C> {

    /**
     * Failure callback; data may carry whatever partial payload the caller had.
     */
    default void onFailure(C data, String code, String info) {
        onChildError(data, code, info);
    }
    void onSuccess(T data,C callContext);

    /** Failure of a part of the request (and, unless onFailure is overridden, of the whole). */
    default void onChildError(Object data, String code, String info) {
    }
}

package com.taobao.alimama.lazada.ad.net;

/**
 * 请求结果回调函数
 */
public interface NetRequestCallback {
    /**
     * 请求成功回调，把请求解析后的数据交由业务层处理
     *
     * @param data 业务数据结构
     */
    void onSuccess(Object data);

    /**
     * 请求失败、任务进入重试队列时回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailure(String code, String msg);

    /**
     * 请求失败且不再重试时回调
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(String code, String msg);
}

/*
 * Public entry point. getInstance returns the DefaultNetRequestManager singleton, submit starts a
 * task and returns its TaskFuture, and setGlobalConfig sets the failed-queue size and the retry
 * parallelism limit.
 */
package com.taobao.alimama.lazada.ad.net;

import com.taobao.alimama.lazada.ad.net.core.DefaultNetRequestManager;
import com.taobao.alimama.lazada.ad.net.core.future.TaskFuture;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

/**
 * 网络管理接口 提供 请求提交 [失败请求取消] 处理功能
 *
 */
public abstract class NetRequestManager {

    /**
     * These defaults stay in force until setGlobalConfig accepts a config with both values
     * positive.
     */
    public static class GlobalConfig {
        // 失败列表最大长度，只保留当前的N个失败
        public int maxFailedRequestListSize = 500;
        // 单次同时执行的重试的请求数上限
        public int maxParallelRetryRequestCount = 5;
    }

    public static NetRequestManager getInstance() {
        return DefaultNetRequestManager.instance();
    }

    /**
     * 提交请求，返回与任务对应的future
     */
    public abstract TaskFuture submit(AbsNetRequestTask task);

    public abstract void setGlobalConfig(GlobalConfig config);
}

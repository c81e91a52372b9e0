/*
 * Routes each transport response to the manager handler that matches the outcome and whether the
 * request was a retry. A null code counts as a network failure and retry codes as retryable
 * failures; both may queue the task. Success on a first attempt also drains the pending queue,
 * while any other code reports onError at once.
 */
package com.taobao.alimama.lazada.ad.net.core;

import com.taobao.alimama.lazada.ad.net.core.response.NetResponse;
import com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

/**
 * 处理真实的响应结果回调
 */
final class ResponseDispatcher implements ResponseCallback {

    final DefaultNetRequestManager manager;
    /**
     * True when the request came from the pending queue; only the retry-path handlers release a
     * slot in runningCount.
     */
    final boolean retry;
    final AbsNetRequestTask task;

    ResponseDispatcher(DefaultNetRequestManager manager, AbsNetRequestTask task, boolean retry) {
        this.manager = manager;
        this.task = task;
        this.retry = retry;
    }

    @Override
    public final void onResponse(NetResponse response) {
        // Removed first so the task stops being tracked as in flight, whatever the outcome.
        manager.runningRequests.remove(task);
        // 网络问题 正常重试
        if (response.code == null) {
            if (retry) {
                DefaultNetRequestManager.handleRetryFailure(manager, task, null, null);
            } else {
                DefaultNetRequestManager.handleFailure(manager, task, null, null);
            }
        }
        // 成功时 副作用：顺带处理重试队列
        else if (task.isSuccessCode(response.code)) {
            if (retry) {
                DefaultNetRequestManager.handleSuccess(manager, task, response.code, response.data);
            } else {
                DefaultNetRequestManager.handleSuccessAndRetryPending(manager, task, response.code,
                        response.data);
            }
        }
        // 应答的错误码需要重试
        else if (task.isRetryCode(response.code)) {
            if (retry) {// 重试任务会判断是否已达到重试上限
                DefaultNetRequestManager.handleRetryFailure(manager, task, response.code,
                        response.codeMsg);
            } else {
                DefaultNetRequestManager.handleFailure(manager, task, response.code,
                        response.codeMsg);
            }
        }
        // 重试的任务、非网络错误情况、接口没提出成功、接口返回没造成更进一步的错误
        // 可以认为是常规错误
        else {
            // The code is neither a success code nor a retry code, so the error is reported with
            // no retry, even if retries remain.
            if (retry) {
                DefaultNetRequestManager.handleFailureAndRelease(manager, task, response.code,
                        response.codeMsg);
            } else {
                DefaultNetRequestManager.handleFailureDirect(manager, task, response.code,
                        response.codeMsg);
            }
        }
    }
}

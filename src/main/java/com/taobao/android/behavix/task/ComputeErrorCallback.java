/*
 * Receives the script id and an error text when a compute run fails.
 */
package com.taobao.android.behavix.task;

public interface ComputeErrorCallback {
    void onError(String scriptId, String errorInfo);
}

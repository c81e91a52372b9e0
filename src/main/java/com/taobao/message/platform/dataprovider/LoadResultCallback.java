/*
 * Callback with no arguments that tells a caller whether a load succeeded or failed.
 */
package com.taobao.message.platform.dataprovider;

public interface LoadResultCallback {
    void onFailed();

    void onSuccess();
}

/*
 * The nested callback reports a sync's completion, or an error code and message.
 */
package com.taobao.message.sync;

public interface SyncCallbacks {
    interface SyncCompletionCallback {

        void onCompleted();

        void onError(String errorCode, String errorMessage);
    }
}

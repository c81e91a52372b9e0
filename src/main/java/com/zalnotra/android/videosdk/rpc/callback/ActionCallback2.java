/*
 * Callback that signals only whether an action failed or succeeded, with no data attached.
 */
package com.zalnotra.android.videosdk.rpc.callback;

public interface ActionCallback2 {
    void onError();
    void onSuccess();
}

/*
 * Callbacks for a recording's start, stop and any error it raises.
 */
package com.taobao.taopai.tracking;

public interface MediaRecorderTracker {
    void startRecord();

    void stopRecord();

    void onError(Throwable throwable);

}

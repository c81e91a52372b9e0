/*
 * Callbacks for a mission's progress time, completion and cancellation.
 */
package com.taobao.taopai.tracking;

public interface MissionEventListener {

    void onProgress(int outTime);

    void onComplete();

    void onCancel();
}

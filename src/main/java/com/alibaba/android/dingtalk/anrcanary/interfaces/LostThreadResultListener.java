/*
 * Callback type through which a LostThreadResult reaches a listener.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadResult;

public interface LostThreadResultListener {
    void onLostThreadResult(LostThreadResult result);
}

/*
 * Receives the confirmation outcome; in the shown code the ANRInfo is null when the outcome is
 * OTHER.
 */
package com.alibaba.android.dingtalk.anrcanary.confirm;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

public abstract class ConfirmCallback {
    public abstract void onConfirmFinish(ANRConfirmResult anrConfirmResult, ANRInfo anrInfo);
}

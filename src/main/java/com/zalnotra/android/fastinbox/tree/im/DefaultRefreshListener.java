/*
 * Completion listener that MessageListDataSource.refresh hands to the session provider, for a
 * background refresh whose outcome no caller waits on. Both callbacks pass the tag
 * MessageListDataSource with a refresh success or error text to a_2.c.
 */
package com.zalnotra.android.fastinbox.tree.im;

import com.taobao.message.common.inter.service.listener.GetResultListener;

final class DefaultRefreshListener implements GetResultListener<Void, Void> {

    //始终为null，回调只打日志
    final GetResultListener listener = null;

    @Override
    public final void onFailure(Void context, String errorCode, String errorMsg) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "refresh onError");

        if (this.listener != null) {
            this.listener.onFailure(null, errorCode, errorMsg);
        }
    }

    @Override
    public final void onSuccess(Void result, Void context) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "refresh onSuccess");

        if (this.listener != null) {
            this.listener.onSuccess(null, null);
        }
    }
}

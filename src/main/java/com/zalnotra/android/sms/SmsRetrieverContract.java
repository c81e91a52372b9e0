/*
 * Contract for SMS code retrieval: callers register a listener that receives a parsed SmsInfo, get
 * a non-null handle back, and call stop to release resources.
 */
package com.zalnotra.android.sms;

import androidx.annotation.NonNull;

/**
 * 短信验证码获取，接口约定
 */
public interface SmsRetrieverContract {

    /**
     * onReceive calls this on each retriever broadcast, whether it succeeded or failed; isSuccess
     * tells the two apart.
     */
    public interface SmsRetrieveListener {
        void onSmsRetrieved(@NonNull SmsRetrieverReceiver.SmsInfo smsInfo);
    }

    public interface SmsRetrieveCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * 注册短信回调.
     * 返回非null的{@link SmsRetrieverProxy.SmsRetrieverHandle }，可保持接口链式调用
     *
     * @param onRetrieveListener 短信验证码返回回调的监听器
     */
    @NonNull
    SmsRetrieverProxy.SmsRetrieverHandle register(@NonNull SmsRetrieveListener onRetrieveListener);

    /**
     * 释放短信监听器等资源.
     */
    void stop();
}

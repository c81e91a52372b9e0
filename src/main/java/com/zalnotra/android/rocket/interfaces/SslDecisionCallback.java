package com.zalnotra.android.rocket.interfaces;

/**
 * SSL error callback.
 */
public interface SslDecisionCallback {


    /**
     * 忽略，继续使用
     */
    void onContinue();

    /**
     * 取消中止
     */
    void onCancel();

}

package com.alvavia.android.login.user.model.callback;

import com.alvavia.android.login.user.model.entity.SecureVerification;

/**
 * 安全验证处理接口
 */
public interface SecureVerificationHandler {
    /**
     * 处理需要验证的情况
     *
     * @param secureVerification 验证对象
     */
    void onVerificationRequired(SecureVerification secureVerification);
}

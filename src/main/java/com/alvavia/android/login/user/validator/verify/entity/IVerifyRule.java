/*
 * Contract for one field-validation rule: validate checks a text and records the outcome, isValid
 * reads it back and setValidInput overrides it, while getDisplayRes and getValidType describe the
 * failure.
 */
package com.alvavia.android.login.user.validator.verify.entity;

import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 校验规则基类
 */
public interface IVerifyRule {
    /**
     * 校验字段合法性
     */
    public boolean validate(String text);

    /**
     * 字段错误显示
     */
    @StringRes
    public int getDisplayRes();

    /**
     * 错误类型
     */
    public int getValidType();


    public boolean isValid();

    public void setValidInput(boolean valid);
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface ValidType {}
}

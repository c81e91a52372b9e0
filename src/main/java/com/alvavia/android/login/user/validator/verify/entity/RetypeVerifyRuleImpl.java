/*
 * Rule that passes when the text equals the current text of a given FieldInputView, for confirming
 * a repeated password. validate stores the result in valid, and isValid returns it until the next
 * validate or setValidInput call.
 */
package com.alvavia.android.login.user.validator.verify.entity;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alvavia.android.login.widget.FieldInputView;
import com.zaldelio.android.R;

/**
 * 再次输入密码校验策略
 */
public class RetypeVerifyRuleImpl implements IVerifyRule {

    /**
     * Always 0 in this class; no constructor or setter changes it.
     */
    private int validType = 0;
    @StringRes
    private int displayRes = R.string.arise_login_valid_same_passwrod;

    private boolean valid;

    private FieldInputView inputView;

    public RetypeVerifyRuleImpl(FieldInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public final boolean validate(String text) {
        this.valid = TextUtils.equals(inputView.getInputText(), text);
        return this.valid;
    }

    @Override
    public int getDisplayRes() {
        return displayRes;
    }

    @Override
    public int getValidType() {
        return validType;
    }

    @Override
    public final boolean isValid() {
        return valid;
    }

    @Override
    public void setValidInput(boolean valid) {
        this.valid = valid;
    }

}

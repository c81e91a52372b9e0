/*
 * Regex-based rule in which validate requires the whole text to match the given expression and
 * keeps the outcome for isValid.
 */
package com.alvavia.android.login.user.validator.verify.entity;

import androidx.annotation.StringRes;

import java.util.regex.Pattern;

/**
 * 通用校验策略，通过正则表达式对字段合法性的检验
 */
public class VerifyRuleImpl implements IVerifyRule {

    private int validType;
    @StringRes
    private int displayRes;

    private String regex;
    /**
     * Compiled on the first validate call and reused after that, so a bad regex throws
     * PatternSyntaxException there rather than in the constructor.
     */
    private Pattern pattern;
    private boolean valid;

    /**
     *
     * @param validType 错误类型
     * @param regex 正则表达式
     */
    public VerifyRuleImpl(@ValidType int validType, @StringRes int displayRes, String regex) {
        this.validType = validType;
        this.displayRes = displayRes;
        this.regex = regex;
    }

    @Override
    public final boolean validate(String text) {
        if (pattern == null) {
            pattern = Pattern.compile(this.regex);
        }
        // matches() needs the entire text to fit: regex \d{4} accepts 1234 but not 12345, and a
        // null text throws.
        this.valid = pattern.matcher(text).matches();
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

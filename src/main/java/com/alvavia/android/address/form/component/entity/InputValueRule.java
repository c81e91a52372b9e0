/*
 * One validation rule for an input value, read from a JSON object whose keys match its field
 * names. ValidateComponent applies it by type and reports its errorMsg and errorCode when it
 * fails.
 */
package com.alvavia.android.address.form.component.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 输入框内容校验规则
 */
public class InputValueRule {
    /**
     * 最小长度
     */
    public int minLength;
    /**
     * 最大长度
     */
    public int maxLength;
    /**
     * 错误码
     */
    public String errorCode;
    /**
     * 错误提示
     */
    public String errorMsg;
    /**
     * 校验类型。
     * type 字段标识当前规则的类型，
     * 目前有：“required”—必选——值不为空的情况下认为是通过，“length”—长度限制——minLength <= 字符串长度 <= maxLength 的情况下认为是通过，“regexp”—正则匹配——通过 pattern 配置具体的正则表达式
     */
    public String type;

    /**
     * 正则表达式
     */
    public String pattern;

    /**
     * Missing length keys become 0 and missing strings become null. ValidateComponent treats a
     * null type or null pattern as a pass.
     */
    public InputValueRule(@NonNull JSONObject jsonObject) {
        this.minLength = jsonObject.getIntValue("minLength");
        this.maxLength = jsonObject.getIntValue("maxLength");
        this.errorCode = jsonObject.getString("errorCode");
        this.errorMsg = jsonObject.getString("errorMsg");
        this.type = jsonObject.getString("type");
        this.pattern = jsonObject.getString("pattern");
    }
}

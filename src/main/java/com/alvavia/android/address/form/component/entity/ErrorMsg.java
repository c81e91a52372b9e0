/*
 * Carries an error message, code and name, either read from a JSON object's keys of the same names
 * or left empty and set field by field.
 */
package com.alvavia.android.address.form.component.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 错误信息
 */
public class ErrorMsg {

    /**
     * 错误信息
     */
    public String errorMessage;

    /**
     * 错误码
     */
    public String errorCode;

    /**
     * 名称
     */
    public String name;

    public ErrorMsg() {
    }

    public ErrorMsg(@NonNull JSONObject object) {
        this.errorMessage = object.getString("errorMessage");
        this.errorCode = object.getString("errorCode");
        this.name = object.getString("name");
    }
}

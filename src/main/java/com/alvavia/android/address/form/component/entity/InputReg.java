package com.alvavia.android.address.form.component.entity;

/**
 * @Description: 验证规则
 */
public class InputReg {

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
     * 错误信息
     */
    public String errorMsg;

    /**
     * 验证类型
     */
    public String type;

}

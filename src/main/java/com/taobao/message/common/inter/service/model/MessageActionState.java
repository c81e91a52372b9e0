package com.taobao.message.common.inter.service.model;

import com.taobao.message.common.code.Code;

/**
 * 会话功能调用返回的结果
 */
public class MessageActionState {

    //成功或者失败的标志位
    public boolean success;

    //结果code
    public Code messageCode;
}

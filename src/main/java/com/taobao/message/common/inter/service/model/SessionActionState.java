package com.taobao.message.common.inter.service.model;

/**
 * 会话功能调用返回的结果
 */
public class SessionActionState {

    //成功或者失败的标志位
   public boolean success;

    //结果对应的会话sessionId
   public String sessionId;
}

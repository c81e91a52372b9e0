/*
 * Pairs a session Code with its isPush flag. Both are public and unset by default.
 */
package com.taobao.message.common.inter.service.model;

import com.taobao.message.common.code.Code;

/**
 * 会话免打扰状态对象
 */
public class SessionPushState {

    public boolean isPush;
    public Code sessionCode;
}

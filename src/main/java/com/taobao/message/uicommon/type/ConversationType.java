/*
 * Conversation kinds, with UNKNOW declared first so its ordinal is 0.
 */
package com.taobao.message.uicommon.type;

public enum ConversationType {
    UNKNOW,
    PRIVATE,
    GROUP, //群聊
    CHATROOM,
    NOTICE,
    SERVICE,
    SUBSCRIBE//服务通
}

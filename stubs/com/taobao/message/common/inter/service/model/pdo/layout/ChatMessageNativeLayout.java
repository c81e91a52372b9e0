// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageNativeLayout of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageNativeLayout extends com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout {
    public ChatMessageNativeLayout() {
    }

    public static class ChatMessageDowngrade {
    }
    public Object downgrade;
    public Object messageLayoutCardType;
}

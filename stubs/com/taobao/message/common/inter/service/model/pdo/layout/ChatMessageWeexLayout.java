// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout of the message SDK.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageWeexLayout extends com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout {
    public ChatMessageWeexLayout() {
    }

    public Object messageLayoutCardType;
}

// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageWeexLayout extends com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout {
    public ChatMessageWeexLayout() {
    }

    public Object messageLayoutCardType;
}

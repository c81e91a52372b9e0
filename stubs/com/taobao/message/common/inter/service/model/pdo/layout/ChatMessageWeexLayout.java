// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageWeexLayout {
    public ChatMessageWeexLayout() {
    }

    public Object messageLayoutCardType;
}

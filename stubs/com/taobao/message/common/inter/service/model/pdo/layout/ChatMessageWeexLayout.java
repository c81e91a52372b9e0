package com.taobao.message.common.inter.service.model.pdo.layout;

// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageWeexLayout of the message SDK, which the first commit uses but does not hold.
public class ChatMessageWeexLayout {
    public ChatMessageWeexLayout() {
    }

    public Object messageLayoutCardType;
}

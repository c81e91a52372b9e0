// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageLayout {
    public ChatMessageLayout() {
    }
}

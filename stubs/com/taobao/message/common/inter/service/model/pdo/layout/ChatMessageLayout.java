// Stands in for com.taobao.message.common.inter.service.model.pdo.layout.ChatMessageLayout of the message SDK.
package com.taobao.message.common.inter.service.model.pdo.layout;

public class ChatMessageLayout {
    public ChatMessageLayout() {
    }
}

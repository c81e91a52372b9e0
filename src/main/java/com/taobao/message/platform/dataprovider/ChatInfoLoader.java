package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

/**
 * Base of the node-code listener of DefaultChatInfo.loadConversation: it keeps the chat info
 * (outer) and the caller's conversation listener for the collect callback that follows.
 */
abstract class ChatInfoLoader implements GetResultListener<Code, Void> {
    final DefaultChatInfo outer;
    final GetResultListener<ConversationDO, Void> listener;

    /**
     * outer is the chat info the conversation load runs against. listener is the caller's, and
     * subclasses report the conversation to it.
     */
    ChatInfoLoader(DefaultChatInfo outer, GetResultListener<ConversationDO, Void> listener) {
        this.outer = outer;
        this.listener = listener;
    }
}

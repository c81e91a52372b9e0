package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;

/**
 * Base of the conversation listener of DefaultChatInfo.loadAccountRemote: it keeps the chat info
 * (outer) and the caller's account listener for the account query that follows.
 */
abstract class ChatInfoAccountLoader implements GetResultListener<ConversationDO, Void> {
    final DefaultChatInfo outer;
    final GetResultListener<Account, Void> listener;

    /**
     * outer is the chat info the account query runs against. listener is the caller's, and
     * subclasses report the account outcome to it.
     */
    ChatInfoAccountLoader(DefaultChatInfo outer, GetResultListener<Account, Void> listener) {
        this.outer = outer;
        this.listener = listener;
    }
}

/*
 * Callback for a conversation lookup. On success it builds the chat setting page address from the
 * partner account's id and type, plus the conversation code when there is one, and opens it
 * through the Dragon router with the activity as context.
 */
package com.zalnotra.msg.activity;

import android.net.Uri;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.zalnotra.nav.Dragon;

/**
 * Opens the chat's setting page once the conversation is loaded, with the partner's account and
 * the conversation code (page address guessed after the app's native-page host).
 */
final class ChatSettingListener implements GetResultListener<ConversationDO, Void> {
    static final String CHAT_SETTING_URL = "https://native.m.shop.example/chat_setting";

    final MessageListActivity activity;
    final Account account;

    ChatSettingListener(MessageListActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(ConversationDO conversation, Void context) {
        // Nothing opens when the account or conversation is missing or the activity is already
        // finishing, so a late result does not start a page from a closing screen.
        if (account == null || conversation == null || activity.isFinishing()) {
            return;
        }
        Uri.Builder builder = Uri.parse(CHAT_SETTING_URL).buildUpon()
                .appendQueryParameter("accountId", account.getAccountId())
                .appendQueryParameter("accountType", String.valueOf(account.getAccountType()));
        // When the conversation has no code, the conversationCode parameter is left out rather
        // than sent empty.
        if (conversation.code != null) {
            builder.appendQueryParameter("conversationCode", conversation.code.getId());
        }
        Dragon.navigation(activity, builder.build().toString()).start();
    }
}

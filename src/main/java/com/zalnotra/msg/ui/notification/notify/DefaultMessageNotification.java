/*
 * Builds the notification for one chat message. Its text comes from the message summary and the
 * sender's nickname, and tapping it opens a fixed chat page link. The sender account is looked up
 * through the AccountDataSource registered for instanceId and then cached in a field, so
 * setDefaultTitleAndContent and configureIntent, which show calls in that order, share one result.
 * When no account is found, configureIntent resolves the message's session into a ConversationDO
 * instead. Missing data keeps the base defaults, except that IllegalStateException is raised
 * whenever e_2.v() is true.
 */
package com.zalnotra.msg.ui.notification.notify;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.util.d_2;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DefaultMessageNotification extends AbstractNotification {

    /**
     * Resolved only when no sender account is found, then reused on later configureIntent calls.
     */
    private ConversationDO conversation;
    private MessageModel message;
    /**
     * Cache for getSenderAccount. It stays null while a lookup finds no single match, so each call
     * queries again.
     */
    private Account account;
    /**
     * Set on the conversation resolved in configureIntent.
     */
    private Code code;

    public DefaultMessageNotification(Code code,MessageModel message, NotificationManager notificationManager, String identifier) {
        super(notificationManager, identifier);
        this.message = message;
        this.code = code;
    }

    @Override
    protected final void setDefaultTitleAndContent() {
        super.setDefaultTitleAndContent();
        d_2.l(4, "DefaultMessage", "assembleTickerAndContent, message = " + message);
        // A non-empty summary replaces the base default for both the ticker and the content text.
        if (!TextUtils.isEmpty(this.message.getSummary())) {
            builder.setTicker(this.message.getSummary());
            builder.setContentText(this.message.getSummary());
        } else {
            d_2.l(4, "DefaultMessage", "message.getSummary is empty");
        }

        Account account = getSenderAccount();
        d_2.l(4, "DefaultMessage", "account = " + account);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                try {
                    // The account data is parsed as JSON, and its "nickName" field becomes the
                    // title; otherwise the default title stays.
                    JSONObject data = JSON.parseObject(account.getData());
                    String nickName =  WvUtils.getStringValue(data, "nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        builder.setContentTitle(nickName);
                    } else {
                        if (e_2.v()) {
                            // This throw is inside the try, so the catch below wraps it a second
                            // time in another IllegalStateException.
                            throw new IllegalStateException("title is null");
                        }
                    }
                } catch (Exception e) {
                    // None of these throws is caught by show, because the text is set outside
                    // show's try block.
                    d_2.e("DefaultMessage");
                    if (e_2.v()) {
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                if (e_2.v()) {
                    throw new IllegalStateException("account.data is null");
                }
            }
        } else {
            if (e_2.v()) {
                throw new IllegalStateException("account is null");
            }
        }
    }

    @Override
    protected final void configureIntent(Intent intent) {
        intent.setData(Uri.parse("zaldelio://native.m.zaldelio.com/chat_page"));
        // Sent under "sendMessageExt" as a map so the chat page can tell it was opened from a
        // push.
        HashMap<String,String> extra = new HashMap<>();
        extra.put("fromCode", "push");
        intent.putExtra("sendMessageExt", extra);
        Account account = getSenderAccount();
        if (account != null) {
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            // Without a sender account, fall back to the conversation of the message's session
            if (this.conversation == null) {
                // The session code is the only element. Only a result of exactly one session is
                // converted; an empty result or several sessions leave conversation null.
                ArrayList codes = new ArrayList<>();
                codes.add(message.getSessionCode());
                List<SessionModel> sessions = com.taobao.message.ripple.RippleDataSourceRegistry.getInstance().get(com.taobao.message.ripple.datasource.RippleSessionDataSource.class, instanceId).updateSessions(codes, CallContext.create(instanceId));
                if (sessions != null && sessions.size() == 1) {
                    conversation = com.taobao.message.platform.convert.ConversationConverter.toConversationDO(sessions.get(0));
                    conversation.code = code;
                }
            }

            if (null != this.conversation) {
                intent.putExtra("conversationDO", this.conversation);
            } else if (e_2.v()) {
                throw new IllegalStateException("message->" + message + "; both account and conversationDO are empty");
            }
        }

        if (null != this.message) {
            // sessionCode is added whether the account branch or the conversation branch ran.
            intent.putExtra("sessionCode", this.message.getSessionCode());
        }
    }

    /**
     * Queries the account data source with one AccountQueryDTO built from the sender's account
     * type and id. Only a result of exactly one account is cached and returned; otherwise it
     * returns null.
     */
    private Account getSenderAccount() {
        if (null == this.account) {
            int accountType = this.message.getSenderAccountType();
            String accountId = this.message.getSenderId();
            AccountQueryDTO queryDTO = new AccountQueryDTO(accountType, accountId);
            ArrayList<AccountQueryDTO> params = new ArrayList<>();
            params.add(queryDTO);
            List<Account> accounts = (List) com.taobao.message.ripple.RippleDataSourceRegistry.getInstance().get(com.taobao.message.profile.datasource.AccountDataSource.class, instanceId).convert((List) params, CallContext.create(instanceId));
            if (accounts != null && accounts.size() == 1) {
                this.account = accounts.get(0);
            }
        }

        return this.account;
    }

    @Override
    protected final int getNotificationId() {
        // Ids come from the message code's hash, so showing the same message again replaces its
        // notification instead of adding a second one.
        return this.message.getMessageCode().hashCode();
    }
}

/*
 * Builds a notification for one message that opens the chat page when tapped. The text comes from
 * the message summary. The title is the nick name from the sender's account, or from data in the
 * message ext when no account is found. configureIntent fills the chat extras: the account, or
 * else a conversation loaded from the session store, plus the message and conversation ids.
 * addContentIntent wraps these in a PendingIntent aimed at this app's chat URL. The sender account
 * is looked up once and cached for both steps.
 */
package com.zalnotra.msg.ui.notification;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.util.d_2;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.e_2;
import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.notification.notify.AbstractNotification;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.ConversationConverter;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.profile.datasource.AccountDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点击后打开聊天页的消息通知
 */
 public final class PushClickNotification extends AbstractNotification {
    private MessageModel message;
    /**
     * Built lazily in configureIntent only when no account is found, then reused on later calls.
     */
    private ConversationDO conversation;
    /**
     * Copied onto the conversation built from the session, so that conversation carries this
     * notification's code.
     */
    private Code code;
    /**
     * Cache for fetchAccount; it stays null while the lookup finds no single match.
     */
    private Account account;

    public PushClickNotification(Code code, MessageModel message, NotificationManager notificationManager, String fromCode) {
        super(notificationManager, fromCode);
        this.message = message;
        this.code = code;
    }

    @Override
    protected final void setDefaultTitleAndContent() {
        // The superclass defaults are set first, so each field below replaces them only when a
        // value is found. An empty summary leaves the ticker and text as they were.
        super.setDefaultTitleAndContent();
        d_2.l(2, "PushClickDelegateNotifi", com.ali.ha.fulltrace.a_2.a("assembleTickerAndContent, message = ").append(this.message).toString());
        String summary = this.message.getSummary();
        if (!TextUtils.isEmpty(summary)) {
            this.builder.setTicker(summary);
            this.builder.setContentText(summary);
        } else {
            d_2.l(4, "PushClickDelegateNotifi", "message.getSummary is empty");
        }

        // 展示用户nick name
        String nickName = null;
        Account account = this.fetchAccount();
        d_2.l(2, "PushClickDelegateNotifi", "account = " + account);
        if(account != null) {
            // Account data is a JSON string whose nickName value becomes the title.
            if (!TextUtils.isEmpty(account.getData())) {
                try {
                    JSONObject data = JSON.parseObject(account.getData());
                    nickName = WvUtils.getStringValue(data, "nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        this.builder.setContentTitle(nickName);
                    } else {
                        // When e_2.v() returns true, a missing nick name throws; otherwise the
                        // title is left unchanged. This throw sits inside the try, so the catch
                        // below wraps it in a second IllegalStateException.
                        if (e_2.v()) {
                            throw new IllegalStateException("title is null");
                        }
                    }
                } catch (Exception e) {
                    d_2.e("PushClickDelegateNotifi");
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
            // Without an account, the ext map is tried instead: a nickName key first, otherwise
            // data.nickName from the JSON under the account key.
            Map<String, String> ext = this.message.getExt();
            if(ext != null) {
                if (ext.containsKey("nickName")) {
                    nickName = ext.get("nickName");
                } else {
                    String accountExtStr = ext.get("account");
                    JSONObject accountInfo = JSON.parseObject(accountExtStr);
                    if (accountInfo != null) {
                        JSONObject data = accountInfo.getJSONObject("data");
                        if (data != null) {
                            nickName = data.getString("nickName");
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(nickName)) {
                this.builder.setContentTitle(nickName);
            } else {
                if (e_2.v()) {
                    throw new IllegalStateException("account is null");
                }
            }
        }
    }

    @Override
    protected final void configureIntent(Intent intent) {
        // The sendMessageExt map marks the chat as opened from a push, with fromCode set to
        // "push".
        HashMap ext = new HashMap();
        ext.put("fromCode", "push");
        intent.putExtra("sendMessageExt", ext);
        Account account = this.fetchAccount();
        // An account found for the sender is enough for the chat page; a conversation is looked up
        // only when there is none.
        if(account != null) {
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            // Looks up the session by the message's session code and keeps the result only when
            // exactly one session comes back. Otherwise conversation stays null, and the next call
            // tries again.
            if(this.conversation == null) {
                ArrayList uiCodes = new ArrayList();
                uiCodes.add(this.message.getSessionCode());
                RippleSessionDataSource service = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, this.instanceId);
                List sessions = service.updateSessions(uiCodes, CallContext.create(instanceId));
                if (sessions != null && sessions.size() == 1) {
                    this.conversation = ConversationConverter.toConversationDO((SessionModel)sessions.get(0));
                    this.conversation.code = this.code;
                }
            }

            if(this.conversation != null) {
                intent.putExtra("conversationDO", this.conversation);
            } else {
                // When neither source gives data and e_2.v() returns true, this throws. Otherwise
                // the intent goes out without account or conversation extras.
                if (e_2.v()) {
                    throw new IllegalStateException(com.ali.ha.fulltrace.a_2.a("message->").append(this.message).append("; both account and conversationDO are empty").toString());
                }
            }
        }

        // Both ids are derived by a_2.b from the message's session and message codes. They are
        // added whichever branch ran above.
        String conversationId = com.taobao.message.common.code.a_2.b(this.message.getSessionCode());
        String messageId = com.taobao.message.common.code.a_2.b(this.message.getMessageCode());
        intent.putExtra("messageId", messageId);
        intent.putExtra("conversationId", conversationId);
        if(this.message != null) {
            intent.putExtra("sessionCode", this.message.getSessionCode());
        }

    }

    /**
     * Queries the account data source with a single query for the sender's account type and id.
     * Only a result list of exactly one entry is cached. A null, empty or longer list returns
     * null, and the query runs again on the next call.
     */
    private Account fetchAccount() {
        if(this.account == null) {
            int accountType = this.message.getSenderAccountType();
            String accountId = this.message.getSenderId();
            AccountQueryDTO query = new AccountQueryDTO(accountType, accountId);
            ArrayList queryList = new ArrayList();
            queryList.add(query);
            AccountDataSource dataSource = RippleDataSourceRegistry.getInstance().get(AccountDataSource.class, this.instanceId);
            List accountList = dataSource.convert(queryList, CallContext.create(this.instanceId));
            if (accountList != null && accountList.size() == 1) {
                this.account = (Account) accountList.get(0);
            }
        }
        return this.account;
    }

    @SuppressLint("LaunchActivityFromNotification")
     @Override
    protected final void addContentIntent() {
        // The context comes from e_2.l(); it supplies the package name and is used to create the
        // PendingIntent.
        Context context = e_2.l();

        Intent intent = new Intent();
        // Extras are filled first; the action, data and flags set afterwards leave them intact.
        configureIntent(intent);
        intent.setAction(Intent.ACTION_VIEW);
        // Seller apps keep ACTION_VIEW; other apps switch to the internal navigation action.
        if(!ConfigManager.getInstance().isSellerApp()) {
            intent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        }
        String packageName = context.getApplicationInfo().packageName;
        // Pinning the package means only this app can resolve the intent.
        intent.setPackage(packageName);
        String chatUrl;
        if(ConfigManager.getInstance().isSellerApp()) {
            // The two chat URLs differ only in the spm value; both set fromNotification=true.
            chatUrl = "shopapp://native.m.shop.example/chat_page?spm=a2o8i.push_transit.pushclick.1&fromNotification=true";
        } else {
            chatUrl = "shopapp://native.m.shop.example/chat_page?spm=a211g0.push_transit.pushclick.1&fromNotification=true";
        }
        Uri data = Uri.parse(chatUrl);
        intent.setData(data);
        // NEW_TASK lets the activity start from outside an activity context. CLEAR_TOP clears
        // activities above an existing instance of the target instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request codes fall in 999900 to 1999899. Distinct codes keep the PendingIntents of
        // different messages apart. Otherwise, matching intents would share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the earlier one's extras.
        int requestCode = 999900 + random.nextInt(1000000);
        int apiVersion = Build.VERSION.SDK_INT;
        try {
            PendingIntent PI;
            // FLAG_IMMUTABLE is added from API 23 on; older versions get only FLAG_UPDATE_CURRENT.
            if (apiVersion < 23) {
                PI = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                //FLAG_IMMUTABLE 从 API 23 起可用
                PI = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }

            // If creating the PendingIntent throws, the exception is dropped and the notification
            // has no content intent.
            this.builder.setContentIntent(PI);
        } catch (Exception e) {
        }
    }

    @Override
    protected final int getNotificationId() {
        // The id is the hash of the message code. Equal codes map to the same id, so a
        // notification for the same message replaces the earlier one.
        return this.message.getMessageCode().hashCode();
    }
}

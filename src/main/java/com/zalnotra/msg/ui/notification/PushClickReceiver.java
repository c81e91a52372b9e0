/*
 * Receives a tapped push broadcast, copies its extras into a new chat-page intent and starts it,
 * then clears all message notifications. The incoming intent is expected to carry the extras
 * PushClickNotification writes: account type and id, or a conversation, plus the message id,
 * conversation id and session code. Non-seller apps also send a pushclick tracking event.
 */
package com.zalnotra.msg.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.k_2;

import com.zalnotra.msg.ui.ConfigManager;
import com.zalnotra.msg.ui.notification.notify.NotificationFactory;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.ViewFactory;
import com.zalnotra.msg.ui.util.TrackingUtils;

import java.util.HashMap;
import java.util.Objects;

public class PushClickReceiver extends BroadcastReceiver {
    public PushClickReceiver() {
    }

    @Override
    public final void onReceive(Context fromContext, Intent intent) {
        Objects.toString(fromContext);
        Objects.toString(intent);
        // Notifications are cancelled only after the chat opens. Any Throwable along the way is
        // caught and dropped, which leaves the notifications in place.
        try {
          openChatFromPush(fromContext,intent);
            NotificationFactory.cancelAll();
        } catch (Throwable e) {
            e.toString();
        }
    }

    private static void openChatFromPush(Context context, Intent intent) {
        Objects.toString(context);
        Objects.toString(intent);
        Intent chatIntent = new Intent();
        chatIntent.setAction(Intent.ACTION_VIEW);
        // Makes the same action choice as the notification: ACTION_VIEW for seller apps, the
        // internal navigation action otherwise. isSellerApp comes from
        // com.zalnotra.msg.ui.ConfigManager, not from the kit ConfigManager used at the end.
        if(!ConfigManager.getInstance().isSellerApp()) {
            chatIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        }
        String packageName = context.getApplicationInfo().packageName;
        chatIntent.setPackage(packageName);
        String chatUrl;
        if(ConfigManager.getInstance().isSellerApp()) {
            chatUrl = "shopapp://native.m.shop.example/chat_page?spm=a2o8i.push_transit.pushclick.1";
        } else {
            chatUrl = "shopapp://native.m.shop.example/chat_page?spm=a211g0.push_transit.pushclick.1";
        }
        Uri data = Uri.parse(chatUrl);
        chatIntent.setData(data);
        // NEW_TASK is needed to start an activity from a receiver context.
        chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HashMap hashMap = new HashMap<>();
        hashMap.put("fromCode", "push");
        chatIntent.putExtra("sendMessageExt", hashMap);
        chatIntent.putExtra("conversationDO", intent.getSerializableExtra("conversationDO"));
        // A missing accountType arrives as -1; a missing accountId or conversationDO is passed on
        // as null.
        int accountType = intent.getIntExtra("accountType", -1);
        chatIntent.putExtra("accountType", accountType);
        String accountId = intent.getStringExtra("accountId");
        chatIntent.putExtra("accountId", accountId);
        ViewFactory viewFactory = ComponentRegistry.getInstance().getComponent(ViewFactory.class);
        // The shared ViewFactory is reset before the chat starts.
        viewFactory.reset();
        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");
        chatIntent.putExtra("messageId", messageId);
        chatIntent.putExtra("conversationId", conversationId);
        chatIntent.putExtra("sessionCode", intent.getSerializableExtra("sessionCode"));
        // Tracking args hold the message and conversation ids from k_2.c, with accountId added
        // afterwards.
        HashMap trackArg =
                k_2.c("messageId", intent.getStringExtra("messageId"), "conversationId", intent.getStringExtra("conversationId"));
        trackArg.put("accountId", accountId);
        if (!ConfigManager.getInstance().isSellerApp()) {
            TrackingUtils.sendControlEvent("push_transit", "pushclick", trackArg, "a211g0.push_transit.pushclick.1");
        }
        context.startActivity(chatIntent);
        // The kit ConfigManager's UT track provider, when one is present, gets the message id
        // after the activity has been started.
        if (com.taobao.message.kit.ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            com.taobao.message.kit.ConfigManager.getInstance()
                    .getMessageUTTrackProvider()
                    .c(intent.getStringExtra("messageId"));
        }
    }
}

/*
 * Turns one pushed intent into a new-message event. It reads message details from the extras,
 * resolves the current account identifier, finds the message data source registered for that
 * identifier, and dispatches an event that carries the message ids in pull sync mode. When no data
 * source exists for the identifier it stops before dispatching or tracking. Tracking of the push
 * runs afterwards, and only if a tracking provider is configured.
 */
package com.taobao.message.ripple.channel;

import android.content.Intent;
import android.taobao.windvane.util.d_2;
import android.util.Log;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;

import java.util.HashMap;

final class MessagePushTask extends BaseTask2 {
    @Override
    public final void run() {
        // getStringExtra returns null for an absent extra, so the Code values and the tracking
        // arguments below may wrap or carry null.
        final String sessionViewId = this.intent.getStringExtra("sessionViewId");
        final String messageId = this.intent.getStringExtra("messageId");
        this.intent.getStringExtra("userId");
        final String sellerId = this.intent.getStringExtra("sellerId");
        final String buyerUserId = this.intent.getStringExtra("buyerUserId");
        final String sendTime = this.intent.getStringExtra("sendTime");
        final String direction = this.intent.getStringExtra("direction");
        this.intent.getIntExtra("namespaceId", 1);
        this.intent.getIntExtra("accountTypeId", 1);
        // Without a login adapter, this initial value is kept and passed to getDataSource.
        String identifier = "";
        if(ConfigManager.getInstance().getLoginAdapter() != null) {
            identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        }
        final RippleMessageDataSource messageDatasource = RippleDataSourceRegistry.getInstance().getDataSource(RippleMessageDataSource.class, identifier);
        if (messageDatasource == null) {
            d_2.l(Log.INFO, "MessagePushReceiver", "onReceive: messageDatasource is null, identifier=" + identifier);
            return;
        }
        // Locking on the data source serializes this dispatch with any other code that
        // synchronizes on the same instance.
        synchronized (messageDatasource) {
            final Event pushMessageEvent = new Event<>();
            pushMessageEvent.type = EventType.MessageChangedTypeNew.name();
            pushMessageEvent.name = "newMessageFromAgoo";
            final HashMap<String, Object> eventContentMessage = new HashMap<>();
            eventContentMessage.put("sessionViewId", new Code(sessionViewId));
            eventContentMessage.put("messageId", new Code(messageId));
            eventContentMessage.put("identifier", identifier);
            // Only the two ids, the identifier and the pull sync mode go into the event content;
            // the message body is not carried.
            eventContentMessage.put("syncModeType", "pull");
            pushMessageEvent.content = eventContentMessage;
            messageDatasource.dispatchEvent(pushMessageEvent);
        }
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            ConfigManager.getInstance().getMessageUTTrackProvider().trackPushMessage(messageId, sendTime, direction, buyerUserId, sellerId);
        }
    }

    /**
     * Set once in the constructor and read later when run executes.
     */
    final Intent intent;

    MessagePushTask(final Intent intent) {
        super();
        this.intent = intent;
    }
}

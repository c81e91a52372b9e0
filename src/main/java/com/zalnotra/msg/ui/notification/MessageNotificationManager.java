/*
 * Decides which synced or pushed messages become system notifications, then shows them. A lazily
 * created singleton keeps an ordered list of message filters, and shouldNotify lets a message
 * through only when no filter rejects it. A SyncEventListener is attached for each account
 * identifier that has an event dispatcher. It drops the user's own messages and filtered ones, and
 * during a first sync after start it caps how many notifications appear. Each message that passes
 * goes to NotificationFactory, which creates and shows the notification.
 */
package com.zalnotra.msg.ui.notification;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.zalnotra.msg.ui.notification.filter.MessageFilter;
import com.zalnotra.msg.ui.notification.filter.PushStatusFilter;
import com.zalnotra.msg.ui.notification.filter.RejectAllFilter;
import com.zalnotra.msg.ui.notification.filter.SendTimeFilter;
import com.zalnotra.msg.ui.notification.notify.NotificationFactory;
import com.zalnotra.msg.ui.util.LazadaTimeStampManager;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 消息通知管理器
 */

public final class MessageNotificationManager {
    /**
     * Checked in insertion order by shouldNotify; the constructor puts a PushStatusFilter first.
     */
    private ArrayList<MessageFilter> filters;
    private static MessageNotificationManager instance;
    private IMessageNotificationDataProvider dataProvider;
    /**
     * Read by each SyncEventListener when it handles a sync event; only when this is true can a
     * sync flagged as first be merged and capped.
     */
    private boolean delayFirstSync = false;

    /**
     * Turning the flag on also appends a SendTimeFilter, and each call with true appends another
     * one. Calling with false only clears the flag and leaves any filter already added.
     */
    public void setDelayFirstSyncNotification(boolean delayFirstSync) {
        this.delayFirstSync = delayFirstSync;
        if (delayFirstSync) {
            ArrayList arrayList = this.filters;
            ConfigurableInfoProvider configInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
             // Defaults to 172800 seconds, which is two days. The config value is read as seconds
             // too, since it is multiplied by 1000 below.
             int timeStamp=60*60*24*2;
            int timeStampCopy=timeStamp;
            String timeStampStr = configInfoProvider.d("message_push_switch", "timeout", String.valueOf(60*60*24*2));
            // A value that is not an integer, such as "2d", keeps the two-day default instead of
            // failing.
            try {
                timeStamp = Integer.valueOf(timeStampStr);
            } catch (Exception e) {
            timeStamp=timeStampCopy;
            }
            // The cast to long comes before the multiply, so large second counts don't overflow
            // int; 172800 becomes 172800000 ms.
            arrayList.add(new SendTimeFilter((long)timeStamp*1000));
        }
    }

    /**
     * Private, so the instance can only come from getInstance; the PushStatusFilter is always the
     * first filter.
     */
    private MessageNotificationManager() {
        this.filters = new ArrayList();
        this.filters.add(new PushStatusFilter());
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static MessageNotificationManager getInstance() {
        if (instance == null) {
            synchronized (MessageNotificationManager.class) {
                if (instance == null) {
                    instance = new MessageNotificationManager();
                }
            }
        }

        return instance;
    }

    /**
     * Ignores a filter equal to one already present, so filters keep the order of their first
     * registration.
     */
    public final synchronized void addFilter(MessageFilter filter) {
        if (this.filters.contains(filter)) {
            return;
        }

        this.filters.add(filter);
    }

    /**
     * Returns true unless a filter rejects the message. The loop walks the filters in order, skips
     * null entries and stops at the first whose accept returns false. For example, with
     * [PushStatusFilter, SendTimeFilter], a message accepted by the first and rejected by the
     * second gives false. An empty list gives true.
     */
    public final synchronized boolean shouldNotify(MessageModel message) {
        if (this.filters.isEmpty()) {
            return true;
        }

        Iterator iterator = this.filters.iterator();

        MessageFilter filter;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            filter = (MessageFilter) iterator.next();
        } while (filter == null || filter.accept(message));

        return false;
    }

    public final synchronized void removeFilter(RejectAllFilter filter) {
        this.filters.remove(filter);
    }

    /**
     * The list is cast to String elements, so any other element type throws ClassCastException
     * during the loop. An identifier with no EventDispatcher2 service is neither listened to nor
     * recorded, so a later refreshIdentities call tries it again.
     */
    public final void registerEventListeners(ArrayList identifiers) {
        for (String identifier : (ArrayList<String>) identifiers) {
            com.taobao.message.common.inter.service.event.EventDispatcher2 eventService = com.taobao.message.kit.core.MessageServiceRegistry.getInstance()
                    .getService(com.taobao.message.common.inter.service.event.EventDispatcher2.class, identifier);
            if (eventService != null) {
                eventService.addListener(new SyncEventListener(identifier));
                // Recorded so that refreshIdentities won't attach a second listener to the same
                // dispatcher.
                registeredIdentifiers.add(identifier);
            }
        }
    }

    /** The identifiers whose sync events are listened to. */
    private final java.util.Set<String> registeredIdentifiers = new java.util.HashSet<>();

    /** Listens to the sync events of each account (registerEventListeners). */
    public final void registerSyncListeners(ArrayList<String> identifiers) {
        registerEventListeners(identifiers);
    }

    /** After a login or logout: listens to the accounts kept that are not listened to yet. */
    public final void refreshIdentities(ArrayList<String> identifiers) {
        ArrayList<String> added = new ArrayList<>();
        for (String identifier : identifiers) {
            // Null identifiers and identifiers already recorded are skipped, so only new accounts
            // get a listener. Nothing is removed for accounts that are no longer in the list.
            if (identifier != null && !registeredIdentifiers.contains(identifier)) {
                added.add(identifier);
            }
        }
        registerEventListeners(added);
    }

    /**
     * One listener per account identifier. Its identity fields and merge settings are fixed when
     * it is built, and its merge window counts from that moment.
     */
    private final class SyncEventListener implements EventListener {
        /**
         * These defaults are replaced in the constructor by config values, or by the same defaults
         * when parsing fails.
         */
        private int maxPushCount = 3;
        private int mergeWindowMs = 30000;
        /**
         * Sender ids already notified during the first-sync merge window. The list only grows and
         * is only consulted while the window is open.
         */
        private ArrayList pushedSessionIds = new ArrayList();
        private String eventName;
        private int accountType;
        private String userId;
        private long startTimeMillis = 0L;

        public SyncEventListener(String eventName) {
            this.eventName = eventName;
            ConfigManager.getInstance().getLoginAdapter().b();
            // The account type is fixed at 1 and the user id is read once. A message is treated as
            // the user's own only if it matches these construction-time values.
            this.accountType = 1;
            this.userId = ConfigManager.getInstance().getLoginAdapter().getUserId();
            ConfigurableInfoProvider configInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
            int mergeW = 30;
            int mergeWCopy = mergeW;
            // The default is "30" (30000 ms divided by 1000), so merge_time is given in seconds.
            String mergeTime = configInfoProvider.d("message_push_switch", "merge_time", String.valueOf(TimeUnit.SECONDS.toMillis(30L) / 1000));

            try {
                mergeW = Integer.valueOf(mergeTime).intValue();
            } catch (Exception e) {
            mergeW=mergeWCopy;
            }

            int mgW = mergeW;
            // Converts seconds to milliseconds: a merge_time of "45" gives 45000, and a
            // non-numeric value keeps 30 seconds.
            this.mergeWindowMs = (int)TimeUnit.SECONDS.toMillis((long)mgW);
            ConfigurableInfoProvider configInfoProvider2 = ConfigManager.getInstance().getConfigurableInfoProvider();
            int mergeC = 3;
            int mergeCCopy = mergeC;
            // merge_count caps how many distinct senders get a notification within the window; a
            // non-numeric value keeps 3.
            String str = configInfoProvider2.d("message_push_switch", "merge_count", String.valueOf(3));
            try {
                mergeC = Integer.valueOf(str).intValue();
            } catch (Exception e) {
            mergeC=mergeCCopy;
            }
            this.maxPushCount = mergeC;
            // Start of the merge window, taken from LazadaTimeStampManager, the same time source
            // onEvent compares against.
            this.startTimeMillis = LazadaTimeStampManager.getInstance().getCurrentTimeStamp();
        }

        /**
         * Handles two event kinds: sync batches of content nodes, and notification events that
         * carry message models directly. Any other event is ignored, and an empty or null content
         * list shows nothing.
         */
        public void onEvent(Event<?> event) {
            boolean firstSync = true;
            if(TextUtils.equals(EventType.MessageChangedTypeNew.name(), event.type) && TextUtils.equals("newMessageFromSync", event.name) ) {
                int level = 1;
                d_2.l(level, "MessageNotificationManager", "messageFromSync, event = " + event);

                List nodeList = (List)event.content;
                if(nodeList != null && !nodeList.isEmpty()) {
                    d_2.k("MessageNotificationManager", new Object[]{"messageFromSync, size = ", nodeList.size()});

                    // First-sync handling applies only when the manager's delayFirstSync is on and
                    // the event's arg1 is Boolean true. Any other arg1, including null, counts as
                    // a normal sync.
                    if(!MessageNotificationManager.this.delayFirstSync || !(event.arg1 instanceof Boolean) || !((Boolean)event.arg1).booleanValue()) {
                        firstSync = false;
                    }

                    d_2.l(level, "MessageNotificationManager", "messageFromSync, first sync :" + firstSync);

                    Iterator iterator = nodeList.iterator();

                    while(true) {
                        ContentNode node;
                        // The nested loops skip nodes that are not message nodes or whose entity
                        // data is null or not a MessageModel. They return once the list is used
                        // up.
                        do {
                            do {
                                do {
                                    if(!iterator.hasNext()) {
                                        return;
                                    }

                                    node = (ContentNode)iterator.next();
                                } while(!node.isMessageNode());
                            } while(node.getEntityData() == null);
                        } while(!(node.getEntityData() instanceof MessageModel));

                        MessageModel message = (MessageModel)node.getEntityData();
                        // Messages sent by this user (same account type and sender id) and
                        // messages a filter rejects never produce a notification.
                        if(this.accountType == message.getSenderAccountType() && TextUtils.equals(this.userId, message.getSenderId()) || !MessageNotificationManager.this.shouldNotify(message)) {
                            continue;
                        }

                        // 首次同步的合并窗口内，限制推送数量并跳过同一发送者的重复推送
                        if(firstSync && LazadaTimeStampManager.getInstance().getCurrentTimeStamp() - this.startTimeMillis < (long)this.mergeWindowMs) {
                            // Example with maxPushCount 3 and senders A, A, B, C, D inside the
                            // window: A is shown, the second A is skipped as a repeat, B and C are
                            // shown, and D is dropped because three senders are already recorded.
                            // Outside the window, or outside a first sync, every message passes
                            // this step.
                            if(this.pushedSessionIds.size() >= this.maxPushCount) {
                                d_2.l(level, "MessageNotificationManager", "messageFromSync, 首次启动会话push数超过3个");
                                continue;
                            }

                            if(this.pushedSessionIds.contains(message.getSenderId())) {
                                d_2.l(level, "MessageNotificationManager", "messageFromSync, 首次启动会话id重复push");
                                continue;
                            }

                            this.pushedSessionIds.add(message.getSenderId());
                        }

                        // The node's parent code and this listener's account identifier go to
                        // NotificationFactory along with the message.
                        NotificationFactory.create(node.getParentCode(), message, this.eventName).show();
                    }
                }
            } else if(TextUtils.equals(EventType.NotificationEventType.name(), event.type)) {
                int level = 2;
                d_2.l(level, "MessageNotificationManager", "messageFromSync, event = " + event);

                // Here the content holds MessageModel objects directly, and there is no first-sync
                // merging; own and filtered messages are still skipped.
                List messages = (List)event.content;
                if(messages != null && !messages.isEmpty()) {
                    Iterator iterator = messages.iterator();

                    while(true) {
                        MessageModel message;
                        do {
                            if(!iterator.hasNext()) {
                                return;
                            }

                            message = (MessageModel)iterator.next();
                        } while(this.accountType == message.getSenderAccountType() && TextUtils.equals(this.userId, message.getSenderId()) || !MessageNotificationManager.this.shouldNotify(message));

                        // Uses the message's session code, where the sync branch uses the node's
                        // parent code.
                        NotificationFactory.create(message.getSessionCode(), message, this.eventName).show();
                    }
                }
            }

        }
    }

    public IMessageNotificationDataProvider getMessageNotificationDataProvider() {
        return this.dataProvider;
    }

    /**
     * Holds a single provider; a new call replaces the old one, and the getter returns null until
     * one is set.
     */
    public void setMessageNotificationDataProvider(IMessageNotificationDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
}

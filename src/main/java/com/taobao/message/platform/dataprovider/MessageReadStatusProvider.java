/*
 * Tracks the read state of message nodes in a list. trackNodes collects the session codes of
 * status-0 messages and refreshes those sessions through the session data source. For messages the
 * logged-in user sent, it writes a toMessageReadStatus of 2 or 1 into the message ext, using the
 * peer's read position. For received messages, it keeps the latest unread send time per session
 * and posts it with a put-range-read-offset request. onStart registers a listener on the
 * identifier's EventDispatcher2 and onStop removes it; the listener redoes the own-message status
 * for session update events and returns the changed nodes to the MessageDataProvider.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeHelper;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.mtop.putrangeoffset.PutRangeReadOffsetRequest;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：处理消息列表中消息的已读、未读状态
 *
 * 主要做了2件事情
 * 1、对方发来的未读消息：通过注册的put_range_offset接口上报会话已读位置
 * 2、通过EventListener监听session的更新事件，更新自己所发消息的对方已读状态
 */
public final class MessageReadStatusProvider implements NodeDataListener {
    /**
     * Supplies the message nodes the listener checks against updated sessions and receives the
     * nodes whose status changed.
     */
    private MessageDataProvider provider;

    /**
     * Returns the list it was given on every path; all changes are made in place on each
     * MessageModel's ext map. A null or empty list is returned at once and no request is sent.
     */
    @Override
    public final List<ContentNode> trackNodes(final List<ContentNode> trackNodes, final CallContext context) {
        //收集未读消息的sessionCode，获取对应会话
        if (null != trackNodes && !trackNodes.isEmpty()) {
            // Holds one code per qualifying message, so a session with several unread messages
            // appears several times; the list is passed on as is.
            List<Code> sessionCodes = new ArrayList<>();
            for (ContentNode item : trackNodes) {
                // Skips session nodes and any node whose entity is not a MessageModel.
                if (!item.isMessageNode() || null == item.getEntityData() || !(item.getEntityData() instanceof MessageModel)) {
                    continue;
                }
                MessageModel message = (MessageModel) item.getEntityData();
                // Only messages with status 0 and a session code count. The second pass uses the
                // same filter, so both passes see the same messages.
                if (message.getStatus() != 0 ||
                        null == message.getSessionCode()) {
                    continue;
                }
                sessionCodes.add(message.getSessionCode());
            }
            // The data source is picked by the call context's identifier, and the refreshed
            // sessions it returns drive the rest of the method.
            RippleSessionDataSource dataSource = RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, context.getIdentifier());
            List<SessionModel> sessionModels = dataSource.updateSessions(new ArrayList(sessionCodes), context);
            // With no refreshed sessions there is nothing to compare, so the ext maps stay
            // untouched and no offset is posted.
            if (null == sessionModels || sessionModels.isEmpty()) {
                return trackNodes;
            }
            android.taobao.windvane.util.d_2.l(1, "MessageStatus", "updateMessageStatus");
            //根据会话数据更新消息已读状态
            Map<Code, SessionModel> localSessions = new HashMap<>();
            for (SessionModel item : sessionModels) {
                localSessions.put(item.getSessionCode(), item);
            }
            Map<Code, Long> rangeReadTime = new HashMap<>();
            LoginProvider loginAdapter = ConfigManager.getInstance().getLoginAdapter();
            // The user id is read after checkLogin. It is compared with each message's sender id
            // to split own and received messages.
            loginAdapter.checkLogin();
            String currentUserId = ConfigManager.getInstance().getLoginAdapter().getUserId();
            for (ContentNode item : trackNodes) {
                if (!item.isMessageNode() || null == item.getEntityData() || !(item.getEntityData() instanceof MessageModel)) {
                    continue;
                }
                MessageModel message = (MessageModel) item.getEntityData();
                if (message.getStatus() != 0 ||
                        null == message.getSessionCode()) {
                    continue;
                }
                SessionModel session = localSessions.get(message.getSessionCode());
                if (null == session) {
                    continue;
                }
                // A message counts as the user's own only when the sender id matches and the
                // sender account type is 1. Every other message, including one from the same id
                // with another account type, takes the received branch.
                if (TextUtils.equals(currentUserId, message.getSenderId()) &&
                        1 == message.getSenderAccountType()) {
                    //当前用户发送的消息
                    Long peerReadTime = android.taobao.windvane.util.WvUtils.getLongValue(session.getSessionData(), "toPosition", -2L);
                    Long messageSendtime = message.getSendTime();
                    if (peerReadTime != -2L) {
                        // Example: with toPosition 1000, a message sent at 900 gets 2 and a
                        // message sent at 1200 gets 1. A send time equal to the read position
                        // counts as read.
                        int toMessageReadStatus = peerReadTime >= messageSendtime ? 2 : 1;

                        // The ext map is created on first use so the status has somewhere to go.
                        if (message.getExt() == null) {
                            message.setExt(new HashMap<>());
                        }
                        // Stored as the string "2" or "1". Here it is always overwritten, while
                        // the listener writes only when the value changes.
                        message.getExt().put("toMessageReadStatus", String.valueOf(toMessageReadStatus));
                    }
                } else {
                    //对方发送的消息
                    long localReadTime = android.taobao.windvane.util.WvUtils.getLongByKey("localReadTime", session.getLocalData());
                    // Example: with localReadTime 500 and messages sent at 600 and 800 in one
                    // session, rangeReadTime ends at 800. A message sent at 400 adds nothing.
                    if (localReadTime < message.getSendTime()) {
                        //写发送时间
                        Long originTime = rangeReadTime.get(session.getSessionCode());
                        // Keeps only the largest send time per session, whatever order the nodes
                        // come in.
                        if (null == originTime || originTime < message.getSendTime()) {
                            rangeReadTime.put(session.getSessionCode(), message.getSendTime());
                        }
                    }
                }
            }
            // Checked after the ext updates are done. It throws whenever the api name is empty,
            // even when rangeReadTime holds no session.
            String api = (String) com.google.android.gms.internal.icing.a_2.b("put_range_offset_api_key");
            if (TextUtils.isEmpty(api)) {
                throw new IllegalStateException("putRangeOffsetApi not registered");
            }
            // Sends one request per session, each carrying that session's latest unread send time.
            for (Map.Entry<Code, Long> item : rangeReadTime.entrySet()) {
                SessionModel sessionModel = localSessions.get(item.getKey());
                // The account type falls back to 0 when the session target lacks userAccountType.
                Integer senderAccountType = android.taobao.windvane.util.WvUtils.getIntValue(0, sessionModel.getTarget(), "userAccountType");
                String toUserId = android.taobao.windvane.util.WvUtils.getStringValue(sessionModel.getTarget(), "targetId");
                // A session with no account type or target id gets no request. When the check on
                // the next line passes, it throws instead of skipping.
                if (senderAccountType == 0 || TextUtils.isEmpty(toUserId)) {
                    if (com.alibaba.motu.tbrest.utils.e_2.v()) {
                        throw new IllegalStateException(com.ali.ha.fulltrace.a_2.a("session ").append(sessionModel.toString()).append(" accountType or accountId is null").toString());
                    }
                    continue;
                }
                // The ext map tells the request which peer, by id and account type, the offset
                // refers to.
                Map<String, Object> ext = new HashMap<>();
                ext.put("toUserId", toUserId);
                ext.put("toUserType", senderAccountType);
                PutRangeReadOffsetRequest offsetRequest = new PutRangeReadOffsetRequest();
                offsetRequest.setAPI_NAME(api);
                offsetRequest.setSessionId(SessionCodeHelper.toSessionId(item.getKey()));
                // The timestamp is the latest send time found beyond the local read time, sent as
                // the new read position.
                offsetRequest.setTimestamp(item.getValue());
                offsetRequest.setExt(ext);
                // Executed through callback slot 1. The response goes to an UpdateReadTimeCallback
                // built from the session, its map entry and the call context.
                CallbackRegistry.getInstance().getCallback(1)
                        .execute(offsetRequest.toRequestMap(), new UpdateReadTimeCallback(sessionModel, item, context));
            }
        }
        return trackNodes;
    }

    /**
     * The identifier picks the EventDispatcher2 used by onStart and onStop. No listener exists
     * until onStart runs.
     */
    public MessageReadStatusProvider(MessageDataProvider provider, String identifier) {
        this.provider = provider;
        this.identifier = identifier;
    }

    private EventListener listener;
    private String identifier;

    @Override
    public final void onStop() {
        // Safe to call repeatedly. The field is cleared even when no dispatcher is found, so the
        // next onStart creates a fresh listener.
        if (null != listener) {
            EventDispatcher2 eventDispatcher2 = MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier);
            if (null != eventDispatcher2) {
                eventDispatcher2.removeListener(listener);
            }
            listener = null;
        }
    }

    @Override
    public final void onStart() {
        // Keeps a single listener per instance. If no dispatcher is registered, the listener is
        // still stored, and later onStart calls do nothing until onStop clears it.
        if (null == listener) {
            listener = new ReadStatusEventListener();
            EventDispatcher2 eventDispatcher2 = MessageServiceRegistry.getInstance().getService(EventDispatcher2.class, identifier);
            if (null != eventDispatcher2) {
                eventDispatcher2.addListener(listener);
            }
        }
    }

    /**
     * Redoes toMessageReadStatus for the user's own messages when sessions change, and ignores
     * received messages.
     */
    private final class ReadStatusEventListener implements EventListener {

        @Override
        public void onEvent(Event<?> event) {
            // Only NodeChangedTypeUpdate events are handled, and their content is cast to a list
            // of nodes.
            if (EventType.NodeChangedTypeUpdate.name().equals(event.type)) {
                List<ContentNode> nodes = (List<ContentNode>) event.content;
                if (nodes == null || nodes.isEmpty()) {
                    return;
                }
                List<SessionModel> sessionList = new ArrayList<>();
                // The set is used to find the held messages that belong to one of the updated
                // sessions.
                Set<Code> sessionCodeSet = new HashSet<>();
                for (ContentNode item : nodes) {
                    if (!item.isSessionNode() || null == item.getEntityData() || !(item.getEntityData() instanceof SessionModel)) {
                        continue;
                    }
                    sessionList.add((SessionModel) item.getEntityData());
                    sessionCodeSet.add(((SessionModel) item.getEntityData()).getSessionCode());
                }
                if (sessionList.isEmpty()) {
                    return;
                }
                // The messages already held by the provider. Nothing is done if the provider holds
                // none.
                List<ContentNode> messageNodes = provider.getDataList();
                //如果当前会话中没有包含这些消息的message，本provider应该不处理
                List<ContentNode> messageList = new ArrayList<>();
                if (null == messageNodes || messageNodes.isEmpty()) {
                    return;
                }
                for (ContentNode item : messageNodes) {
                    if (!item.isMessageNode() || null == item.getEntityData() || !(item.getEntityData() instanceof MessageModel)) {
                        continue;
                    }
                    // Keeps only messages whose session code is among the updated sessions.
                    if (sessionCodeSet.contains(((MessageModel) item.getEntityData()).getSessionCode())) {
                        messageList.add(item);
                    }
                }
                if (messageList.isEmpty()) {
                    return;
                }
                CallContext context = CallContext.create(identifier);
                Map<Code, SessionModel> localSessions = new HashMap<>();
                for (SessionModel item : sessionList) {
                    localSessions.put(item.getSessionCode(), item);
                }
                Map<Code, Long> rangeReadTime = new HashMap<>();
                List<ContentNode> updateNodes = new ArrayList<>();
                LoginProvider loginAdapter = ConfigManager.getInstance().getLoginAdapter();
                loginAdapter.checkLogin();
                String currentUserId = ConfigManager.getInstance().getLoginAdapter().getUserId();
                // Uses the same filters and own-message test as trackNodes, but only the
                // own-message branch does any work here.
                for (ContentNode item : messageList) {
                    if (!item.isMessageNode() || null == item.getEntityData() || !(item.getEntityData() instanceof MessageModel)) {
                        continue;
                    }
                    MessageModel message = (MessageModel) item.getEntityData();
                    if (message.getStatus() != 0 ||
                            null == message.getSessionCode()) {
                        continue;
                    }
                    SessionModel session = localSessions.get(message.getSessionCode());
                    if (null == session) {
                        continue;
                    }
                    if (TextUtils.equals(currentUserId, message.getSenderId()) &&
                            1 == message.getSenderAccountType()) {
                        //当前用户发送的消息
                        Long peerReadTime = android.taobao.windvane.util.WvUtils.getLongValue(session.getSessionData(), "toPosition", -2L);
                        Long messageSendtime = message.getSendTime();
                        if (peerReadTime != -2L) {
                            int toMessageReadStatus = peerReadTime >= messageSendtime ? 2 : 1;
                            if (message.getExt() == null) {
                                message.setExt(new HashMap<>());
                            }
                            // A missing or unreadable value is read as -1, so the first status
                            // always counts as a change. Example: a stored "1" with a new value of
                            // 2 is rewritten and the node is collected; a stored "2" with a new
                            // value of 2 is skipped.
                            if (android.taobao.windvane.util.WvUtils.getIntValue(-1, message.getExt(), "toMessageReadStatus") != toMessageReadStatus) {
                                message.getExt().put("toMessageReadStatus", String.valueOf(toMessageReadStatus));
                                updateNodes.add(item);
                            }
                        }
                    }
                }
                // Passes only the nodes whose status changed, which may be an empty list.
                provider.setDataList(updateNodes);
            }
        }
    }
}

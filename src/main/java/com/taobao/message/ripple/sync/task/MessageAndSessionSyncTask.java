/*
 * Writes one batch of synced sessions and messages to the local data sources and reports the
 * outcome to a SyncAttempt. SyncBizFilter creates the task and fills it through addMessage and
 * addSession, which sort each model into one of four lists. execute then saves the sessions,
 * stores the highest session version, and runs handleMessages over the three message buckets in a
 * fixed order. Each stage writes tracking logs before and after the database write, posts change
 * events when enabled, and reports success or failure to the monitors. The attempt is marked
 * succeeded only when every stage succeeds; otherwise it is marked for retry.
 */
package com.taobao.message.ripple.sync.task;

import android.os.SystemClock;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.JsonUtils;
import android.taobao.windvane.util.MapUtils;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.android.dinamic.SyncStageMonitor;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.kit.monitor.utim.UTMonitorTracker;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleMessageDataSource;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.ripple.datasource.SyncTimestampStore;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.track.SyncTrackLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 批量处理类型的task,处理一批同类消息
 */
public final class MessageAndSessionSyncTask extends BaseTask {

    /**
     * Messages added with isFirstSync false, whatever their hasMore flag. They are handled first,
     * with both event flags false.
     */
    private ArrayList messages = new ArrayList<>();
    /**
     * First-sync messages with hasMore false. They are handled second, with isFirstSync true and
     * hasMore false.
     */
    private ArrayList firstSyncMessages = new ArrayList<>();
    /**
     * First-sync messages with hasMore true. They are handled last, with both flags true, and only
     * if the two earlier buckets succeeded.
     */
    private ArrayList hasMoreMessages = new ArrayList<>();
    /**
     * Sessions are saved in execute before any message bucket is handled.
     */
    private ArrayList sessions = new ArrayList<>();
    /**
     * When false, the new-message and session-update events are suppressed. Recall events are
     * still posted.
     */
    private boolean shouldPostEvent = true;

    /**
     * Builds one tracking entry of type "msg" keyed by message id. MessageTrackTask also uses it
     * for its per-message logs.
     */
    static JSONObject messageTrackJson(MessageModel messageModel) {
        JSONObject jsonObject = JsonUtils.create("type", "msg");
        jsonObject.put("id", messageModel.getMessageId());
        return jsonObject;
    }

    /**
     * The id joins the session id and the server time with "$". For example, session s1 at server
     * time 42 gives "s1$42", so two updates of the same session get different ids.
     */
    static JSONObject sessionTrackJson(SessionModel sessionModel) {
        JSONObject jsonObject = JsonUtils.create("type", "session");
        jsonObject.put("id", sessionModel.getSessionId() + "$" + sessionModel.getServerTime());
        return jsonObject;
    }

    /**
     * Writes one aggregate log for the whole list, then queues per-message realtime logs. Both
     * carry the same fresh trace id, which links the two kinds of log. A null or empty list logs
     * nothing.
     */
    private static void trackMessages(SyncContext syncContext, String step, ArrayList<MessageModel> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        String traceId = String.valueOf(AppUtils.newTraceId());
        JSONArray entries = new JSONArray();
        if (!messageList.isEmpty()) {
            Iterator<MessageModel> it = messageList.iterator();
            while (it.hasNext()) {
                MessageModel next = it.next();
                JSONObject jsonObject = JsonUtils.create("type", "msg");
                jsonObject.put("id", next.getMessageId());
                entries.add(jsonObject);
            }
        }
        SyncTrackLogger.utLog(syncContext, step, traceId, entries.toJSONString());
        // The per-message logging runs later on Coordinator. It holds this same list, which is
        // handled again at the "insert_db" step.
        Coordinator.post(new MessageTrackTask(messageList, syncContext, step, traceId));
    }

    /**
     * Works like trackMessages, but also returns early when syncContext is null.
     */
    private static void trackSessions(SyncContext syncContext, String step, ArrayList<SessionModel> sessionList) {
        if (syncContext == null || sessionList == null || sessionList.isEmpty()) {
            return;
        }
        String traceId = String.valueOf(AppUtils.newTraceId());
        JSONArray entries = new JSONArray();
        if (!sessionList.isEmpty()) {
            Iterator<SessionModel> it = sessionList.iterator();
            while (it.hasNext()) {
                entries.add(sessionTrackJson(it.next()));
            }
        }
        SyncTrackLogger.utLog(syncContext, step, traceId, entries.toJSONString());
        Coordinator.post(new SessionTrackTask(sessionList, syncContext, step, traceId));
    }

    /**
     * Returns true for a null or empty bucket, so empty buckets never break the message chain in
     * execute. Otherwise the result is true only when a message data source is registered for the
     * current login identifier and updateMessages returns true.
     */
    private boolean handleMessages(ArrayList<MessageModel> messageList, boolean isFirstSync, boolean hasMore) {
        DisplayUtils.log(2, "MessageSync", "begin handleMessages");
        if (messageList != null && !messageList.isEmpty()) {
            trackMessages(getSyncContext(), "detail_data_receive", messageList);
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext create = CallContext.create(identifier);
            boolean success = false;
            long startTime = SystemClock.elapsedRealtime();
            RippleMessageDataSource rippleMessageDataSource = RippleDataSourceRegistry.getInstance().get(RippleMessageDataSource.class, identifier);
            // Messages with status 1 are collected before the write and posted after it as a
            // recall-type event.
            ArrayList recalledMessages = new ArrayList();
            if (rippleMessageDataSource != null) {
                Iterator<MessageModel> it = messageList.iterator();
                while (it.hasNext()) {
                    MessageModel next = it.next();
                    if (next.getStatus() == 1) {
                        recalledMessages.add(next);
                    }
                }
                // This is the only place where success can become true. With no data source, the
                // batch goes straight to the failure branch.
                success = rippleMessageDataSource.updateMessages(messageList, create);
            }
            DisplayUtils.log(1, "MessageSync", "handleMessages success = " + success);
            if (success) {
                // On success, the method records the database time, commits the stage, raises the
                // success alarm and marks each message's source task as succeeded.
                LazUserMtopUtils.recordDbTime(startTime, getTaskId());
                SyncStageMonitor.commitSuccess("constant_sync2DB", getTaskId());
                reportSyncResult("", "", true);
                ArrayList messageCodes = new ArrayList();
                Iterator<MessageModel> it2 = messageList.iterator();
                while (it2.hasNext()) {
                    MessageModel message = it2.next();
                    messageCodes.add(message.getMessageCode());
                    UTMonitorTracker.getInstance().succeedMonitor(message.getFromTaskId());
                }
                trackMessages(getSyncContext(), "insert_db", messageList);
                DisplayUtils.log(2, "MessageSync", "before postEvent, messageCodeList = " + messageCodes);
                // Looks the messages up again by message code. The new-message event carries what
                // listMessages returns, not the input models. If the lookup returns nothing, no
                // event is posted.
                List listMessages = rippleMessageDataSource.listMessages(messageCodes, create);
                if (this.shouldPostEvent && listMessages != null && listMessages.size() > 0) {
                    Event event = new Event();
                    event.type = EventType.MessageChangedTypeNew.name();
                    event.name = "newMessageFromSync";
                    event.content = listMessages;
                    // arg1 and arg2 carry the bucket's isFirstSync and hasMore flags to the
                    // listeners.
                    event.arg1 = isFirstSync;
                    event.arg2 = hasMore;
                    rippleMessageDataSource.postEvent(event);
                }
                // The recall event does not depend on shouldPostEvent. It is sent only if an
                // EventDispatcher2 is registered for the identifier.
                if (recalledMessages.size() > 0) {
                    Event event2 = new Event();
                    event2.type = EventType.MessageChangedTypeRecall.name();
                    event2.content = recalledMessages;
                    if (MessageServiceRegistry.getInstance().get(EventDispatcher2.class, identifier) != null) {
                        MessageServiceRegistry.getInstance().get(EventDispatcher2.class, identifier).postEvent(event2);
                    }
                }
            } else {
                // Any exception while building or sending the failure report is swallowed, so it
                // cannot change the returned false.
                try {
                    StringBuilder step = new StringBuilder("Session_DB insertError: messageDatasource==null?: ");
                    step.append(rippleMessageDataSource == null);
                    step.append(" messages is empty: ");
                    boolean isEmpty = true;
                    if (!messageList.isEmpty()) {
                        isEmpty = false;
                    }
                    step.append(isEmpty);
                    String sb = step.toString();
                    reportSyncResult("Message_DB_Error", sb, false);
                    SyncStageMonitor.commitFail("constant_sync2DB", "Message_DB_Error", sb, getTaskId(), false);
                    Iterator<MessageModel> it3 = messageList.iterator();
                    while (it3.hasNext()) {
                        MessageModel message = it3.next();
                        UTMonitorTracker.getInstance().failMonitor(message.getFromTaskId(), "201", sb, "200");
                    }
                } catch (Exception unused2) {
                }
            }
            return success;
        }
        return true;
    }

    @Override // com.taobao.message.sync.executor.inter.BaseTask
    public final void execute(SyncAttempt syncAttempt) {
        boolean success;
        DisplayUtils.log(2, "MessageSync", "begin handleSessions");
        if (this.sessions != null && !this.sessions.isEmpty()) {
            trackSessions(getSyncContext(), "detail_data_receive", this.sessions);
            ArrayList sessionCodes = new ArrayList();
            Iterator<SessionModel> it = this.sessions.iterator();
            while (it.hasNext()) {
                sessionCodes.add(it.next().getSessionCode());
            }
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            CallContext create = CallContext.create(identifier);
            // Copies each session's "content", "viewModifyTime" and "nonReadNumber" from
            // sessionData into localData. A null localData is replaced with a new map first.
            Iterator<SessionModel> it2 = this.sessions.iterator();
            while (it2.hasNext()) {
                SessionModel next = it2.next();
                Map sessionData = next.getSessionData();
                Map localData = next.getLocalData();
                if (localData == null) {
                    localData = new HashMap();
                    next.setLocalData(localData);
                }
                if (sessionData != null) {
                    localData.put("lastMsgSummry", sessionData.get("content"));
                    localData.put("lastMsgTime", sessionData.get("viewModifyTime"));
                    // The unread count is read through MapUtils.getInt and written back as a
                    // decimal string to both maps, so the two maps hold the same string form.
                    int nonReadNumber = MapUtils.getInt(0, sessionData, "nonReadNumber");
                    localData.put("nonReadNumber", String.valueOf(nonReadNumber));
                    sessionData.put("nonReadNumber", String.valueOf(nonReadNumber));
                }
            }
            long startTime = SystemClock.elapsedRealtime();
            RippleSessionDataSource rippleSessionDataSource = RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, identifier);
            List list;
            DBDataResult saveSessions;
            // success is true only when a data source exists and saveSessions returns a non-null
            // result whose success flag is set. The returned data is the list used for the update
            // event.
            if (rippleSessionDataSource != null && (saveSessions = rippleSessionDataSource.saveSessions(this.sessions, false, create)) != null) {
                success = saveSessions.success;
                list = (List) saveSessions.data;
            } else {
                list = null;
                success = false;
            }
            // store the highest session version seen so far
            SyncTimestampStore store = SyncTimestampStore.getInstance();
            // The load, compare and save run while holding the store's monitor, so they do not
            // interleave with other blocks that lock the same store instance. This runs whether or
            // not the save succeeded.
            synchronized (store) {
                long maxVersion = SyncTimestampStore.loadTimestamp(this.namespace, this.accountType, this.syncDataType);
                for (SessionModel sessionModel : (ArrayList<SessionModel>) this.sessions) {
                    // For example, a stored value of 100 and session versions of 90 and 120 save
                    // 120. If every session version is below 100, 100 is saved again unchanged.
                    long version = MapUtils.getLong("version", sessionModel.getSessionData());
                    if (maxVersion < version) {
                        maxVersion = version;
                    }
                }
                store.saveTimestamp(maxVersion, this.syncDataType, this.namespace, this.accountType);
                DisplayUtils.logValue("SyncSession", "saveMaxSessionVersion: ", maxVersion);
            }
            DisplayUtils.log(2, "MessageSync", "handleSessions success = " + success);
            if (success) {
                LazUserMtopUtils.recordDbTime(startTime, getTaskId());
                SyncStageMonitor.commitSuccess("constant_sync2DB", getTaskId());
                reportSyncResult("", "", true);
                // The update event carries the sessions returned by saveSessions. It is skipped
                // when that list is null or empty, or when shouldPostEvent is false.
                if (this.shouldPostEvent && list != null && !list.isEmpty()) {
                    DisplayUtils.log(2, "MessageSync", "handleSessions postEvent");
                    Event event = new Event();
                    event.type = EventType.SessionChangedTypeUpdate.name();
                    event.name = "updateSessionFromSync";
                    event.content = list;
                    RippleDataSourceRegistry.getInstance().get(RippleSessionDataSource.class, identifier).postEvent(event);
                }
                Iterator<SessionModel> it3 = this.sessions.iterator();
                while (it3.hasNext()) {
                    SessionModel session = it3.next();
                    UTMonitorTracker.getInstance().succeedMonitor(session.getFromTaskId());
                }
                trackSessions(getSyncContext(), "insert_db", this.sessions);
            } else {
                // The failure report is wrapped the same way as in handleMessages, so a reporting
                // error leaves success false.
                try {
                    StringBuilder step = new StringBuilder("Session_DB insertError: sessionDatasource==null?: ");
                    step.append(rippleSessionDataSource == null);
                    step.append(" sessions is empty: ");
                    step.append(this.sessions == null || this.sessions.isEmpty());
                    String sb = step.toString();
                    reportSyncResult("Session_DB_Error", sb, false);
                    SyncStageMonitor.commitFail("constant_sync2DB", "Session_DB_Error", sb, getTaskId(), false);
                    Iterator<SessionModel> it4 = this.sessions.iterator();
                    while (it4.hasNext()) {
                        SessionModel session = it4.next();
                        UTMonitorTracker.getInstance().failMonitor(session.getFromTaskId(), "201", sb, "200");
                    }
                } catch (Exception unused) {
                }
            }
        } else {
            success = true;
        }
        // The non-short-circuit & always runs the message buckets, even after sessions fail.
        // The && chain stops at the first failing bucket. The attempt succeeds only if sessions and
        // the whole message chain succeed.
        boolean done = success & (handleMessages(this.messages, false, false) && handleMessages(this.firstSyncMessages, true, false) && handleMessages(this.hasMoreMessages, true, true));
        // With a null attempt, the work still runs but the outcome is not recorded anywhere.
        if (syncAttempt != null) {
            if (done) {
                syncAttempt.markSucceeded();
            } else {
                syncAttempt.markRetry();
            }
        }
    }

    /**
     * Chooses whether change events are posted after successful writes. SyncBizFilter always
     * passes true.
     */
    public MessageAndSessionSyncTask(boolean shouldPostEvent) {
        this.shouldPostEvent = shouldPostEvent;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints the sizes of all four lists, but the contents of only messages and sessions.
        StringBuilder builder = UtTrackHelper.newBuilder("MessageAndSessionTask{ messageSize = ");
        builder.append(this.messages.size());
        builder.append(" firstSyncMessagesSize = ");
        builder.append(this.firstSyncMessages.size());
        builder.append(" hasMoreMessagesSize = ");
        builder.append(this.hasMoreMessages.size());
        builder.append(",sessionSize = ");
        builder.append(this.sessions.size());
        builder.append(" messages=");
        builder.append(this.messages);
        builder.append(", sessions=");
        builder.append(this.sessions);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Success and failure both go to the same alarm key. Only failures carry an error code and
     * message.
     */
    private static void reportSyncResult(String errorCode, String errorMsg, boolean success) {
        if (success) {
            ChameleonDimens.alarmSuccess("constant_sync_mtop_success_to_db");
        } else {
            ChameleonDimens.alarmFail("constant_sync_mtop_success_to_db", errorCode, errorMsg);
        }
    }

    /**
     * Routes the message by its flags. isFirstSync false goes to messages; true with hasMore goes
     * to hasMoreMessages; true without hasMore goes to firstSyncMessages. fromTaskId is kept so
     * the monitors can report per source task.
     */
    public final void addMessage(MessageModel messageModel, boolean isFirstSync, boolean hasMore, String fromTaskId) {
        if (messageModel != null) {
            messageModel.setFromTaskId(fromTaskId);
        }
        ArrayList target = this.messages;
        if (isFirstSync) {
            if (hasMore) {
                target = this.hasMoreMessages;
            } else {
                target = this.firstSyncMessages;
            }
        }
        target.add(messageModel);
    }

    /**
     * sessionModel must not be null, since it is dereferenced before it is added.
     */
    public final void addSession(SessionModel sessionModel, String fromTaskId) {
        sessionModel.setFromTaskId(fromTaskId);
        this.sessions.add(sessionModel);
    }
}

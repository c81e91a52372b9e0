/*
 * Connects stored inbox rows to MixInbox objects. Incoming messages are grouped by session key and
 * turned into a single segment covering all of their send times. That segment is then merged into
 * the inbox of each session and the changed inboxes are written back in one batch. For queries,
 * the helper loads an inbox, picks a segment by timestamp (or the newest one) and filters a given
 * message list against it. Rows are changed through MixInboxDaoWrapper, which holds the
 * identifier, and each MixInbox is stored as its key plus its JSON.
 */
package com.taobao.message.ripple.segment.helper;

import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.SessionCodeHelper;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.db.dao.MixInboxDaoWrapper;
import com.taobao.message.ripple.segment.MixInbox;
import com.taobao.message.ripple.segment.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对list inbox的增删改查
 */
public final class MixInboxHelper {

    private MixInboxDaoWrapper dao;

    public MixInboxHelper(String identifier) {
        this.dao = new MixInboxDaoWrapper(identifier);
    }

    //=======================================================================
    //  inbox操作
    //=======================================================================

    public final void saveInboxes(ArrayList list) {
        // Writes the given inboxes, replacing any stored rows with the same keys.
        if (list != null && list.size() > 0) {
            dao.replaceBatch(convert2Models(list));
        }
    }

    /**
     * 插入新到消息时推荐使用该方法更新片段和inbox
     */
    public final boolean updateInboxes(List<MessageModel> messages, int type) {
        // Logs the code and send time of each incoming message before any processing.
        for (MessageModel message : messages) {
            d_2.l(2, "MixInboxHelper", message.getMessageCode() + "|" + message.getSendTime());
        }

        // 按session分组消息，并构造出所有消息对应的片段
        ArrayList<MixInbox> inboxes = new ArrayList<>();
        Map<String, List<MessageModel>> session2MsgMap = new HashMap<>();
        for (MessageModel message : messages) {
            String key = SessionCodeHelper.toKey(message.getSessionCode());
            List<MessageModel> list = session2MsgMap.get(key);
            if (list == null) {
                list = new ArrayList<MessageModel>();
                session2MsgMap.put(key, list);
            }
            list.add(message);
        }
        // One segment covers the whole batch. Its range runs from the earliest to the latest send
        // time, and its ids are every session key in the batch. For example, messages from A at
        // 100 and from B at 150 give [100,150] with ids {A,B}, and both inbox A and inbox B
        // receive it.
        Segment segment = null;
        if (!messages.isEmpty()) {
            segment = new Segment();
            long startTime = Long.MAX_VALUE, endTime = Long.MIN_VALUE;
            for (MessageModel message : messages) {
                // A send time of zero or less drops the segment for the whole batch. With a null
                // segment, type 1 clears each inbox's segments, while types 0 and 2 leave existing
                // segments as they are.
                if (message.getSendTime() <= 0) {
                    segment = null;
                    break;
                }
                startTime = message.getSendTime() < startTime ? message.getSendTime() : startTime;
                endTime = message.getSendTime() > endTime ? message.getSendTime() : endTime;
                segment.addId(SessionCodeHelper.toKey(message.getSessionCode()));
            }
            if (segment == null || startTime > endTime || segment.getIdSet() == null || segment.getIdSet().isEmpty()) {
                segment = null;
            } else {
                segment.setStartTime(startTime);
                segment.setEndTime(endTime);
            }
        }

        // 刷新所有的inbox
        for (Map.Entry<String, List<MessageModel>> entry : session2MsgMap.entrySet()) {
            MixInbox inbox = loadInbox(entry.getKey());
            // A missing inbox, or one whose version is not "0", is replaced by a fresh empty inbox
            // under the same key.
            if (inbox == null || !"0".equals(inbox.getVersion())) {
                inbox = MixInbox.ofKey(entry.getKey());
            }
            String beforeJson = inbox.toJson();
            try {// 已包含该片段，无需更新
                // An inbox that already covers the range is left out of the batch write.
                if (inbox.containsSegment(segment)) {
                    continue;
                }
                // 插入
                if (type == 0) {
                    inbox.addSegment(segment);
                } else if (type == 2) {
                    inbox.updateSegment(segment);
                } else if (type == 1) {
                    inbox.resetSegment(segment);
                } else {
                    // Any type other than 0, 1 or 2 skips the inbox, so it is not saved.
                    continue;
                }
            } finally {
                // The finally block also runs on each continue, so every session logs its JSON
                // from before and after, even when nothing changed.
                d_2.l(2, "MixInboxHelper", inbox.hashCode() + "|" + 0 + "|" + segment + "|" + beforeJson + "|" + inbox.toJson());
            }
            inboxes.add(inbox);
        }
        // With nothing to write, the method returns true without calling the DAO. Otherwise the
        // result of the batch replace is returned.
        return inboxes.size() == 0 || dao.replaceBatch(convert2Models(inboxes));
    }

    //=======================================================================
    //  消息查询
    //=======================================================================

    /**
     * 查询某个消息集合组合的多对话在时间点 timestamp 附近的片段
     * 时间戳为负数时取最新的片段
     */
    @Nullable
    public final MessageQueryResult queryMessages(final String mixInboxKey, long timestamp, final List<MessageModel> messages) {
        if (mixInboxKey == null) {
            return null;
        }
        MixInbox inbox = loadInbox(mixInboxKey);
        if (inbox != null) {
            // A negative timestamp selects the newest segment. Any other value selects the segment
            // whose range contains it, if there is one.
            Segment seg = timestamp < 0 ? inbox.getEdgeSegment(FetchType.FetchTypeNew) : inbox.findSegment(timestamp);
            if (seg != null) {
                return buildQueryResult(messages, seg);
            }
        }
        // Reached when no inbox or no matching segment exists. The result then holds only the
        // locally generated messages, and both bounds are -1.
        return buildQueryResult(messages, null);
    }

    private static MessageQueryResult buildQueryResult(final List<MessageModel> messageModels, @Nullable Segment segment) {
        final List<MessageModel> messages = new ArrayList<>();
        if (messageModels != null) {
            for (final MessageModel messageModel : messageModels) {
                // Locally generated messages are always kept. Any other message is kept only if
                // the segment lists its session key and its send time falls within the segment's
                // range.
                if (messageModel.getGenerateFromLocal()) {
                    messages.add(messageModel);
                } else if (segment != null) {
                    String sessionCode = SessionCodeHelper.toKey(messageModel.getSessionCode());
                    if (segment.matchesIdAt(messageModel.getSendTime(), sessionCode)) {
                        messages.add(messageModel);
                    }
                }
            }
        }
        MessageQueryResult result = new MessageQueryResult();
        result.setMessages(messages);
        result.setSegmentStartTime(segment == null ? -1 : segment.getStartTime());
        result.setSegmentEndTime(segment == null ? -1 : segment.getEndTime());
        return result;
    }

    //=======================================================================
    //  维护操作
    //=======================================================================

    public final void clear() {
        dao.deleteAll();
    }

    //=======================================================================
    //  内部私有操作
    //=======================================================================

    private static ArrayList<MixInboxModel> convert2Models(ArrayList<MixInbox> inboxes) {
        ArrayList<MixInboxModel> models = null;

        if (inboxes.size() > 0) {
            models = new ArrayList<>();
            // Walks the list backwards, so the models come out in reverse order. An empty input
            // gives null rather than an empty list, so callers check the size first.
            for (int i = inboxes.size() - 1; i >= 0; --i) {
                MixInboxModel model = convert2Model(inboxes.get(i));
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    private static MixInboxModel convert2Model(MixInbox inbox) {
        if (inbox == null) {
            return null;
        }
        MixInboxModel model = new MixInboxModel();
        model.setKey(inbox.getKey());
        model.setData(inbox.toJson());
        return model;
    }

    private static ArrayList<MixInbox> convert2Inboxes(List<MixInboxModel> models) {
        ArrayList<MixInbox> inboxes = null;

        if (models != null && models.size() > 0) {
            inboxes = new ArrayList<>();
            for (int i = models.size() - 1; i >= 0; --i) {
                // Rows that are null or hold no data are skipped rather than parsed.
                MixInbox inbox = models.get(i) != null && !TextUtils.isEmpty(models.get(i).getData())
                        ? MixInbox.fromJson(models.get(i).getData())
                        : null;
                if (inbox != null) {
                    inboxes.add(inbox);
                }
            }
        }
        return inboxes;
    }

    @Nullable
    private MixInbox loadInbox(String key) {
        MixInboxModel model = new MixInboxModel();
        model.setKey(key);
        List<MixInboxModel> models = dao.queryByModel(model);
        ArrayList<MixInbox> inboxes = convert2Inboxes(models);
        if (inboxes != null && inboxes.size() > 0) {
            // convert2Inboxes reverses the row order, so this picks the last row the query
            // returned.
            return inboxes.get(0);
        }
        return null;
    }
}

/*
 * Holds the flat list of MessageVO rows, maps each row's card value to a view holder, and computes
 * the section titles that separate recent messages from older ones. Binding a row also starts
 * exposure tracking. An ExposureTracker kept on the item view reports when the row is seen. The
 * callback then records a message-and-session key in a static map, sends one expo_message event
 * and detaches. The list is exposed live through getMessageList, so callers that edit it must
 * notify and recompute titles themselves.
 */
package com.zalnotra.android.fastinbox.msg.adapter;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.f_2;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.BaseViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.BigImageViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.CollectVoucherViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.CommentViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.CommonViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.ConversationViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.ErrorViewHolder2;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.LeftImageViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.ReviewViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.SkuImageViewHolder;
import com.zalnotra.android.fastinbox.track.ExposureTracker;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.core.Config;
import com.zalnotra.msg.track.TrackUtils;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.a_2;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapt message list
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Static, so exposure marks are shared by every adapter instance and last as long as the class
     * is loaded. Keys are bizId + "#" + sessionId, so the same message shown under another session
     * is tracked again.
     */
    private final static HashMap exposedKeys = new HashMap(20);

    /**
     * View tag ids: one holds the view's ExposureTracker so it is reused across binds, the other
     * holds the MessageVO last bound to that view, which the callback reads to learn what was
     * seen.
     */
    private final static int trackTagKey = R.id.laz_msg_item_exposure_tag_track;
    private final static int messageTagKey = R.id.laz_msg_item_exposure_tag_message;

    private final Context context;
    private ArrayList messages = new ArrayList();
    private String sessionId;
    private BaseViewHolder.OnMessageItemListener itemListener;
    /**
     * The message is read from the view tag, not captured, so a recycled view reports whichever
     * message it shows now.
     */
    private final ExposureTracker.ExposureCallback exposureCallback = new ExposureTracker.ExposureCallback() {
        @Override
        public void onItemExposed(View rootView) {
            MessageVO messageVO = (MessageVO) rootView.getTag(messageTagKey);
            if (messageVO != null) {
                String bizId = buildExposureKey(messageVO);
                if (!TextUtils.isEmpty(bizId)) {
                    exposedKeys.put(bizId, Boolean.TRUE);
                    trackExposure(messageVO, sessionId);
                    // Detaching after the first report makes a view fire once per bind;
                    // trackExposure attaches it again only for messages that have no mark.
                    untrackExposure(rootView);
                }
            }
        }

        @Override
        public void onItemUnrecognized(View rootView) {
        }

        @Override
        public void onItemRecognized(View rootView) {
        }
    };

    private String buildExposureKey(MessageVO messageVO) {
        return MessageVO.getBizId(messageVO) + "#" + sessionId;
    }

    private void untrackExposure(View rootView) {
        ExposureTracker tracker = (ExposureTracker) rootView.getTag(trackTagKey);
        if (tracker != null) {
            tracker.detach(exposureCallback);
        }
    }

    /**
     * Static factory keyed by the card value from getItemViewType. Any value not listed, including
     * the 0 returned when a row lookup fails, gets the error holder. Every branch returns a
     * BaseViewHolder, which ComposedMessageAdapter's cast relies on.
     */
    public static @NonNull BaseViewHolder createMessageViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 20005: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_comment, parent, false);
                return new CommentViewHolder(view);
            }
            case 20006: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_review, parent, false);
                return new ReviewViewHolder(view);
            }
            case 20003: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_collect_voucher, parent, false);
                return new CollectVoucherViewHolder(view);
            }
            case 20001: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_sku_image, parent, false);
                return new SkuImageViewHolder(view);
            }
            case 10001:
                return BigImageViewHolder.create(parent.getContext(), parent);
            case 10002: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_left_image, parent, false);
                return new LeftImageViewHolder(view);
            }
            case 9000002:
                return ConversationViewHolder.create(parent.getContext(), parent);
            case 9000003: {
                ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_common, parent, false);
                return new CommonViewHolder(itemView);
            }
            default: {
                ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.laz_msg_recycler_item_error, parent, false);
                return new ErrorViewHolder2(itemView);
            }
        }
    }

    public MessageListAdapter(Context context, String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
    }

    /**
     * Copies the given list, which must not be null, into the adapter's own list, then recomputes
     * the titles.
     */
    public final void setMessages(List<MessageVO> messages, boolean hasDisplayTime) {
        this.messages.clear();
        this.messages.addAll(messages);
        updateSplitTexts(hasDisplayTime);
    }

    public final void updateSplitTexts(boolean hasDisplayTime) {
        try {
            // Setting HOUR_OF_DAY to 24 on a lenient Calendar rolls over to midnight at the start
            // of tomorrow, and subtracting seven days gives midnight six days ago. Example: on day
            // D at 15:00 the border is the start of day D-6, so day D and the six days before it
            // count as recent.
            Calendar beginOfToday8AM = Calendar.getInstance();
            beginOfToday8AM.set(Calendar.HOUR_OF_DAY, 24);
            beginOfToday8AM.set(Calendar.SECOND, 0);
            beginOfToday8AM.set(Calendar.MINUTE, 0);
            beginOfToday8AM.set(Calendar.MILLISECOND, 0);
            long oneDayAfter8AM = beginOfToday8AM.getTime().getTime() - 7 * AlarmManager.INTERVAL_DAY;
            Date elevenDaysAgo = new Date(oneDayAfter8AM);
            long borderLine = elevenDaysAgo.getTime();
            int count = messages.size();
            // Clearing first stops a message that lost its title, for example after a deletion,
            // from keeping it.
            for (int i = 0; i < count; ++i) {
                MessageVO messageVO = (MessageVO) messages.get(i);
                messageVO.setSplitText(null);
            }
            // The first message older than the border gets the older-section title and the loop
            // stops, so at most one message carries it. Message 0 gets the recent title unless it
            // is itself older, in which case it gets only the older one. Example: send times of
            // today, yesterday and ten days ago give recent, none and older.
            for (int i = 0; i < count; ++i) {
                MessageVO messageVO = (MessageVO) messages.get(i);
                if (messageVO.getSendTime() < borderLine) {
                    messageVO.setSplitText(context.getResources().getString(R.string.laz_msg_section_title_7daysago));
                    break;
                }
                if (i == 0) {
                    messageVO.setSplitText(context.getResources().getString(R.string.laz_msg_section_title_last7days));
                }
            }
            // The manager passes true when a dynamic row is present; message 0 then shows no
            // title.
            if (hasDisplayTime) {
                if (messages.size() > 0) {
                    MessageVO firstMessageVO = (MessageVO) messages.get(0);
                    firstMessageVO.setSplitText(null);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Detaches the exposure callback so a recycled view stops reporting for the message it showed.
     * Failures here are ignored.
     */
    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        try {
            ExposureTracker tracker = (ExposureTracker) viewHolder.itemView.getTag(trackTagKey);
            if (tracker != null) {
                tracker.detach(exposureCallback);
            }
        } catch (Throwable e) {
        }
        super.onViewRecycled(viewHolder);
    }

    /**
     * The item listener is applied on every bind, so a listener set later reaches only rows bound
     * after that. Exposure setup runs last, and its exceptions are swallowed so they cannot undo
     * the bind.
     */
    public final void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        MessageVO messageVO = (MessageVO) messages.get(position);
        holder.setItemListener(itemListener);
        holder.bindData(messageVO);
        try {
            trackExposure(holder, messageVO);
        } catch (Throwable e) {
        }
    }

    private void trackExposure(BaseViewHolder holder, MessageVO messageVO) {
        // Rows whose key is already in exposedKeys get no tracker attached at all.
        boolean isExposed = exposedKeys.containsKey(buildExposureKey(messageVO));
        if (isExposed) {
            return;
        }
        ExposureTracker tracker = (ExposureTracker) holder.itemView.getTag(trackTagKey);
        if (tracker == null) {
            tracker = new ExposureTracker();
            holder.itemView.setTag(trackTagKey, tracker);
        }
        holder.itemView.setTag(messageTagKey, messageVO);
        // Only when Config.TEST_ENTRY or Config.DEBUG is set, the view's default tag holds the
        // last 30 characters of the template data. Example: a 45-character string keeps characters
        // 15 to 44.
        if ((Config.TEST_ENTRY || Config.DEBUG) && messageVO.getTemplateData() != null && messageVO.getTemplateData().length() > 30) {
            holder.itemView.setTag(messageVO.getTemplateData().substring(messageVO.getTemplateData().length() - 30));
        }
        tracker.attach(holder.itemView, exposureCallback);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A bad index or cast yields 0, which the factory maps to the error holder.
        try {
            MessageVO vo = (MessageVO) messages.get(position);
            return vo.getCard();
        } catch (Throwable e) {
            return 0;
        }
    }

    public void setOnMessageItemListener(BaseViewHolder.OnMessageItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Returns the backing list itself, not a copy, and MessageAdapterManager removes from it
     * directly.
     */
    public List<MessageVO> getMessageList() {
        return messages;
    }

    private void trackExposure(MessageVO messageVO, String sessionId) {
        // Sending is on unless the laz_msg_config value expo_message_switch equals "0" ignoring
        // case. "1" is passed as the default argument.
        if (!"0".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("laz_msg_config", "expo_message_switch", "1"))) {
            // Conversation rows put the spm into the data map and pass null for that argument.
            // Other rows pass an spm built from getDataId() instead and add the extra tag.
            if (messageVO instanceof ConversationBO) {
                ConversationBO conversationVO = (ConversationBO) messageVO;
                Code key = conversationVO.getUniqueCode();

                Map<String, String> dataMap = new HashMap<>();
                String seed = a_2.b(key);
                String spmTemp = f_2.n(sessionId) + ".messages." + seed;
                dataMap.put("spm", spmTemp);
                dataMap.put("sessionId", sessionId);
                dataMap.put("card", String.valueOf(conversationVO.getCard()));
                dataMap.put("bizUnique", a_2.a(key));
                dataMap.put("imId", MessageVO.getBizId(conversationVO));
                dataMap.put("im", "1");
                TrackUtils.sendCustomHitWithId(f_2.o(sessionId), "expo_message", null, dataMap);

            } else {
                String nodeId = messageVO.getNodeId();
                String key = messageVO.getBizUnique();
                String valueId = messageVO.getTemplateData();
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("sessionId", sessionId);
                dataMap.put("card", String.valueOf(messageVO.getCard()));
                dataMap.put("bizUnique", messageVO.getBizUnique());
                dataMap.put("tag", messageVO.getExtraTag());
                String dataId = messageVO.getDataId();
                String spmTemp = f_2.n(sessionId) + ".messages." + dataId;

                TrackUtils.sendCustomHitWithId(f_2.o(sessionId), "expo_message", spmTemp, dataMap);
            }
        }
    }

    @Override
    public final @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Returns null outside 0 to size minus one, and ComposedMessageAdapter.getItemAt passes that
     * null on.
     */
    public final MessageVO getMessageAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            return (MessageVO) messages.get(position);
        }
        return null;
    }
}

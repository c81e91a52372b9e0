/*
 * A RecyclerView adapter for a message list that hands each row to the first registered
 * MessageView that can handle the message. getItemViewType also works out, and caches per message,
 * whether to show a time header, then records the chosen handler in activeView. onCreateViewHolder
 * and onBindViewHolder both act through whichever handler the last lookup picked. onBindViewHolder
 * redoes the lookup for its own position first, so the shared field matches the row being bound.
 * The adapter also serves as the MessageViews' host, giving them the context and handing out
 * increasing type numbers.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.taobao.windvane.util.LogUtils;
import android.view.ViewGroup;

import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.motu.tbrest.utils.EnvUtils;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardView;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageView.Host {
    private Context context;
    private List<MessageVO> data;
    /**
     * Registered MessageViews, with the most recently added first because addMessageView inserts
     * at index 0.
     */
    private ArrayList views;
    /**
     * Shared between calls: set by getItemViewType and read by onCreateViewHolder and
     * onBindViewHolder.
     */
    private MessageView activeView;
    /**
     * With mode 0, a time is shown only when a message is at least five minutes after its
     * predecessor. Any other mode shows a time on every message.
     */
    private int timeMode;
    /**
     * Maps each message to its computed time. The time is worked out once per message and is not
     * redone when neighbours change or the time mode is switched.
     */
    private final HashMap formattedTimes = new HashMap<>();
    private MessageTypeListener typeListener;
    /**
     * Starts at -1, so the first getBizType call returns 0.
     */
    private int typeCounter = -1;
    private DinamicXEngineRouter router;

    public MessageFlowAdapter(Context context,DinamicXEngineRouter router) {
        this.context = context;
        this.data = new ArrayList();
        this.views = new ArrayList();
        this.timeMode = 0;
        this.router = router;
    }

    @Override
    public final int getItemViewType(int position) {
        if(this.data.size() <= position) {
            // A position past the data yields -1.
            return -1;
        } else {
            MessageVO msg = this.data.get(position);
            String formatTime;
            if(this.formattedTimes.containsKey(msg)) {
                formatTime = (String)this.formattedTimes.get(msg);
            } else {
                if(this.data == null) {
                    formatTime = null;
                } else if(this.timeMode == 0) {
                    // The first message, or one with no predecessor, always shows its time. For
                    // example, 10:00:00 then 10:04:59 differ by 299000 ms, which divides to 0, so
                    // the second message gets no time. At 10:05:00 the result is 1 and the time is
                    // shown.
                    if(this.data.size() < 2 || position == 0 || this.data.get(position - 1) == null
                            || !isSameWindow(msg.time, this.data.get(position - 1).time)) {
                        formatTime = translateYesterday(msg.strTime);
                    } else {
                        formatTime = null;
                    }

                    this.formattedTimes.put(msg, formatTime);
                } else {
                    formatTime = translateYesterday(msg.strTime);
                    this.formattedTimes.put(msg, formatTime);
                }
            }

            msg.formatTime = formatTime;
            int viewType = -1;

            for (MessageView view : (ArrayList<MessageView>) this.views) {
                boolean can = false;

                try {
                    // DinamicX card views get the engine router before canHandle is asked.
                    if(view instanceof DxMsgCardView) {
                        ((DxMsgCardView) view).setEngineRouter(router);
                    }
                    can = view.canHandle(msg);
                } catch (Exception e) {
                    LogUtils.log(4, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", e.getMessage());
                }

                if(can) {
                    // Set even if getItemType then fails or returns -1. In that case the loop
                    // moves on to the next view that can handle the message.
                    this.activeView = view;

                    try {
                        viewType = view.getItemType(position, msg);
                    } catch (Exception e) {
                        LogUtils.log(4, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", e.getMessage());
                    }

                    if(viewType != -1) {
                        break;
                    }
                }
            }

            // -1 when no view returns a usable type.
            return viewType;
        }
    }

    @Override
    public final long getItemId(int position) {
        // IDs equal positions, so they shift when messages are inserted or removed.
        return (long)position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageVO msg = this.data.get(position);
        if(EnvUtils.isDebug()) {
            LogUtils.log(2, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", new StringBuilder("[onBindViewHolder] type:").append(holder.getItemViewType()).append(" position:").append(position).toString());
        }

        // Called for its side effects: it refreshes activeView and msg.formatTime for this
        // position. The return value is ignored.
        this.getItemViewType(position);
        if(this.activeView != null) {
            try {
                // The view gets the whole list before tracking this row.
                this.activeView.updateData(this.data);
                this.activeView.trackMessage(holder, msg, position);
            } catch (Exception e) {
                LogUtils.log(4, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", e.getMessage());
                if(EnvUtils.isDebug()) {
                    // Debug builds rethrow so failures surface. Other builds only log them.
                    throw e;
                }
            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(EnvUtils.isDebug()) {
            LogUtils.log(2, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", "[onCreateViewHolder] type:" + viewType);
            TraceCompat.beginSection("createViewHolder");
        }

        MessageViewHolder ret = null;
        // Depends on getItemViewType having just chosen the handler for this type. If no handler
        // was ever set, this returns null.
        if(this.activeView != null) {
            try {
                ret = this.activeView.createViewHolder(parent, viewType);
            } catch (Exception e) {
                LogUtils.log(4, "com.zalnotra.msg.ui.component.messageflow.MessageFlowAdapter", e.getMessage());
                if(EnvUtils.isDebug()) {
                    throw e;
                }
            }
        }

        return ret;
    }

    public List<MessageVO> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data == null?0:this.data.size();
    }

    // 两条消息相差不足 5 分钟时视为同一时间段
    private static boolean isSameWindow(long msgTime, long msgNextTime) {
        // 300000 ms is five minutes. Integer division gives 0 only for a gap under five minutes,
        // in either direction.
        long diff = Math.abs(msgTime - msgNextTime) / 300000L;
        return diff < 1L;
    }

    private static String translateYesterday(String formatTime) {
        // Replaces the literal "Yesterday" with the localized string. Other times, and null, pass
        // through unchanged.
        if(formatTime != null && formatTime.startsWith("Yesterday")) {
            return formatTime.replace("Yesterday",
                    EnvUtils.getApplication().getResources().getString(R.string.lazada_im_yesterday));
        }
        return formatTime;
    }

    @Override
    public Context getViewContext() {
        return this.context;
    }

    @Override
    public final int getBizType() {
        // Every call hands out the next number and notifies the listener, so each call creates a
        // new type.
        ++this.typeCounter;
        if(this.typeListener != null) {
            this.typeListener.onTypeAssigned(this.typeCounter);
        }

        return this.typeCounter;
    }

    public void setData(List<MessageVO> data) {
        // Only swaps the list reference. It does not notify RecyclerView and does not clear the
        // cached times.
        this.data = data;
    }

    public void setMessageTypeListener(MessageTypeListener typeListener) {
        this.typeListener = typeListener;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public final void addMessageView(MessageView view) {
        // Inserted at the front so newer views are asked first. The view gets this adapter as its
        // host.
        this.views.add(0, view);
        view.setHost(this);
    }

    public final void releaseViews() {
        // Releases every view but leaves them registered in the list.
        for (MessageView view : (ArrayList<MessageView>) this.views) {
            view.release();
        }
    }

    public interface MessageTypeListener {
        void onTypeAssigned(int type);
    }
}

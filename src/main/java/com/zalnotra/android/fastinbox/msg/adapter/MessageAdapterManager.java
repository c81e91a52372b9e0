/*
 * Builds and owns the adapter chain for the message list: a MessageListAdapter, wrapped by
 * ComposedMessageAdapter (which puts an optional dynamic row first), wrapped in turn by
 * LazLoadMoreAdapter. Callers feed it messages, the dynamic row, and delete or change events. It
 * turns message indexes into adapter positions by adding the dynamic count before notifying. It
 * also keeps the load-more flag shared with LoadMoreScrollListener and a ten-minute repeating
 * refresh. attachAdapter must be called for the list to show rows, because the constructor never
 * sets the RecyclerView's adapter.
 */
package com.zalnotra.android.fastinbox.msg.adapter;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.BaseViewHolder;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.widget.MsgHeaderTabView;
import com.zalnotra.android.fastinbox.widget.anim.MsgHeaderScrollAnimator;
import com.zalnotra.android.fastinbox.widget.recyclerview.DividerGapDecoration;
import com.zalnotra.android.fastinbox.widget.recyclerview.TimeDividerDecoration;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.widgets.ui.LazLoadMoreAdapter;

import java.util.List;

/**
 * 消息列表adapter管理类
 */

public final class MessageAdapterManager implements TimeDividerDecoration.TextProvider {

    private RecyclerView recyclerView;

    private Context context;

    private MsgHeaderTabView headerTabView;

    private boolean animEnabled;

    private String sessionId;

    private MsgHeaderScrollAnimator headerAnimator;

    private LazLoadMoreAdapter loadMoreAdapter;

    private ComposedMessageAdapter composedAdapter;

    private MessageListAdapter messageAdapter;

    /**
     * Package-visible so LoadMoreScrollListener can read it. Only setLoading changes it.
     */
    boolean loading = false;

    /**
     * When null, idle scrolls still switch to the loading state but request nothing.
     */
    LoadMoreListener listener;

    public MessageAdapterManager(FragmentActivity context, RecyclerView rv, MsgHeaderTabView headerTabView,
                                 String sessionId, boolean animEnabled) {
        this.context = context;
        this.recyclerView = rv;
        this.headerTabView = headerTabView;
        this.animEnabled = animEnabled;
        this.sessionId = sessionId;

        // With animation on, rows get TimeDividerDecoration with this manager as its TextProvider;
        // otherwise they get plain gap dividers.
        if (this.animEnabled) {
            rv.addItemDecoration(new TimeDividerDecoration(context, this));
        } else {
            rv.addItemDecoration(new DividerGapDecoration(context));
        }

        if (this.animEnabled) {
            this.headerAnimator = new MsgHeaderScrollAnimator(rv, headerTabView);
        }
        this.messageAdapter = new MessageListAdapter(this.context, this.sessionId);
        this.composedAdapter = new ComposedMessageAdapter(this.messageAdapter);
        this.loadMoreAdapter = new LazLoadMoreAdapter(this.composedAdapter);

        // 底部提示视图
        loadMoreAdapter.bindRecyclerView(this.recyclerView, new LoadMoreScrollListener(MessageAdapterManager.this));
    }

    public final void stopAnimation() {
        if (this.headerAnimator != null) {
            headerAnimator.reset();
        }
    }

    /**
     * Lookup uses equals, and messages not in the list are ignored. Example: with one dynamic row,
     * the message at index 0 is redrawn at adapter position 1.
     */
    public final void notifyMessageChanged(MessageVO messageVO) {
        List<MessageVO> allData = messageAdapter.getMessageList();
        if (allData.contains(messageVO)) {
            int position = allData.indexOf(messageVO);
            this.composedAdapter.notifyItemChanged(position + this.composedAdapter.getDinamicCount());
        }
    }

    public final void notifyMessageDeleted(MessageVO messageVO) {
        a_2.c("MessageAdapterManager", "notifyDeleteMessage :" + messageVO);
        List<MessageVO> allData = messageAdapter.getMessageList();
        if (allData.contains(messageVO)) {
            a_2.c("MessageAdapterManager", "notifyDeleteMessage contains:" + messageVO);
            int position = allData.indexOf(messageVO);

            // getMessageList returns the adapter's own list, so this removal changes the adapter
            // data before any notify.
            allData.remove(messageVO);

            boolean hasDinamicData = composedAdapter.getDinamicCount() > 0;
            // Section titles are recomputed because the removed message may have carried one.
            messageAdapter.updateSplitTexts(hasDinamicData);
            position += composedAdapter.getDinamicCount();
            composedAdapter.notifyItemRemoved(position);
            // Every row after the gap is rebound so the new titles show. Example: with five
            // messages and one dynamic row, deleting index 2 gives position 3. After removal the
            // count is 5, so positions 3 and 4 are refreshed.
            composedAdapter.notifyItemRangeChanged(position, composedAdapter.getItemCount() - position);
        }
    }

    /**
     * A DinamicData at position 0 has no title. Any other item is cast to MessageVO, and any
     * failure, including a null or non-message item, yields null.
     */
    public final String getSplitTextAt(int position) {
        try {
            int total = composedAdapter.getItemCount();
            if (position >= 0 && position < total) {
                Object item = composedAdapter.getItemAt(position);
                if (position == 0 && item instanceof DinamicData) {
                    return null;
                } else {
                    MessageVO messageVO = (MessageVO) item;
                    return messageVO.getSplitText();
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The dynamic row is counted too, so a dynamic row alone makes the list non-empty.
     */
    public final boolean isEmpty() {
        return this.composedAdapter.getItemCount() == 0;
    }

    public final void setMessages(List<MessageVO> messages) {
        // The dynamic count is read now, so setDinamicData must come before this call for the
        // first message's title to be dropped when a dynamic row exists.
        boolean needDisplayTime = composedAdapter.getDinamicCount() > 0;

        messageAdapter.setMessages(messages, needDisplayTime);
        composedAdapter.notifyDataSetChanged();

        // An empty list cancels the periodic refresh; any other list restarts its countdown.
        if (messages == null || messages.size() == 0) {
            scheduleTimeRefresh(true);
        } else {
            scheduleTimeRefresh(false);
        }
    }

    /**
     * Redraws every row, then queues itself again, so it repeats until scheduleTimeRefresh(true)
     * is called.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            composedAdapter.notifyDataSetChanged();
            scheduleTimeRefresh(false);
        }
    };

    public final void scheduleTimeRefresh(boolean isRemove) {
        Handler handler = TaskExecutor.getUiHandler();
        // Any refresh already queued on the UI handler is removed before a new one is posted. 10 *
        // 60 * 1000 ms is ten minutes.
        handler.removeCallbacks(refreshRunnable);
        if (isRemove) {
            a_2.c("refreshMsgTime", "remove");
        } else {
            TaskExecutor.postUiDelayed(10 * 60 * 1000, refreshRunnable);
        }
    }

    public final void attachAdapter() {
        this.recyclerView.setAdapter(this.loadMoreAdapter);
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public final void setItemListener(BaseViewHolder.OnMessageItemListener listener) {
        messageAdapter.setOnMessageItemListener(listener);
    }

    public final void setDinamicData(DinamicData dinamicData) {
        composedAdapter.setDinamicData(dinamicData);
    }

    /**
     * This also sets the footer state of the load-more adapter. The owner must call
     * setLoading(false) when a load ends, or no further loads will be requested.
     */
    public final void setLoading(boolean isLoading) {
        this.loading = isLoading;
        if (isLoading) {
            this.loadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING);
        } else {
            this.loadMoreAdapter.setLoadingState(LazLoadMoreAdapter.LodingState.LOADING_COMPLETE);
        }
    }
}

/*
 * A FrameLayout hosting a pull-to-refresh RecyclerView of messages, drawn by a MessageFlowAdapter
 * with a DinamicX engine. bindFragment must run first: it inflates the layout and creates the
 * recycler view, layout manager, engine router, adapter and the static presenter, which most other
 * methods use without checks. A pull starts through startPullRefresh, which sets the pulling flag
 * and remembers the top item's height. onDataUpdated clears the flag and stops the spinner a
 * second later. The scroll listener set in setEventListener starts pulls at the top and reports
 * scroll and bottom events. addMessages scans incoming texts for emoji-rain matches.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.emojirain.EmojiRainConfigManager;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainViewNew;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgCardInitializer;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgFocusEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgNotifyEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.dinamicx.DxMsgTapEventHandler;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigParamProvider;
import com.taobao.message.opensdk.component.msgflow.MessageFlowConverter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageFlowWidget extends FrameLayout implements MessageFlowView {

    private ConversationDO conversation;
    private MessageFlowAdapter adapter;
    private TRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipyRefreshLayout refreshLayout;

    /**
     * True while a pull-to-refresh load is in progress. It is set by startPullRefresh and cleared
     * in onDataUpdated().
     */
    private AtomicBoolean pulling;
    /**
     * Only its presence matters here: while null, startPullRefresh and onDataUpdated never start
     * or stop the refresh spinner.
     */
    private View loadMoreView;

    private DinamicXEngineRouter engineRouter;
    private MessageFlowConverter converter;
    /**
     * Height in pixels of the first visible child at the last pull start, used as the offset in
     * scrollUpBy; 0 until a pull happens.
     */
    private int topItemHeight = 0;
    private EventListener eventListener;
    private ProgressDialog loadingDialog;

    /**
     * Views registered through addMessageView, keyed by the same key used for converter
     * registration.
     */
    private HashMap messageViews = new HashMap<String, MessageView>();
    /**
     * Static, so it is shared by all instances and replaced on each bindFragment call.
     */
    public static MessageFlowHandler presenter;
    private EmojiRainViewNew emojiRainView;

    /**
     * Only the pull flag and converter are created here; the views and adapter come from
     * bindFragment.
     */
    public MessageFlowWidget(Context context, AttributeSet attrs){
        super(context, attrs);
        pulling = new AtomicBoolean();
        converter = new MessageFlowConverter();
    }

    public final void bindFragment(MessageListFragment fragment, String extra) {
        WeakReference<MessageListFragment> weakReference = new WeakReference<>(fragment);

        // Clears earlier children so a repeated bind replaces the layout instead of stacking it.
        removeAllViews();
        View widget= LayoutInflater.from(getContext()).inflate(R.layout.msg_opensdk_message_flow_widget, null);
        addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.recyclerView = (TRecyclerView)widget.findViewById(R.id.msgflow_recycler);
        refreshLayout = (SwipyRefreshLayout) widget.findViewById(R.id.msgflow_swipy);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh(SwipyRefreshLayoutDirection direction) {
                Event event = new Event("list_pull");
                // eventListener is used without a null check, so setEventListener must be called
                // before the user can pull.
                eventListener.onEvent(event);
                startPullRefresh();
            }
        });


        layoutManager =new LinearLayoutManager(getContext());
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(0);

        DxMsgCardInitializer.initialize();
        DXEngineConfig.a_2 configBuilder = new DXEngineConfig.a_2("IM_CARD_BIZTYPE");
        configBuilder.k(2);
        DXEngineConfig config = configBuilder.j();
        engineRouter= new DinamicXEngineRouter(config);
        engineRouter.j(new com.taobao.android.dinamicx.notification.d_2() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                // Any non-null notification redraws the whole list.
                if (dxNotificationResult != null) {
                    MessageFlowWidget.this.adapter.notifyDataSetChanged();
                }

            }
        });
        engineRouter.i(18039670632192L, new DxMsgNotifyEventHandler());
        engineRouter.i(8134993072980512773L, new DxMsgFocusEventHandler());
        engineRouter.i(4830984597622989935L, new DxMsgTapEventHandler());
        this.adapter = new MessageFlowAdapter(getContext(), this.engineRouter);
        this.adapter.setMessageTypeListener(new MessageFlowAdapter.MessageTypeListener() {
            @Override
            public void onTypeAssigned(int typeId) {
                if(MessageFlowWidget.this.recyclerView != null && MessageFlowWidget.this.recyclerView.getRecycledViewPool() != null) {
                    // Each view type the adapter assigns gets room for up to 20 recycled holders.
                    MessageFlowWidget.this.recyclerView.getRecycledViewPool().setMaxRecycledViews(typeId, 20);
                }

            }
        });
        presenter = new MessageFlowHandler(fragment, adapter);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final void addMessages(List<MessageDO> msgDO, boolean isOld) {
        // Does nothing without an emoji rain view. Only messages with data type 1, whose text is
        // read from the "txt" key, are examined.
        if (msgDO == null || this.emojiRainView == null) {
            return;
        }
        boolean enabled = com.alibaba.analytics.core.device.c_2.r();
        if (!enabled) {
            return;
        }

        for (int i = 0; i < msgDO.size(); i++) {
            final MessageDO message = msgDO.get(i);
            if (message.messageDataType == 1) {
                String content = (String) (message.messageData.get("txt"));
                // only messages of the current conversation are considered
                if (conversation == null || conversation.sessionCode == null || message.conversationCode == null
                        || !conversation.sessionCode.equals(message.conversationCode)) {
                    continue;
                }
                // Older messages count only with messageStatus 0. New messages count only when
                // sent by someone other than the logged-in user. The first match starts the rain
                // and returns, so at most one rain runs per call; with three messages where the
                // second matches, the third is never checked.
                if (isOld) {
                    if (message.messageStatus != 0) {
                        continue;
                    }
                    final ArrayList emojis = EmojiRainConfigManager.getInstance().matchBitmaps(content);
                    if (emojis != null && !emojis.isEmpty()) {
                        ((Activity) emojiRainView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageFlowWidget.this.emojiRainView.start3(emojis);
                            }
                        });
                        return;
                    }

                } else {
                    ConfigManager.getInstance().getLoginAdapter().getIdentifier();
                    if(TextUtils.equals(message.senderId,ConfigManager.getInstance().getLoginAdapter().getUserId())){
                        continue;
                    }
                    final ArrayList emojis = EmojiRainConfigManager.getInstance().matchBitmaps(content);
                    if (emojis != null && !emojis.isEmpty()) {
                        ((Activity) emojiRainView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageFlowWidget.this.emojiRainView.start3(emojis);
                            }
                        });
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void showSearchLoading() {
        if (recyclerView != null) {
            // No dialog is shown. After this call loadingDialog is null, so hideSearchLoading()
            // dismisses nothing until a dialog is assigned again.
            ConfigParamProvider paramProvider = ConfigManager.getInstance().getConfigParamProvider();
            // loadingDialog is cleared without dismissing it. Use hideSearchLoading() to dismiss it.
            paramProvider.refresh();
            loadingDialog = null;
        }
    }

    @Override
    public final void scrollUpBy(int position) {
        // Places the item at position topItemHeight pixels below the top. For example, after a
        // pull that recorded 120, scrollUpBy(15) puts item 15 at offset 120. The adapter is
        // notified before the scroll.
        int offset = topItemHeight;
        adapter.notifyDataSetChanged();
        if(recyclerView != null) {
            recyclerView.clearFocus();
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // recyclerView is dereferenced without a check, so this needs bindFragment to have run.
        recyclerView.clearFocus();
    }

    @Override
    public final void onDataUpdated() {
        List<MessageVO> list = adapter.getData();
        // When the list holds exactly one message with status 20, another pull starts instead;
        // pulling stays true and the spinner keeps running.
        if (list != null && list.size() == 1) {
            MessageVO messageVO = list.get(0);
            messageVO.toString();
            MessageDO messageDO = (MessageDO) messageVO.tag;
            if (messageDO.messageStatus == 20) {
                startPullRefresh();
                return;
            }
        }

        // Clearing the flag lets the scroll listener start the next pull. The spinner stops 1000
        // ms later, and only when a load-more view is set.
        pulling.set(false);
        if (loadMoreView != null) {
            refreshLayout.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              MessageFlowWidget.this.refreshLayout.setRefreshing(false);
                                          }
                                      }
                    , 1000L);
        }

    }

    @Override
    public final void hideSearchLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The presenter's refresh after new or sent messages (refreshView 1 and 2) shows the last one. */
    @Override
    public final void onRefreshFinished() {
        scrollToBottom();
    }

    public final void scrollToBottom() {
        MessageFlowAdapter adapter = this.adapter;
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // The large negative offset pushes the last item up so the end of the list comes into
            // view. For an empty adapter the position is -1.
            int position = itemCount - 1;
            if(this.recyclerView != null) {
                this.recyclerView.clearFocus();
                this.layoutManager.scrollToPositionWithOffset(position, -2000);
            }
        }

    }

    public RecyclerView getInnerRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public MessageFlowConverter getMessageConvertor() {
        return converter;
    }

    public List<MessageView> getMessageViewList() {
        return new ArrayList<>(this.messageViews.values());
    }

    @Override
    public int getUpScrollItemCount() {
        int firstPos = getFirstVisiblePosition();
        int adapterCount = adapter.getItemCount();
        // Counts items from the first visible one to the end; with 50 items and item 30 first
        // visible, the result is 20.
        return adapterCount - firstPos;
    }

    @Override
    public final void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public final void resetAdapter() {
        MessageFlowAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.releaseViews();
        }

        // The messageViews map keeps its entries; only adapter views and converter registrations
        // are cleared.
        converter.clearConverters();
    }

    public final MessageView getMessageView(String key) {
        return (MessageView) this.messageViews.get(key);
    }

    public final void addMessageView(String key, MessageView view) {
        this.messageViews.put(key, view);
        // The view is also added to the adapter, and renderers are registered with the converter
        // under the same key.
        adapter.addMessageView(view);
        if (view instanceof com.taobao.message.opensdk.component.msgflow.message.MessageRenderer) {
            converter.registerConverter(key, (com.taobao.message.opensdk.component.msgflow.message.MessageRenderer) view);
        }
    }

    public final void startPullRefresh() {
        View child;
        // The first child's height is remembered so scrollUpBy() can keep the view steady after older items
        // are inserted above.
        if ((child = this.recyclerView.getChildAt(0)) != null) {
            this.topItemHeight = child.getHeight();
        }
        // Marks a pull in progress, whether or not one already was.
        this.pulling.compareAndSet(false, true);
        if (this.loadMoreView != null) {
            this.refreshLayout.setRefreshing(true);
        }

    }

    @Override
    public void setConversation(ConversationDO conversation) {
        this.conversation = conversation;
    }

    @Override
    public void setData(List<MessageVO> vos) {
        // A null list throws here before reaching the adapter.
        vos.toString();
        this.adapter.setData(vos);
    }

    @Override
    public void setEmojiRainView(View emojiRainView) {
        // Views of other types are ignored and the earlier rain view, if any, is kept.
        if(emojiRainView instanceof EmojiRainViewNew){
            this.emojiRainView= (EmojiRainViewNew)emojiRainView;
        }
    }

    private int getHeaderViewsCount(){
        // With no headers or footers, the first visible item is child 0 and the last is the final
        // child.
        return 0;
    }

    private int getFooterViewsCount(){
        return 0;
    }

    private int getFirstVisiblePosition() {
        int firstChild = getHeaderViewsCount();
        final int idx = firstChild;
        final View view = recyclerView.getChildAt(idx);
        final int pos=recyclerView.getChildAdapterPosition(view);
        return pos;
    }

    private int getLastVisiblePostion() {
        int lastChild = recyclerView.getChildCount() - 1 - getFooterViewsCount();
        final int idx = lastChild;
        final View view = recyclerView.getChildAt(idx);
        final int pos=recyclerView.getChildAdapterPosition(view);
        return pos;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener =eventListener;

        // Needs bindFragment first, since it uses recyclerView. Each call replaces the previous
        // scroll listener.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts at -1 so an idle state with no earlier scroll counts as upward.
            private int lastDy = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so checks run only once scrolling
                // stops.
                if (newState == 0) {
                    int firstVisibleHeadPosition = getFirstVisiblePosition();
                    // A pull starts when scrolling stops at item 0, with no pull in progress, a
                    // non-empty list, and a last movement that was up or none. For example, a
                    // fling ending with dy -12 at the top triggers one.
                    if (firstVisibleHeadPosition == 0 && !pulling.get() && adapter != null && adapter.getItemCount() > 0 && lastDy <= 0) {
                        Event event = new Event("list_pull");
                        eventListener.onEvent(event);
                        pulling.compareAndSet(false, true);
                        startPullRefresh();
                    }
                    int lastVisibleTailPosition = getLastVisiblePostion();

                    // Reported every time scrolling stops with the last item visible, not just
                    // once.
                    if (null != adapter && lastVisibleTailPosition == adapter.getItemCount() - 1) {
                        Event event = new Event("list_scroll_to_bottom");
                        eventListener.onEvent(event);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Event event = new Event("list_scrolled");
                event.object = null;
                event.arg0 = dx;
                event.arg1 = dy;
                eventListener.onEvent(event);
                // Kept after forwarding so the next idle check knows the direction of the last
                // movement.
                this.lastDy = dy;
            }
        });
    }

    @Override
    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setLzdMallBg() {
        if(this.recyclerView != null) {
            this.recyclerView.setBackground(this.getResources().getDrawable(R.drawable.lazmall_bg));
        }
    }

    @Override
    public void setMessaegListPosition(int position) {
        // Negative positions are ignored.
        if(position>=0){
            this.recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Once bound, touches are caught by the list; before bindFragment the frame itself takes
        // the listener.
        View targetView = recyclerView;
        if (targetView != null) {
            targetView.setOnTouchListener(listener);
        } else {
            super.setOnTouchListener(listener);
        }
    }

    public void setReverse(boolean mode) {
        this.layoutManager.setReverseLayout(true);
        this.layoutManager.setStackFromEnd(true);
    }

    public void setTimeMode(int mode) {
        if(this.adapter != null) {
            // Before bindFragment the adapter is null and the mode is dropped.
            this.adapter.setTimeMode(mode);
        }
    }
}

/*
 * Connects a message repository to a MessageFlowView. MessageVOConverter mirrors the repository's
 * MessageDO list into visibleMessages, and MessageEventListener handles the repository's events.
 * Load results come back through onSuccess, onPartialSuccess and onFailure, which turn the
 * position of the remembered first message into a scroll offset and a refresh mode. View events go
 * first to an external listener, then to added handlers, and only then to built-in cases that edit
 * a message's localData or request another page. The constructor wires everything, loadHistory
 * starts loading and destroy tears it down.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowRepositoryImp;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.TransformingListMirror;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.CEMSubscriptionBean;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFlowPresenter implements EventListener, ListResultListener {
    /**
     * Package-visible so that MessageEventListener and MessageVOConverter can reach the view
     * directly.
     */
    MessageFlowView view;
    private MessageFlowDataSource repository;
    private String conversationId;
    /**
     * Given to the view in loadHistory and kept filled by listCallback as the repository list
     * changes.
     */
    private ObservableArrayListEx visibleMessages;
    private TransformingListMirror<MessageDO, MessageVO> listCallback;

    private EventListener externalListener;
    /**
     * Set by list_scrolled when view.getUpScrollItemCount() exceeds 20. While true, mode-1
     * refreshes are skipped unless forceScrollNewMsg is set.
     */
    private boolean hasManyUpItems = false;
    private boolean forceScrollNewMsg = false;
    /**
     * Keyed by each component's runtime class, so a second component of the same class replaces
     * the first.
     */
    private HashMap componentMap = new HashMap();
    /**
     * Code of the first listed message, captured on list_pull; findStartIndex looks for it among
     * the loaded codes.
     */
    private Code firstMessageCode = null;


    /**
     * This listener gets first refusal on every view event in onEvent.
     */
    public void setEventListener(EventListener eventListener) {
        externalListener = eventListener;
    }

    /** Message-type handlers: an event not taken by the external listener is offered to them in order. */
    private final java.util.ArrayList<EventListener> eventHandlers = new java.util.ArrayList<>();

    /**
     * Handlers are asked in the order they were added, and a handler added twice is asked twice.
     */
    public final void addEventHandler(EventListener handler) {
        eventHandlers.add(handler);
    }

    public void setNewMsgForceScroll(boolean forceScroll) {
        forceScrollNewMsg = forceScroll;
    }

    /**
     * Registers itself as the widget's event listener and keeps the repository and conversation ID
     * for later loads.
     */
    public MessageFlowPresenter(MessageFlowWidget widget, MessageFlowRepositoryImp repository, String conversationId
    ) {
        new Handler(Looper.getMainLooper());

        view = widget;
        widget.setEventListener(this);
        this.repository = repository;
        this.conversationId = conversationId;

        visibleMessages = new ObservableArrayListEx<MessageVO>();
        // The mirror reads the converter from this presenter's view, so view must be assigned
        // before this line.
        listCallback = new MessageVOConverter(this,
                this.repository.getMessageList(), visibleMessages);

        // Once this callback is attached, later changes to the repository list flow into
        // visibleMessages.
        this.repository.getMessageList().addOnListChangedCallback(listCallback);

        // Repository events are handled by MessageEventListener, which calls refreshView and the
        // view.
        this.repository.setEventListener(new MessageEventListener(this));
    }


    /**
     * Clears the repository and notifies the view, then destroys the repository.
     */
    public final void destroy() {
        this.repository.clear();
        view.notifyDataSetChanged();
        this.repository.destory();
    }

    public final void addComponent(SerializableBox component) {
        // Any SerializableBox can be stored here, and only one is kept per class.
        componentMap.put(component.getClass(), component);
    }

    public ObservableList<MessageDO> getMessageList() {
        return this.repository.getMessageList();
    }

    /**
     * Returns at once when c_2.z() is true. Otherwise it requests the CEM subscription status for
     * a buyer and seller and stores the parsed bean in MessageListFragment's static field. It then
     * posts a list refresh to the main looper.
     */
    public final void fetchCemSubscription(final String buyerUserId, final String sellerUserId) {
        if (com.alibaba.analytics.core.device.c_2.z()) {
            return;
        }
        HashMap params = k_2.c(
                "apiName", TextUtils.isEmpty("mtop.global.im.biz.buyer.cem.subscription.status") ? "mtop.global.im.app.buyer.action" : "mtop.global.im.biz.buyer.cem.subscription.status",
                "apiVersion", "1.0"
        );
        params.put("needEcode", Boolean.valueOf(true));
        params.put("needSession", Boolean.valueOf(true));
        params.put("needWua", Boolean.valueOf(true));

        JSONObject jsonRequestData = new JSONObject();
        try {
            jsonRequestData.put("buyerUserId", buyerUserId);
            jsonRequestData.put("sellerUserId", sellerUserId);
        } catch (Exception e) {
        }

        params.put("requestData", jsonRequestData.toJSONString());

        CallbackRegistry.getInstance().getCallback(1).request(params, new MainThreadResultListener() {
            @Override
            public final void onResult(int resultCode, Map<String, Object> data) {
                // Only a 200 result with non-null responseData updates the bean. The IDs passed in
                // are stored on it next to the parsed fields.
                if (200 == resultCode && data != null) {
                    if (data.get("responseData") != null) {
                        MessageListFragment.SCemSubscriptionBean = JSON.parseObject(data.get("responseData").toString(), CEMSubscriptionBean.class);
                        if (MessageListFragment.SCemSubscriptionBean != null) {
                            MessageListFragment.SCemSubscriptionBean.buyerUserId = buyerUserId;
                            MessageListFragment.SCemSubscriptionBean.sellerUserId = sellerUserId;
                        }
                        // The refresh is posted as a main-looper message and is skipped if the
                        // view is null when it runs.
                        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                            @Override
                            public final boolean handleMessage(@NonNull Message message) {
                                if (view != null) {
                                    refreshMessages();
                                }
                                return true;
                            }
                        });
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    public final boolean onEvent(Event<?> event) {
        if (externalListener != null) {
            if (externalListener.onEvent(event))
                return true;
        }
        for (EventListener handler : eventHandlers) {
            if (handler.onEvent(event))
                return true;
        }
        if (!TextUtils.isEmpty(event.name))
            switch (event.name) {
                // Marks the message whose code matches the event's Code as expired and stores arg0
                // as its refund detail URL. The scan keeps the last match, and nothing changes
                // when no message matches.
                case "refund_success":
                    if (event.object instanceof Code) {
                        Code code = (Code) event.object;
                        String url = (String) event.arg0;
                        if (code != null) {
                            MessageDO goal = null;
                            for (MessageDO messageDO : repository.getMessageList()
                                    ) {
                                if (code.equals(messageDO.messageCode)) {
                                    goal = messageDO;
                                }
                            }
                            if (null != goal) {
                                if (null == goal.localData) {
                                    goal.localData = new HashMap();
                                }
                                goal.localData.put("expiredStatus", "1");
                                goal.localData.put("refundDetailUrl", url);
                                List<MessageDO> list = new ArrayList();
                                list.add(goal);
                                // The changed message is passed to the repository as a one-element
                                // list.
                                repository.updateMessages(list);
                            }
                        }
                    }
                    break;
                // Same lookup as above, storing arg0 under "state".
                case "update_video_state": {
                    Code code = (Code) event.object;
                    String url = (String) event.arg0;
                    if (code != null) {
                        MessageDO goal = null;
                        for (MessageDO messageDO : repository.getMessageList()
                                ) {
                            if (code.equals(messageDO.messageCode)) {
                                goal = messageDO;
                            }
                        }
                        if (null != goal) {
                            if (null == goal.localData) {
                                goal.localData = new HashMap();
                            }
                            goal.localData.put("state", url);
                            List<MessageDO> list = new ArrayList();
                            list.add(goal);
                            repository.updateMessages(list);
                        }
                    }
                }
                break;
                // Same lookup, flagging the matched message as collected.
                case "voucher_collect_success":
                    if (event.object instanceof Code) {
                        Code code = (Code) event.object;
                        if (code != null) {
                            MessageDO goal = null;
                            for (MessageDO messageDO : repository.getMessageList()
                                    ) {
                                if (code.equals(messageDO.messageCode)) {
                                    goal = messageDO;
                                }
                            }
                            if (null != goal) {
                                if (null == goal.localData) {
                                    goal.localData = new HashMap();
                                }
                                goal.localData.put("isCollected", Boolean.TRUE);
                                List<MessageDO> list = new ArrayList();
                                list.add(goal);
                                repository.updateMessages(list);
                            }
                        }
                    }
                    break;
                // Remembers the current first message's code before loading more, so the result
                // can be placed relative to it. With an empty list, the previously remembered code
                // is kept.
                case "list_pull":
                    if (repository.getMessageList() != null && !repository.getMessageList().isEmpty()) {
                        firstMessageCode = repository.getMessageList().get(0).messageCode;
                    }
                    repository.loadMessages(false, this, null);
                    break;
                case "list_scrolled":
                    int firstVistItem = (Integer) event.arg0;
                    int last = (Integer) event.arg1;
                    // Only the up-scroll count is used from this event.
                    hasManyUpItems = view.getUpScrollItemCount() > 20;
                    break;
            }
        return false;
    }

    // Index just past the previous first message; list size + 1 when it is not in the list.
    private int findStartIndex(List<Code> list) {
        // Null or empty input gives 0, so a mode-0 refresh does not scroll.
        if (list == null || list.size() == 0)
            return 0;
        // With no remembered code every loaded message counts as new, so 15 codes give 15.
        if (firstMessageCode == null) {
            return list.size();
        }
        // Example: if the remembered code is at index 2 of 15 codes, the result is 3.
        for (int i = 0; i < list.size(); i++) {
            if (firstMessageCode.equals(list.get(i))) {
                return i + 1;
            }
        }
        return list.size() + 1;
    }


    /**
     * Hands visibleMessages to the view, then enters the repository and starts the first load for
     * this conversation. Results return to onSuccess or onPartialSuccess.
     */
    public final void loadHistory() {
        view.setData(visibleMessages);
        d_2.l(2, "MessageFlowPresenter",
                "loadHistoryMsg time:" + System.currentTimeMillis());
        repository.enter();
        repository.loadMessages(true, this, conversationId);
    }

    /**
     * Only tells the view that updating ended, and no refresh mode is applied.
     */
    @Override
    public final void onFailure(Object o, String s, String s1) {
        Boolean result = (Boolean) o;
        view.onDataUpdated();
    }

    /**
     * Mode 0 only scrolls up by n when n is positive and does not notify. Mode 1 notifies and
     * finishes the refresh unless hasManyUpItems is set without forceScrollNewMsg. Mode 2 always
     * notifies and finishes the refresh. Mode 3 only notifies, and any other code does nothing.
     */
    final void refreshView(int code, int n) {
        switch (code) {
            case 0:
                if (n > 0) {
                    view.scrollUpBy(n);
                }
                break;
            case 1:
                if (!hasManyUpItems || forceScrollNewMsg) {
                    view.notifyDataSetChanged();
                    view.onRefreshFinished();
                }
                break;
            case 2:
                view.notifyDataSetChanged();
                view.onRefreshFinished();
                break;
            case 3:
                view.notifyDataSetChanged();
                break;
        }

    }

    /**
     * o is the list of loaded Codes, and o1 chooses mode 1 when true or mode 0 otherwise. Example:
     * with 15 codes, the remembered code at index 2 and o1 false, the view scrolls up by 3 before
     * onDataUpdated is called.
     */
    @Override
    public final void onSuccess(Object o, Object o1) {
        List<Code> codes = (List) o;
        int tag = findStartIndex(codes);
        refreshView(((Boolean) o1) ? 1 : 0, tag);
        view.onDataUpdated();
    }

    /**
     * Same mapping as onSuccess, but without calling view.onDataUpdated.
     */
    @Override
    public final void onPartialSuccess(List list, Object o) {
        int tag = findStartIndex(list);

        refreshView(((Boolean) o) ? 1 : 0, tag);
    }

    public MessageFlowView getView() {
        return this.view;
    }


    /**
     * Also runs as the refresh posted after a CEM subscription reply.
     */
    public final void refreshMessages() {
        this.view.notifyDataSetChanged();
    }


}

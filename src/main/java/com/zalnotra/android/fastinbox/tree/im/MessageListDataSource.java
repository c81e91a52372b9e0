/*
 * Builds and owns a session data provider for one session key and keeps the provider's
 * conversation list mirrored as display items in messageList. The constructor creates and prepares
 * the provider, starts a first refresh, then attaches a ConversationConverter so conversation list
 * changes reach messageList through its convert method. refresh, loadMessages and
 * refreshConversations act only once MessageInitializer reports the key as initialized. release
 * detaches the converter, destroys the provider and unregisters the listener given to
 * setEventListener.
 */
package com.zalnotra.android.fastinbox.tree.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.preference.f_2;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ConversationBO;
import com.zalnotra.android.fastinbox.msg.adapter.bo.ErrorBO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zaldelio.android.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.EventListenerAware;
import com.taobao.message.common.inter.service.event.EventDispatcher2;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.SessionDataProvider;
import com.taobao.message.platform.dataprovider.MaxSortKeyTracker;
import com.taobao.message.platform.dataprovider.TransformingListMirror;

import java.util.ArrayList;
import java.util.List;

public class MessageListDataSource implements EventListenerAware {
    private ObservableList<ConversationDO> conversationList;
    private ObservableArrayListEx<MessageVO> messageList;
    private ConversationConverter listChangedCallback;
    private String sessionKey = f_2.g();
    private Code bizCode = new Code("12");//业务线
    private EventListener eventListener;

    private static final class ConversationConverter extends TransformingListMirror {

        public ConversationConverter(ObservableList source, ObservableArrayListEx mirror) {
            super(source, mirror);
        }

        @Override
        protected final Object convert(Object from) {
            // Any Throwable while filling the ConversationBO makes convert return an ErrorBO
            // instead, so one bad conversation does not throw out of the list update.
            ConversationDO conversationDO = (ConversationDO) from;
            MessageVO messageVO;
            try {
                ConversationBO conversationBO = new ConversationBO();
                messageVO = conversationBO;
                conversationBO.nodeCode = conversationDO.code;
                conversationBO.sessionCode = conversationDO.sessionCode;
                conversationBO.title =
                    TextUtils.isEmpty(conversationDO.title) ? LazGlobal.application.getResources().getString(R.string.push_all_title) : conversationDO.title;
                conversationBO.content = conversationDO.latestMessageContent;
                conversationBO.sessionType = conversationDO.sessionType;
                conversationBO.unReadNum = conversationDO.nonReadNumber;
                // isRemind is true only when remindType is exactly 0; any other value gives false.
                conversationBO.isRemind = conversationDO.remindType == 0;//不是getRemindType哦
                messageVO.setSendTime(conversationDO.latestMessageTime);
                messageVO.setCard(9000002);
                try {
                    // If get returns null, String.valueOf gives the text null, which the next line
                    // maps to an empty URL. An exception here, such as from a null sessionData, is
                    // swallowed, leaving imageUrl unset while the rest of the item is kept.
                    String url = String.valueOf(conversationDO.sessionData.get("headUrl"));
                    conversationBO.imageUrl = TextUtils.isEmpty(url) || "null".equalsIgnoreCase(url) ? "" : url;
                } catch (Exception ex) {
                }
                conversationBO.originData = conversationDO;
            } catch (Throwable ex) {
                messageVO = new ErrorBO();
            }
            return messageVO;
        }
    }

    private SessionDataProvider sessionProvider;

    public MessageListDataSource() {
        // Runs before the provider is built so the later MessageInitializer.isInitialized(sessionKey) checks can pass.
        MessageInitializer.isInitialized(sessionKey);
        DefaultChatInfo defaultChatInfo = new DefaultChatInfo(sessionKey, bizCode);
        com.zalnotra.msg.utils.a_2 conversationFilter = new com.zalnotra.msg.utils.a_2(0);
        sessionProvider = new SessionDataProvider(sessionKey, defaultChatInfo, conversationFilter);
        sessionProvider.registerEventListener();
        sessionProvider.prepareCache();
        sessionProvider.addProcessor(new MaxSortKeyTracker(sessionKey, defaultChatInfo));
        // The first refresh is started with a null listener, so its outcome is not reported to
        // this class.
        sessionProvider.refresh(null);
        conversationList = sessionProvider.getObservableList();//会话列表

        messageList = new ObservableArrayListEx<MessageVO>();//会话消息列表
        // The converter keeps messageList in step with conversationList; release removes this same
        // instance, so the field must keep holding it.
        listChangedCallback = new ConversationConverter(conversationList, messageList);
        conversationList.addOnListChangedCallback(listChangedCallback);
    }

    /**
     * The listener is stored even when no dispatcher exists for the session key, and in that case
     * it is not registered now. release unregisters the stored listener if a dispatcher is found
     * at that time.
     */
    public void setEventListener(@Nullable EventListener l) {
        eventListener = l;
        EventDispatcher2 dispatcher =
            MessageServiceRegistry.getInstance().get(EventDispatcher2.class, sessionKey);
        if (dispatcher != null) {
            dispatcher.register(l);
        }
    }

    /**
     * Detaches the converter from the provider's list before destroying the provider, so list
     * updates stop reaching messageList. The event listener is unregistered after that.
     */
    public final void release() {
        if (sessionProvider != null) {
            sessionProvider.getObservableList().removeOnListChangedCallback(listChangedCallback);
            sessionProvider.destory();
        }
        if (eventListener != null) {
            EventDispatcher2 dispatcher =
                MessageServiceRegistry.getInstance().get(EventDispatcher2.class, sessionKey);
            if (dispatcher != null) {
                dispatcher.unregister(eventListener);
            }
        }
    }

    /**
     * 同步数据
     */
    public final void refresh() {
        // Does nothing, and reports nothing, when the provider is absent or the session key is not
        // yet initialized.
        if (sessionProvider != null && MessageInitializer.isInitialized(sessionKey)) {
            sessionProvider.refresh(new DefaultRefreshListener());
        }
    }

    /**
     * 加载IM消息
     */
    public final void loadMessages(ResultCallback<Object, Void> callback) {
        // Here the caller is told through onFailure with an empty code and message, so callback
        // must be non-null.
        if (sessionProvider == null || !MessageInitializer.isInitialized(sessionKey)) {
            callback.onFailure(null, "", "");
            return;
        }
        sessionProvider.loadTimed((GetResultListener) new LoadMessageListener(callback));
    }

    /**
     * Returns the live mirrored list itself, so later conversation changes show up in the list the
     * caller holds.
     */
    public List<MessageVO> getBusinessList() {
        return this.messageList;
    }

    public ObservableList<ConversationDO> getObservableList() {
        return this.conversationList;
    }
    /**
     * 会话列表刷新，包括IM消息
     */
    public final void refreshConversations(ResultCallback<Object, Void> callback) {
        if (sessionProvider == null || !MessageInitializer.isInitialized(sessionKey)) {
            callback.onFailure(null, "", "");
            return;
        }
        sessionProvider.refresh(new RefreshResultListener(callback));
    }

    /**
     * 已读
     */
    public final void markConversationRead(ConversationDO conversationDO) {
        // A null conversation or provider is ignored without a report.
        if (sessionProvider == null || conversationDO == null) {
            return;
        }
        // Sets status to 1 on the caller's own object before clearRemind runs, so anyone holding
        // that object sees the change even if clearing fails.
        conversationDO.status = 1;
        ArrayList<ConversationDO> reads = new ArrayList<>();
        reads.add(conversationDO);
        sessionProvider.clearRemind(reads);
    }
}

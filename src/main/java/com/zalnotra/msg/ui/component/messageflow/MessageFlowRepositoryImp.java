/*
 * Adapts a MessageDataProvider to the MessageFlowDataSource interface. The constructor builds the
 * provider for an identifier and chat info, makes this object its event listener, clears it and
 * keeps its observable list. Most methods forward to the provider directly. Loads wrap the
 * caller's listener in FlaggedResultListener, and provider events are relayed to whichever
 * listener was last set. enter() attaches the read-status provider as a node listener, and
 * destory() tears the provider down.
 */
package com.zalnotra.msg.ui.component.messageflow;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.opensdk.component.msgflow.MessageFlowDataSource;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.dataprovider.MessageReadStatusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * provides a list of message as /ObservableList/ and other basic data functions.
 *
 */
public class MessageFlowRepositoryImp implements MessageFlowDataSource {

    private MessageDataProvider dataProvider;
    private MessageReadStatusProvider messageLoader;
    private ObservableList<MessageDO> messageList;
    private EventListener eventListener;
    private IChatInfo chatInfo;

    public MessageFlowRepositoryImp(String identifier, IChatInfo chatInfo){
        this.chatInfo = chatInfo;
        dataProvider = new MessageDataProvider(identifier, chatInfo);
        dataProvider.setAppendNewMode(1);
        dataProvider.setEventListener(this);
        dataProvider.clearAll();
        // The list is taken after clearAll(), and this same instance is returned by every
        // getMessageList() call.
        messageList = dataProvider.getObservableList();
        messageLoader = new MessageReadStatusProvider(dataProvider, identifier);
    }

    @Override
    public final void enter() {
        // Read-status tracking depends on this call, since the constructor only creates the
        // read-status provider.
        dataProvider.addNodeListener(messageLoader);
    }

    @Override
    public final void clear() {

    }

    @Override
    public final void destory() {
        dataProvider.destory();
        dataProvider.setNodeCallback(messageLoader);
    }

    @Override
    public ObservableList<MessageDO> getMessageList(){
        return messageList;
    }

    @Override
    public final void loadMessages(boolean isSuccess, ListResultListener listener, String extra) {
        // The flag reaches the caller's listener in place of each callback's context or cursor.
        dataProvider.pullAllMessages(new FlaggedResultListener(listener, isSuccess), extra);
    }

    @Override
    public final void sendMessages(int state, List messageSendDOList) {
        dataProvider.addSendingMessages(state,messageSendDOList);
    }

    @Override
    public final void updateMessages(List<MessageDO> messageUpdatedList) {
        dataProvider.updateMessages(messageUpdatedList);
    }

    @Override
    public final void deleteMessages(ArrayList messageDelList) {
        dataProvider.removeMessages(messageDelList);
    }

    @Override
    public final void recallMessages(ArrayList messageRecList) {
        dataProvider.recallMessages(messageRecList);
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onEvent(Event<?> event){
        if (eventListener != null){
            // Provider events are dropped while no listener is set.
            eventListener.onEvent(event);
        }
    }


}

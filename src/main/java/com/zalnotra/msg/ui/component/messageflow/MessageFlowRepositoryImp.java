package com.zalnotra.msg.ui.component.messageflow;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.c_2;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.dataprovider.y_2;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * provides a list of message as /ObservableList/ and other basic data functions.
 *
 */
public class MessageFlowRepositoryImp implements c_2 {

    private MessageDataProvider dataProvider;
    private y_2 messageLoader;
    private ObservableList<MessageDO> messageList;
    private EventListener eventListener;
    private IChatInfo chatInfo;

    /**
     * Setup order matters. The listener is registered before w() runs, so events raised from w()
     * can be forwarded. The observable list is read only after w().
     */
    public MessageFlowRepositoryImp(String identifier, IChatInfo chatInfo){
        this.chatInfo = chatInfo;
        dataProvider = new MessageDataProvider(identifier, chatInfo);
        // With this append mode, new messages are appended to the list.
        dataProvider.setAppendNewMode(1);
        dataProvider.setEventListener(this);
        dataProvider.w();
        messageList = dataProvider.getObservableList();
        messageLoader = new y_2(dataProvider, identifier);
    }

    @Override
    public final void enter() {
        // Registers the loader with the provider. destory() unregisters it with u().
        dataProvider.q(messageLoader);
    }

    @Override
    public final void c() {

    }

    @Override
    public final void destory() {
        // The provider is destroyed before the loader is unregistered from it.
        dataProvider.destory();
        dataProvider.u(messageLoader);
    }

    @Override
    public ObservableList<MessageDO> getMessageList(){
        return messageList;
    }

    @Override
    public final void d(boolean isSuccess, com.taobao.message.common.inter.service.listener.b_2 listener, String extra) {
        // The caller's listener is wrapped so every result carries the isSuccess flag given here.
        dataProvider.r(new FlaggedResultListener(listener, isSuccess), extra);
    }

    @Override
    public final void j(int state, List messageSendDOList) {
        dataProvider.v(state,messageSendDOList);
    }

    @Override
    public final void e(List<MessageDO> messageUpdatedList) {
        dataProvider.x(messageUpdatedList);
    }

    @Override
    public final void h(ArrayList messageDelList) {
        dataProvider.t(messageDelList);
    }

    @Override
    public final void b(ArrayList messageRecList) {
        dataProvider.s(messageRecList);
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onEvent(Event<?> event){
        if (eventListener != null){
            eventListener.onEvent(event);
        }
    }


}

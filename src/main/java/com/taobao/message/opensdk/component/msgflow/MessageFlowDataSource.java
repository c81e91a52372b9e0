package com.taobao.message.opensdk.component.msgflow;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat, as a live list, and what the chat page does with them. Events of the
 * list reach the listener set with setEventListener.
 */
public interface MessageFlowDataSource extends EventListener {

    /** Starts following the chat (read states of the shown messages). */
    void enter();

    void clear();

    /**
     * Name kept as spelled; implementers must override exactly this name.
     */
    void destory();

    ObservableList<MessageDO> getMessageList();

    /** Loads a page; the listener's context is the given flag (true for the first page). */
    void loadMessages(boolean firstPage, ListResultListener listener, String cursor);

    /** Puts messages being sent (in the given send state) into the list at once. */
    void sendMessages(int state, List messageSendDOList);

    void updateMessages(List<MessageDO> messageUpdatedList);

    /**
     * Raw ArrayList; the element type is not checked here.
     */
    void deleteMessages(ArrayList messageDelList);

    /**
     * Raw ArrayList; the element type is not checked here.
     */
    void recallMessages(ArrayList messageRecList);

    void setEventListener(EventListener eventListener);
}

/*
 * Receives batches of changed records for message event data and writes them to sessions through
 * the SessionRepository given at construction. The superclass decides when onItemsChanged is
 * called.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.msgboxtree.engine.operator.ChangedItemsOperator;
import com.taobao.message.msgboxtree.engine.operator.data.NodeChangedData;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.event.data.EventNodeData;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

import java.util.List;

public final class EventChangeOperator extends ChangedItemsOperator<EventNodeData<MessageModel>, NodeChangedData, ChangedRecoder> {

    private SessionRepository repository;

    public EventChangeOperator(SessionRepository repository) {
        this.repository = repository;
    }

    @Override
    protected final void onItemsChanged(List<ChangedRecoder> recoders) {
        // An empty batch skips the repository call, so no update is issued when nothing changed.
        if (!recoders.isEmpty()) {
            repository.updateSessions(recoders);
        }
    }
}

/*
 * Fetches one page of messages for a session node and reports them with a next cursor. It queries
 * MessageRepository with the node code and the ListData cursor, fetch type and page size, then
 * converts the messages to content nodes. It emits a ListResult whose cursor map holds key 1
 * whenever a cursor applies. The cursor is derived from the query's segment start time, and the
 * fetch timing goes into the task's monitor entry after completion.
 */
package com.taobao.message.msgboxtree.task.action;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MonitorInfoStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.impl.ContentNodeConverter;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionMessageListHandler extends DefaultNodeCheck implements TaskHandler<ListData, ListResult>{
    private MessageRepository repository;

    public SessionMessageListHandler(MessageRepository repository) {
        this.repository = repository;
    }


    @Override
    public final void handle(Task<ListData> t, TaskCallback<ListResult> tCallback,
                       TaskEngine engine, CallContext nodeVisitor) {
        List<ContentNode> list =  new ArrayList<>();
        long fetchStartTime = SystemClock.elapsedRealtime();
        ListData listData = t.getData();
        Code target = t.getTarget();
        // The target must exist in the tree, since the node's code is read without a null check.
        Node node = t.getTree().findNode(target);
        Code code = node.getNodeCode();
        MessageQueryResult result = repository.queryMessagePage(code,listData.getCursor(),listData.getFetchType(),listData.getPageSize());

        List<ContentNode> contentMessages = new ArrayList<>();
            // A null result or an empty message list produces an empty page rather than a failure.
            if(result!=null&&result.getMessages()!=null&&result.getMessages().size()>0){
                contentMessages.addAll(ContentNodeConverter.convert(result.getMessages()));
            }
            android.taobao.windvane.util.d_2.c("SessionTaskHandlerSet",  Thread.currentThread().getName()," nodeId: " , target," data:" , contentMessages);
            long cursor = listData.getCursor();
            listData.getFetchType();
            int pageSize = listData.getPageSize();
            if (!contentMessages.isEmpty()) {
                list.addAll(contentMessages);
            }
        ListResult listResult = new ListResult();
        listResult.setType(0);
        listResult.setData(list);
        Map<Integer,Object> cursorMap = new HashMap(1);
        // c stays -1 when the result is null or its segment start time is -1, and that -1 is still
        // put under key 1.
        long c = -1;
        // a full page whose messages all lie inside the segment reports no cursor
        boolean hasCursor = true;
        if(result!=null&&result.getSegmentStartTime()!=-1){
            // With page size 20 and segment start 1000: 20 messages all sent at or after 1000
            // leave the map empty. If any of them was sent before 1000, the cursor is 1000. With
            // only 15 messages, the request cursor is echoed back.
            if(result.getMessages().size()>=pageSize){
                hasCursor = false;
                for(MessageModel messageModel:result.getMessages()){
                        if(messageModel.getSendTime()<result.getSegmentStartTime()){
                            c = result.getSegmentStartTime();
                            hasCursor = true;
                            break;
                        }
                }
            }else{
                c = cursor;
            }
        }
        if(hasCursor){
            // Key 1 is the only cursor key this handler writes.
            cursorMap.put(1,c);
        }
        listResult.setCursorMap(cursorMap);
        tCallback.onData(listResult, new DataInfo());
        tCallback.onCompleted();
        // Recorded after onCompleted, so the measured time includes the callbacks.
        if(!TextUtils.isEmpty(t.getTaskId())){
            IMMonitorInfo monitorInfo = MonitorInfoStore.getInstance().getInfo(t.getTaskId());
            if(monitorInfo!=null){
                monitorInfo.setDbStartTime(fetchStartTime);
                monitorInfo.setDbTime(SystemClock.elapsedRealtime()-fetchStartTime);
            }
        }

    }

    @Override
    public final boolean matches(Node node, Task task) {
        return node.isSessionNode();
    }

}

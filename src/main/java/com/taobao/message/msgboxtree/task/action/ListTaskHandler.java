/*
 * Lists the child sessions of a merged node. It reads paging options from ListData, loads sessions
 * through SessionListLoader, registers each loaded child in the task's tree, and emits them all in
 * one ListResult before completing. Starred-only requests use the loader's ext query, and the rest
 * use the unread or full query. matches accepts only nodes whose merge tag is non-null and
 * non-empty.
 */
package com.taobao.message.msgboxtree.task.action;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.IMMonitorInfo;
import com.taobao.message.kit.monitor.MonitorInfoStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.check.NodeTaskCheck;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListTaskHandler implements TaskHandler<ListData,ListResult>,NodeTaskCheck {

    private SessionRepository repository;
    private SessionListLoader sessionListLoader;

    public ListTaskHandler(SessionRepository repository){
        this.repository = repository;
        sessionListLoader = new SessionListLoader(repository);
    }

    @Override
    public final void handle(Task<ListData> t, TaskCallback<ListResult> tCallback, TaskEngine engine, CallContext nodeVisitor) {
        Node node = t.getTree().findNode(t.getTarget());
        List list = new ArrayList<>();
        long fetchStartTime = SystemClock.elapsedRealtime();
        List<ContentNode> childNodes;
        int type = 0;
        // Both stay -1 when isAllPage is true, so the loader receives no page size and no cursor.
        int pageSize = -1;
        long cursor = -1;
        if(!t.getData().isAllPage()){
            pageSize = t.getData().getPageSize();
            cursor = t.getData().getCursor();
            // A page size of 0 is passed on as -1, the same as an all-page request; for example,
            // pageSize 0 with cursor 300 queries from 300 with size -1.
            if(pageSize==0){
                pageSize = -1;
            }
        }
        if(t.getData().isOnlyStared()){
            String ext = t.getData().getExtData();
            childNodes= sessionListLoader.loadSessionsWithExt(node, pageSize, cursor,ext);
        }else{
            childNodes= sessionListLoader.loadSessions(node, pageSize, cursor,t.getData().isOnlyUnread());
        }
        // A null result from the loader is treated as an empty list.
        if(childNodes==null){
            childNodes = new ArrayList<>();
        }
        // Each child is registered in the task's tree as well as returned.
        for(ContentNode child:childNodes){
            list.add(child);
            t.getTree().addContentNode(child);
        }


        ListResult listResult = new ListResult();
        // The cursor map stays empty and the type stays 0, so this handler never reports a next
        // cursor.
        listResult.setCursorMap(new HashMap(1));
        listResult.setType(type);
        listResult.setData(list);
        tCallback.onData(listResult, new DataInfo());
        tCallback.onCompleted();
        // Timing is recorded after onCompleted, so the stored db time covers both the load and the
        // callbacks. Nothing is recorded when the task id is empty or no monitor entry exists.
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
         return node.getMergeTag()!=null&& !node.getMergeTag().isEmpty();
    }

}

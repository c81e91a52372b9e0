/*
 * Runs an initial session-page load for a target node, resuming from a cursor and a next-list
 * value saved in NodePageCursorStore under the handler's bizType. It falls back to the task's
 * cursor and to "default", then calls NodeRepository.initSession. On success it stores the
 * returned next start time and next-list value for the next run. The task completes without a
 * fetch when no positive cursor is available, and it fails when initSession returns null.
 */
package com.taobao.message.msgboxtree.task.action;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.task.NodePageCursorStore;
import com.taobao.message.msgboxtree.task.action.data.ListData;

public final class InitPageTaskHandler implements TaskHandler<ListData, Object> {

    private String bizType;
    private NodeRepository nodeRepository;

    public  InitPageTaskHandler(String bizType, NodeRepository nodeRepository){
      this.bizType  = bizType;
      this.nodeRepository  = nodeRepository;
    }
    @Override
    public final void handle(Task<ListData> t, TaskCallback<Object> tCallback, TaskEngine engine, CallContext nodeVisitor) {
        // A stored -1 or 0 counts as no saved cursor. For example, a stored -1 with a task cursor
        // of 500 gives 500, while a stored 800 wins over the task cursor.
        long cursor = NodePageCursorStore.getPageCursor(
            bizType,t.getTarget());
        String nextFromSessionList = NodePageCursorStore.getNextFromSessionList(
            bizType,
                t.getTarget());
        // The login refresh runs on every call, before the cursor check.
        ConfigManager.getInstance().getLoginAdapter().refreshLogin();
        cursor = cursor<=0?t.getData().getCursor():cursor;
        nextFromSessionList = TextUtils.isEmpty(nextFromSessionList)?"default":nextFromSessionList;
        // When both cursors are non-positive nothing is fetched, and the task only completes.
        if(cursor>0){
            InitSessionResult initSessionResult = nodeRepository.initSession(cursor, nextFromSessionList, com.alibaba.motu.tbrest.utils.e_2.z(),1);
            if(initSessionResult==null){
                // Returns right after failing, so the saved cursor and next-list value stay
                // unchanged and onCompleted is not called.
                tCallback.onFailure(null,"-1","initNode fail");
                ConfigManager.getInstance().getLogAdapter().log("NodeTaskSessionListHandlerSet","init Page success failed:result is null");
                return;
            }
            // Persisting both values lets the next run continue from where this page ended.
            NodePageCursorStore.setPageCursor(bizType,t.getTarget(),initSessionResult.getNextStartTime());
            NodePageCursorStore.setNextFromSessionList(bizType,t.getTarget(),initSessionResult.getNextFromSessionList());
            ConfigManager.getInstance().getLogAdapter().log("NodeTaskSessionListHandlerSet","init Page success");

        }
        tCallback.onCompleted();
    }
}

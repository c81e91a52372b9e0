/*
 * Task-engine handler for the first session-list load of a target. handle checks the tree's root
 * config first, then refreshes the login and asks the NodeRepository for an initial page. A
 * non-null result has its next start time and next-from-session-list value stored in
 * NodePageCursorStore under bizType and the task target before its sync data reaches the callback.
 * Each path ends with exactly one terminal callback: onCompleted when init is off or succeeds, and
 * onFailure with code 10007 when the repository returns null.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.repository.InitSessionResult;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.task.NodePageCursorStore;

/**
 * Holds the nested types that callers name as NodeTaskSessionListHandlerSet.X.
 */
public final class NodeTaskSessionListHandlerSet {
    /**
     * Private so the holder is never instantiated; only the nested handler class is used.
     */
    private NodeTaskSessionListHandlerSet() {
    }

    /**
     * Runs the first sync for a target: fetches from -1 with the "sticky" marker and stores the
     * returned cursor and marker for later paging.
     */
    public  static class InitSessionListTaskHandler implements TaskHandler {
        /**
         * Paired with task.getTarget() as the cursor-store key, so each bizType value keeps its
         * own paging position.
         */
        private String bizType;
        public NodeRepository mNodeRepository;
        public InitSessionListTaskHandler(String bizType, NodeRepository repo){
            this.bizType  = bizType;
            mNodeRepository  = repo;
        }
        @Override
        public final void handle(Task task, TaskCallback taskCallback, TaskEngine taskEngine, CallContext callContext) {
            // A disabled tree config reports completion without fetching anything.
            if(!task.getTree().getRootConfig().isNeedInit()){
                taskCallback.onCompleted();
                return;
            }
            // Runs on every call that passes the config check, and always before the repository
            // fetch.
            ConfigManager.getInstance().getLoginAdapter().refreshLogin();
            // Starting from -1 asks for the first page rather than continuing from a stored cursor.
            InitSessionResult result = mNodeRepository.initSession( -1, "sticky", com.alibaba.motu.tbrest.utils.e_2.z(),1);
            if(result!=null){
                // The cursor and marker are saved before onData, so a later page load reads the values
                // from this result.
                NodePageCursorStore.setPageCursor(bizType,task.getTarget(),result.getNextStartTime());
                NodePageCursorStore.setNextFromSessionList(bizType,task.getTarget(), result.getNextFromSessionList());
                ConfigManager.getInstance().getLogAdapter().log("NodeTaskSessionListHandlerSet","Execute isNeedInit success");
                taskCallback.onData( result.getSyncData(), new DataInfo(1));
                taskCallback.onCompleted();
            }else{
                ConfigManager.getInstance().getLogAdapter().log("NodeTaskSessionListHandlerSet","Execute isNeedInit failed:result is null");
                // No onCompleted follows here, so on this path the callback sees failure as its
                // only terminal event.
                taskCallback.onFailure(callContext,"10007","init result is null");

            }
        }

    }
}

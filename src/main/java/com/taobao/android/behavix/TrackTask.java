package com.taobao.android.behavix;

import android.view.View;

import com.taobao.android.behavix.node.ExposeAction;
import com.taobao.android.behavix.node.ExposeNode;

import java.util.Map;

/**
 * Runs on the main thread after a page action: on "pv" and "leave" every open exposure whose view
 * is no longer shown is ended at the action's time (the views can only be read on the main
 * thread). Other action types end nothing.
 */
final class TrackTask implements Runnable {
    private final long createTime;
    private final String seqId;
    private final String actionType;
    private final Map exposeActions;

    TrackTask(long createTime, String seqId, String actionType, Map exposeActions) {
        this.createTime = createTime;
        this.seqId = seqId;
        this.actionType = actionType;
        this.exposeActions = exposeActions;
    }

    @Override
    public void run() {
        // Only page show and leave end exposures; every other type returns at once.
        if (!"pv".equals(actionType) && !"leave".equals(actionType)) {
            return;
        }
        for (Object value : exposeActions.values()) {
            ExposeAction action = (ExposeAction) value;
            ExposeNode node = action == null ? null : action.exposeStartNode;
            // A missing action, start node, view reference or collected view all skip the entry.
            View view = node == null || action.weakReferenceView == null ? null : (View) action.weakReferenceView.get();
            // A view still shown keeps its exposure open.
            if (view != null && !view.isShown()) {
                // A null bizId passes as null rather than the string "null".
                UserActionTrack.endExpose(node.scene, node.actionName, node.bizId == null ? null : String.valueOf(node.bizId),
                        view, createTime, null);
            }
        }
    }
}

package com.taobao.android.behavix;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;

import java.util.HashMap;

/**
 * A custom action of a page: dispatched to the rules as action type "custom" with its biz args
 * and event time.
 */
final class CustomTask implements Runnable {
    private final String scene;
    private final String actionName;
    private final String[] bizArgs;
    private final long createTime;

    CustomTask(String scene, String actionName, String[] bizArgs, long createTime) {
        this.scene = scene;
        this.actionName = actionName;
        this.bizArgs = bizArgs;
        this.createTime = createTime;
    }

    @Override
    public void run() {
        // The switch is made ready before the rules are dispatched.
        BehaviXSwitch.ensureReady();
        HashMap params = new HashMap();
        params.put("bizArgs", BehaviXUtils.joinBizArgs(bizArgs));
        // This is the time given when the task was created, not when it runs, since the task may
        // run later.
        params.put("createTime", createTime);
        BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "custom", actionName, params, null);
    }
}

package com.taobao.android.behavix;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;

import java.util.HashMap;

/**
 * A batch of exposures reported at once (no view to follow): dispatched as one "expose" action
 * with its biz args.
 */
final class ExposeTask implements Runnable {
    private final String scene;
    private final String actionName;
    private final String[] bizArgs;

    ExposeTask(String scene, String actionName, String[] bizArgs) {
        this.scene = scene;
        this.actionName = actionName;
        this.bizArgs = bizArgs;
    }

    @Override
    public void run() {
        // This calls ensureLoaded, not ensureReady as the other tasks do.
        BehaviXSwitch.ensureLoaded();
        HashMap params = new HashMap();
        // The whole batch travels as one joined biz-args string, with no event time.
        params.put("bizArgs", BehaviXUtils.joinBizArgs(bizArgs));
        BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "expose", actionName, params, null);
    }
}

/*
 * Chooses and posts a model compute task. The constructor prepares trigger params from the input's
 * base node. execute needs a task config and a passing checkCondition; it then posts a
 * ModelAliasTask if the config's isAlias flag is true, or a ModelTask otherwise, both named by the
 * config's "name". An empty name posts nothing.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.text.TextUtils;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.utils.TaskExecutor2;

import java.util.HashMap;
import java.util.Map;

public final class ModelDispatchTask extends BehaviXTask {
    /**
     * Built once in the constructor and handed as-is to each posted task; null when the map
     * argument or inputData was null.
     */
    private HashMap triggerParams;

    @Override
    public final void execute() {
        HashMap params = this.triggerParams;
        if (this.taskConfig != null && checkCondition()) {
            boolean isAlias = this.taskConfig.getBooleanValue("isAlias");
            String name = this.taskConfig.getString("name");
            if (!TextUtils.isEmpty(name)) {
                if (isAlias) {
                    TaskExecutor2.getInstance();
                    // The task runs on TaskExecutor2, not on the calling thread, so execute
                    // returns before the compute starts.
                    TaskExecutor2.post(new ModelAliasTask(name, params));
                } else {
                    TaskExecutor2.getInstance();
                    TaskExecutor2.post(new ModelTask(name, params));
                }
            }
        }
    }

    public ModelDispatchTask(BehaviXTaskType behaviXTaskType, Map map) {
        super(behaviXTaskType, null, null);
        if (map != null) {
            HashMap params = null;
            if (this.inputData != null) {
                params = new HashMap();
                // Both switch calls run before the base node is read.
                BehaviXSwitch.ensureStarted();
                BehaviXSwitch.ensureInitialized();
                BaseNode baseNode = (BaseNode) this.inputData.get("baseNode");
                Map baseSaveMap = baseNode != null ? baseNode.baseSaveMap : null;
                params.put("triggerFrom", "BehaviX");
                params.put("triggerType", "behavior");
                if (baseSaveMap != null) {
                    // baseSaveMap entries go in after the two trigger keys, so they can replace
                    // triggerFrom or triggerType. userId is then overwritten with an empty string
                    // after them.
                    params.putAll(baseSaveMap);
                }
                params.put("userId", "");
            }
            this.triggerParams = params;
        }
    }
}

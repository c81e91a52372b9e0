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
    private HashMap triggerParams;

    @Override
    public final void execute() {
        HashMap hashMap = this.triggerParams;
        if (this.taskConfig != null && checkCondition()) {
            // The config's "isAlias" flag picks an alias lookup over a model-name lookup; it is
            // false when absent. No task is posted without a "name".
            boolean isAlias = this.taskConfig.getBooleanValue("isAlias");
            String name = this.taskConfig.getString("name");
            if (!TextUtils.isEmpty(name)) {
                if (isAlias) {
                    TaskExecutor2.getInstance();
                    TaskExecutor2.post(new ModelAliasTask(name, hashMap));
                } else {
                    TaskExecutor2.getInstance();
                    TaskExecutor2.post(new ModelTask(name, hashMap));
                }
            }
        }
    }

    /**
     * Builds the trigger parameters once, at construction. They stay null when the map or the
     * input data is null.
     */
    public ModelDispatchTask(BehaviXTaskType behaviXTaskType, Map map) {
        super(behaviXTaskType, null, null);
        if (map != null) {
            HashMap hashMap = null;
            if (this.inputData != null) {
                hashMap = new HashMap();
                BehaviXSwitch.ensureStarted();
                BehaviXSwitch.ensureInitialized();
                BaseNode baseNode = (BaseNode) this.inputData.get("baseNode");
                Map baseSaveMap = baseNode != null ? baseNode.baseSaveMap : null;
                hashMap.put("triggerFrom", "BehaviX");
                hashMap.put("triggerType", "behavior");
                if (baseSaveMap != null) {
                    // Entries from baseSaveMap overwrite triggerFrom and triggerType when it
                    // contains those keys. userId is set afterwards and is always "".
                    hashMap.putAll(baseSaveMap);
                }
                hashMap.put("userId", "");
            }
            this.triggerParams = hashMap;
        }
    }
}

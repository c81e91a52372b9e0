/*
 * Runs the IPV step when conditions allow: the "enableConditionTask" switch must be off or
 * checkCondition must pass. It then takes one of two paths. If the "enableIPV" switch is off, it
 * posts an IpvDelayRunnable 250 ms later. If the switch is on, it runs the "Detail#new_ipv"
 * compute by alias, passing bizId and sessionId from the input map, with errors going to
 * IpvErrorCallback.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.DAIComputeHelper;
import com.taobao.android.behavix.utils.TaskExecutor2;

import java.util.HashMap;
import java.util.Map;

public final class IpvTask extends BehaviXTask {
    /**
     * Alias passed to runComputeByAlias under the "BehaviX" tag.
     */
    private String eventName = "Detail#new_ipv";

    public IpvTask(BehaviXTaskType behaviXTaskType) {
        super(behaviXTaskType, null, null);
    }

    @Override
    public final void execute() {
        if (!BehaviXSwitch.getBooleanConfig("enableConditionTask", true) || checkCondition()) {
            String sessionIdKey = "sessionId";
            // "enableIPV" defaults to false, so without config the delayed path is taken and the
            // method returns early.
            if (!BehaviXSwitch.getBooleanConfig("enableIPV", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long createTime = currentTimeMillis;
                // When present, createTime must be a Long or the cast fails; when absent, the
                // current time is used.
                if (!(this.inputData == null || this.inputData.get("createTime") == null)) {
                    createTime = ((Long) this.inputData.get("createTime")).longValue();
                }
                Map<String, Object> map = this.inputData;
                String sessionId = "";
                if (map != null) {
                    // Stays null if the input map has no sessionId entry.
                    sessionId = (String) map.get("sessionId");
                }
                TaskExecutor2.getInstance();
                TaskExecutor2.postDelayed(new IpvDelayRunnable(createTime, sessionId), 250L);
                return;
            }
            Map hashMap = new HashMap();
            // Only non-null bizId and sessionId entries are copied, so the compute may receive an
            // empty map.
            if (this.inputData != null && this.inputData.size() > 0) {
                Object bizId = this.inputData.get("bizId");
                if (bizId != null) {
                    hashMap.put("bizId", bizId);
                }
                Object sessionId = this.inputData.get(sessionIdKey);
                if (sessionId != null) {
                    hashMap.put(sessionIdKey, sessionId);
                }
            }
            String scene = (String) (this.inputData != null ? this.inputData.get("scene") : null);
            DAIComputeHelper.runComputeByAlias("BehaviX", this.eventName, hashMap, new IpvErrorCallback());
        }
    }
}

/*
 * Fires a delayed rule posted by the dispatcher, running the rule's tasks only if the session is
 * unchanged since posting and the rule's conditions hold at fire time.
 */
package com.taobao.android.behavix.task;

import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.node.NodeCache;

import java.util.HashMap;
import java.util.Map;

final class DelayedTriggerTask implements Runnable {
    final BehaviXTaskDispatcher owner;
    final String triggerSessionId;
    final ConfigModel model;
    /**
     * The dispatcher's args map for the action, to which executeRuleTasks may add taskConfig.
     */
    final Map map;

    DelayedTriggerTask(BehaviXTaskDispatcher owner , String triggerSessionId, ConfigModel model, HashMap argsMap){
        this.owner = owner;
        this.triggerSessionId = triggerSessionId;
        this.model = model;
        this.map = argsMap;
    }

    public final void run() {

        String currentSessionId = NodeCache.getSessionId();
        // 当前 session 和 触发时的 sessionId 做对比，如果延迟规则匹配成功时候的 Session 和当前的 session 不一致，则不执行后续的规则
        if (!this.triggerSessionId.equals(currentSessionId)) {
            String logMsg = String.format("delayTime rule session not match:%s, triggerSessionId:%s, currentSessionId:%s", model.getRuleId(), this.triggerSessionId, currentSessionId);
            return;
        }

        // Conditions are evaluated now rather than when the rule was hit, so the state at fire
        // time decides.
        if (model.matchConditions()){
            model.getRuleId();
            BehaviXTaskDispatcher.executeRuleTasks(model, map);
        }else {
            model.getRuleId();
        }
    }
}

/*
 * Fires a PopLayer pop event for a matched rule. execute reads "taskParam" from the "taskConfig"
 * entry of the input map, takes its indexId and sceneUrl, and broadcasts them with the config
 * model's rule id through LocalBroadcastManager. The indexId may name a config model key in the
 * form "${key}", which is resolved before use. If any piece is missing or empty (config, task
 * param, indexId, sceneUrl or rule id), the call ends with nothing sent.
 */
package com.taobao.android.behavix.task.nativeTask;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayerconsole.lib.PopLayerConsole;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.poplayer.behavir.BxActionTrigger;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.task.BehaviXTask;
import com.taobao.android.behavix.task.BehaviXTaskType;
import com.taobao.android.behavix.task.entity.RequestTaskParam;

import java.util.Map;

public final class PopLayerTriggerTask extends BehaviXTask {
    @Override
    public final void execute() {
        // Reads the config from inputData, not from the taskConfig field, and requires inputData
        // to be non-null.
        JSONObject config = (JSONObject) this.inputData.get("taskConfig");
        if (config != null) {
            JSONObject taskParam = config.getJSONObject(RequestTaskParam.TASK_PARAM_KEY);
            if (taskParam != null) {
                String indexId = taskParam.getString("indexId");
                if (!TextUtils.isEmpty(indexId)) {
                    // "${key}" is resolved against the config model
                    if (indexId.startsWith("${") && indexId.endsWith("}")) {
                        // For "${abc}" the substring keeps "abc"; if the config model returns no
                        // non-empty match, the literal "${abc}" stays as the index id.
                        String resolved = this.configModel.getMatchString(indexId.substring(2, indexId.length() - 1));
                        if (!TextUtils.isEmpty(resolved)) {
                            indexId = resolved;
                        }
                    }
                    String sceneUrl = taskParam.getString("sceneUrl");
                    if (!TextUtils.isEmpty(sceneUrl)) {
                        String.format("run: %s, trigger:%s", new Object[]{this.configModel.getRuleId(), indexId});
                        BxActionTrigger.TriggerParam param = new BxActionTrigger.TriggerParam();
                        param.trigger = true;
                        param.ruleId = this.configModel.getRuleId();
                        param.indexId = String.valueOf(indexId);
                        param.sceneUrl = sceneUrl;
                        // The rule id comes from the config model and can still be empty here,
                        // which blocks the trigger.
                        boolean canTrigger = !TextUtils.isEmpty(param.sceneUrl) && !TextUtils.isEmpty(param.ruleId);
                        if (canTrigger) {
                            // The console is initialized with the application context before the
                            // broadcast goes out.
                            PopLayerConsole.init(LazGlobal.application, false);
                            String.format("BxActionTrigger trigger: %s -- %s", new Object[]{param.ruleId, param.indexId});
                            // A local broadcast reaches only receivers registered with
                            // LocalBroadcastManager in this process.
                            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                            intent.putExtra("event", param.sceneUrl);
                            // The extra payload travels as one JSON string under "extra_json",
                            // with the index id under the key "indexID" and a fixed trigger type.
                            JSONObject extra = new JSONObject();
                            extra.put("indexID", param.indexId);
                            extra.put("ruleId", param.ruleId);
                            extra.put("triggerType", "CLIENT_RULE_EVENT");
                            intent.putExtra("extra_json", extra.toJSONString());
                            LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public final boolean matchConditions(JSONArray jsonArray, Map<String, Object> map) {
        return super.matchConditions(jsonArray, map);
    }

    public PopLayerTriggerTask(BehaviXTaskType behaviXTaskType, Map map, ConfigModel configModel) {
        super(behaviXTaskType, map, configModel);
    }
}

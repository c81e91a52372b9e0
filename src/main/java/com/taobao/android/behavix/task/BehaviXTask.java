/*
 * Holds the input map, config and node that every behaviour task starts from, and decides whether
 * a task's configured conditions fit the action that triggered it. The constructor pulls
 * taskConfig and baseNode out of the input map. checkCondition then reads the condition array from
 * taskConfig and tests it with matchConditions against the node's business args and its action
 * args. Subclasses do their work in execute, which does nothing here, and replaceArgPlaceholders
 * fills ${args.NAME} strings in a JSON tree from an argument map.
 */
package com.taobao.android.behavix.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.UserActionNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BehaviXTask {

    public Map<String, Object> inputData;
    public JSONObject taskConfig;
    public BaseNode baseNode;
    public BehaviXTaskCallback callback;
    public BehaviXTaskType behaviXTaskType;
    public ConfigModel configModel;
    public long delay = 0;
    /**
     * Filled by checkCondition from taskConfig's condition entry; it stays null until that runs.
     */
    public JSONArray condition;

    /**
     * Throws a NullPointerException on every call, so subclasses must chain to the three-argument
     * constructor.
     */
    public BehaviXTask() {
        throw null;
    }

    public BehaviXTask(BehaviXTaskType behaviXTaskType, Map inputData, ConfigModel configModel) {
        this.configModel = configModel;
        this.behaviXTaskType = behaviXTaskType;
        this.callback = null;
        this.inputData = inputData;
        if (inputData != null){
            // A taskConfig value of another type throws ClassCastException, while a baseNode value
            // that is not a BaseNode just leaves the field null.
            taskConfig = (JSONObject) inputData.get("taskConfig");
            if (inputData.get("baseNode") instanceof BaseNode){
                baseNode = (BaseNode) inputData.get("baseNode");
            }
        }
    }

    /**
     * Walks the JSON tree in place, recursing into nested objects but not into arrays. It replaces
     * each string of the form ${args.NAME} with the value actionArgs holds for NAME, and does
     * nothing when either map is null or empty.
     */
    public static void replaceArgPlaceholders(HashMap actionArgs, JSONObject jsonObject){
        if (jsonObject == null || jsonObject.size() == 0){
            return;
        }
        if (actionArgs == null || actionArgs.size() == 0){
            return;
        }

        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            if (jsonObject.get(key) instanceof JSONObject){
                replaceArgPlaceholders(actionArgs, jsonObject.getJSONObject(key));
            }else if (jsonObject.get(key) instanceof String){
                String value = jsonObject.getString(key);
                if (TextUtils.isEmpty(value)){
                    continue;
                }
                String newValue = value;
                if (actionArgs.size() != 0){
                    if (value.startsWith("${args.") && value.endsWith("}")){
                        // Strips the seven-character prefix and the closing brace, so
                        // ${args.itemId} gives the key itemId.
                        String placeholder = value.substring(7, value.length()-1);
                        newValue = (String) actionArgs.get(placeholder);
                    }
                }
                // A NAME absent from actionArgs yields null, which differs from the old string and
                // so is written into the tree.
                if (!value.equals(newValue)){
                    jsonObject.put(key, newValue);
                }
            }
        }
    }

    /**
     * Returns false when there is no taskConfig or input map. Otherwise it returns true when the
     * condition array matches either the node's business args or its raw action args, which
     * includes the case where there is no condition array at all.
     */
    public final boolean checkCondition(){
        if (taskConfig == null || inputData == null){
            return false;
        }
        boolean isConditionMatch = false;
        condition = (JSONArray) taskConfig.get("condition");

        UserActionNode userActionNode = (UserActionNode) inputData.get("userActionNode");
        BaseNode baseNode = (BaseNode) inputData.get("baseNode");

        Map bizArgs = null;
        if (null != userActionNode){
            bizArgs = userActionNode.getBizArgs();
        }else if (null != baseNode){
            bizArgs = baseNode.baseSaveMap;
        }
        isConditionMatch = matchConditions(condition, bizArgs);

        Map originArgs = null;
        if (inputData != null){
            UserActionNode userActionNode1 = (UserActionNode) inputData.get("userActionNode");
            BaseNode baseNode1 = (BaseNode) inputData.get("baseNode");

            if (null != userActionNode1){
                originArgs = userActionNode1.actionArgsJSON;
            }else if (null != baseNode1){
                originArgs = baseNode1.actionArgsJSON;
            }
        }

        return matchConditions(condition, originArgs) || isConditionMatch;
    }

    /**
     * Treats the array as rules joined by OR, each rule being key/value pairs joined by AND. The
     * result is true when there are no rules, when a rule is empty, or when every pair of one rule
     * equals the value in biz. Example: the rule {scene:"a",vip:true} against biz
     * {scene:"a",vip:true} gives true, but against {scene:"a",vip:"true"} it gives false.
     */
    public boolean matchConditions(JSONArray jsonArray, Map<String, Object> biz) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return true;
        }

        for (Object condition : jsonArray) {
            // 检查规则的每一个条件都必须匹配
            boolean isConditionMet = true;

            JSONObject jsonCondition = (JSONObject) condition;
            // An empty rule counts as matched
            if (jsonCondition == null || jsonCondition.size() == 0){
                return true;
            }

            // With no biz values every non-empty rule is skipped, so the result is false unless
            // some rule is empty.
            if (biz == null || biz.size() == 0){
                continue;
            }

            Iterator<Map.Entry<String, Object>> iterator = jsonCondition.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, Object> next = iterator.next();
                String key = next.getKey();
                Object expectedValue = next.getValue();

                Object bizValue = biz.get(key);
                boolean isMatch = false;
                // Values match only when both sides have the same boxed type among String,
                // Boolean, Integer, Float and Long; an Integer 1 against a Long 1, or any other
                // type, never matches.
                if (bizValue != null) {
                    if ((bizValue instanceof String && expectedValue instanceof String)) {
                        isMatch = TextUtils.equals((String) bizValue, (String) expectedValue);
                    }else
                    if ((bizValue instanceof Boolean && expectedValue instanceof Boolean)) {
                        isMatch = ((Boolean) bizValue).booleanValue() == ((Boolean) expectedValue).booleanValue();
                    }else
                    if ((bizValue instanceof Integer && expectedValue instanceof Integer)) {
                        isMatch = ((Integer) bizValue).intValue() == ((Integer) expectedValue).intValue();
                    }else
                    if ((bizValue instanceof Float && expectedValue instanceof Float)) {
                        isMatch = ((Float) bizValue).floatValue() == ((Float) expectedValue).floatValue();
                    }else
                    if ((bizValue instanceof Long && expectedValue instanceof Long)) {
                        isMatch = ((Long) bizValue).longValue() == ((Long) expectedValue).longValue();
                    }
                }

                if (!isMatch) {
                    isConditionMet = false;
                    break;
                }
            }

            // If all conditions in this rule are met, return true
            if (isConditionMet) {
                return true;
            }
        }

        // None of the rules were met
        return false;
    }

    /**
     * Does nothing here; the dispatcher calls it synchronously for rule tasks and through
     * TaskRunnable on its other paths.
     */
    public void execute() {
    }

}

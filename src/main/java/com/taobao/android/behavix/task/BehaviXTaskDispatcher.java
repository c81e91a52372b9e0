/*
 * Routes each user action to behaviour tasks along one of three paths chosen by switches. With
 * enableNewConfigTask and enableConditionTask both on, list-type-3 rules that match the action are
 * filtered by a per-rule execution cap kept in ruleCounts. Each surviving rule then runs at once
 * or is posted to a shared handler after its delay, and the posted runnables are kept in
 * pendingTasks so that a later page view can cancel them. With only the first switch on,
 * list-type-2 models name tasks that run on TaskExecutor2. With it off, a built-in table keyed by
 * scene and action does the same.
 */
package com.taobao.android.behavix.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.CommerceUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.behavixswitch.SwitchConfigManager;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeCache;
import com.taobao.android.behavix.node.UserActionNode;
import com.taobao.android.behavix.utcollect.MatchModel;
import com.taobao.android.behavix.utils.TaskExecutor2;
import com.taobao.android.behavix.utils.TrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class BehaviXTaskDispatcher {

    private static BehaviXTaskDispatcher instance;
    /**
     * Counts executions per rule id for the life of the singleton; only rules with a positive
     * match-times cap are recorded.
     */
    private HashMap<String, Integer> ruleCounts;
    /**
     * Delayed-rule runnables posted to the handler; entries stay after they run and are dropped
     * only when a page view hits rules.
     */
    private ArrayList<Runnable> pendingTasks;
    private static Handler handler;
    /**
     * Built-in task table used when enableNewConfigTask is off; the constructor replaces it with
     * the parsed literal.
     */
    private static JSONObject defaultConfig = new JSONObject();

    private BehaviXTaskDispatcher() {
        ruleCounts = new HashMap<>();
        pendingTasks = new ArrayList<>();
        JSONObject parseObject = JSON.parseObject("{\"Page_Detail.leave\":[{\"condition\":\"destroy\",\"executeNativeTask\":[\"ipv\"]}]}\n");
        if (parseObject != null){
            defaultConfig = parseObject;
        }
    }

    /**
     * Creates the dispatcher lazily under a class lock, so ruleCounts and pendingTasks are shared
     * by every caller.
     */
    public static BehaviXTaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (BehaviXTaskDispatcher.class) {
                if (instance == null) {
                    instance = new BehaviXTaskDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the handler once and caches it statically, so every delayed rule posts to the looper
     * of whichever thread called this first.
     */
    private static Handler getHandler(){
        // On a thread with no looper, the main looper is used instead.
        if (handler == null){
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }
        return handler;
    }

    public final void dispatchAction(
            String scene,
            String actionType,
            String actionName,
            HashMap args,
            Object context) {
        Objects.toString(args);
        Objects.toString(context);

        // 判断开关是否打开
        if (BehaviXSwitch.getBooleanConfig("enableNewConfigTask", true)){
            MatchModel matchModel = new MatchModel();
            matchModel.scene = scene;
            matchModel.actionName = actionName;
            matchModel.actionType = actionType;
            // Business args come from the userActionNode when present, otherwise from the
            // baseNode; with neither, bizArgsMap keeps whatever MatchModel starts with.
            if (args != null){
                UserActionNode userActionNode = (UserActionNode) args.get("userActionNode");
                BaseNode baseNode = (BaseNode) args.get("baseNode");
                if (userActionNode != null){
                    matchModel.bizArgsMap = userActionNode.bizArgKVMap;
                }else if (baseNode != null){
                    matchModel.bizArgsMap = baseNode.bizArgKVMap;
                }
            }
            boolean isMergeEnable = BehaviXSwitch.getBooleanConfig("enableConditionTask", true);
            if (isMergeEnable){
                SwitchConfigManager switchConfigManager = SwitchConfigManager.getInstance();
                ArrayList<ConfigModel> hitRules = new ArrayList<>();
                // Collects every list-type-3 rule whose matchesModel accepts this action.
                for (ConfigModel model : (ArrayList<ConfigModel>) switchConfigManager.getListByType(3)){
                    if (model.matchesModel(matchModel)){
                        hitRules.add(model);
                    }
                }
                String logMsg2 = String.format(">> hitModels:%s, page:%s--%s", hitRules.size(), matchModel.scene, matchModel.actionType);

                if (!hitRules.isEmpty()){
                    String logMsg3 = matchModel.toString();
                    Objects.toString(args);

                    ArrayList<ConfigModel> immediateTaskRules = new ArrayList<>();
                    ArrayList<ConfigModel> delayedTaskRules = new ArrayList<>();
                    // The cancellation runs only inside this branch, so a page view that hits no
                    // rule leaves earlier delayed runnables posted.
                    if (matchModel.actionType.equals("pv")){
                        // 重新分发任务之前，先清除上一个页面的延迟规则任务
                        if (pendingTasks.size() > 0){
                            for (Runnable task : pendingTasks){
                                getHandler().removeCallbacks(task);
                            }
                            pendingTasks.clear();
                        }
                    }

                    // 判断规则的执行次数是否超过了 maxNum 限制
                    for (int i=0; i<hitRules.size(); i++){
                        ConfigModel model = hitRules.get(i);
                        // 规则的执行次数已经达到上限，则不再执行这个规则
                        boolean isRuleExecuteLimit = false;
                        // A cap of zero or less means unlimited and leaves ruleCounts untouched.
                        // With a cap of 2, the first hit stores 1 and runs. The second finds 2 <=
                        // 1 false, stores 2 and runs. The third finds 2 <= 2 and is skipped. The
                        // count rises before conditions are checked, so a hit whose conditions
                        // later fail, or a delayed rule cancelled by a page view, still uses a
                        // slot.
                        if (model.getMatchTimes() > 0 ){
                            if (ruleCounts.containsKey(model.getRuleId())){
                                if (model.getMatchTimes() <= ruleCounts.get(model.getRuleId())){
                                    isRuleExecuteLimit = true;
                                }else {
                                    ruleCounts.put(model.getRuleId(), ruleCounts.get(model.getRuleId()) + 1);
                                }
                            }else {
                                ruleCounts.put(model.getRuleId(), 1);
                            }
                        }

                        if (isRuleExecuteLimit){
                            continue;
                        }

                        // 分发任务时，先检测下规则的延迟时间
                        if (model.getDelayTime() > 0){
                            delayedTaskRules.add(model);
                        }else {
                            if (model.matchConditions()){
                                immediateTaskRules.add(model);
                            }
                        }
                    }

                    // 先执行无延迟的规则
                    for (int i=0; i<immediateTaskRules.size(); i++){
                        ConfigModel model = immediateTaskRules.get(i);
                        // 无延迟规则同步执行
                        BehaviXTaskDispatcher.executeRuleTasks(model, args);
                    }

                    // 延迟规则延迟执行，延迟规则的判断时间和当前页面是绑定的，延迟结束执行任务时的页面为当前页面即可
                    for (int i=0; i<delayedTaskRules.size(); i++){
                        ConfigModel model = delayedTaskRules.get(i);
                        // The session at post time is stored so the runnable can skip itself if
                        // the session has changed by the time it fires.
                        String triggerSessionId = NodeCache.getSessionId();
                        Runnable task = new DelayedTriggerTask(this, triggerSessionId, model, args);
                        // getDelayTime is used directly as the postDelayed delay in milliseconds.
                        getHandler().postDelayed(task, model.getDelayTime());
                        pendingTasks.add(task);
                    }
                }
            }else {
                SwitchConfigManager switchConfigManager = SwitchConfigManager.getInstance();

                // A set, so a task named by several matching models runs once per action, in no
                // fixed order.
                HashSet<String> willExecuteTask = new HashSet<>();
                for (ConfigModel model : (ArrayList<ConfigModel>) switchConfigManager.getListByType(2)){
                    if (model.matchesModel(matchModel)){
                        JSONArray configTaskArr = model.getTaskType();
                        if (configTaskArr == null || configTaskArr.size() == 0){
                            continue;
                        }
                        for (int i=0; i<configTaskArr.size(); i++){
                            willExecuteTask.add(configTaskArr.getString(i));
                        }
                    }
                }
                if (willExecuteTask.size() != 0){
                    Iterator<String> iterator = willExecuteTask.iterator();
                    while (iterator.hasNext()){
                        boolean executeTask = true;
                        String taskName = iterator.next();
                        // The ipv task runs only when the context is an Activity that is
                        // finishing; the empty branch keeps executeTask true.
                        if (TextUtils.equals(BehaviXTaskType.IPV_TASK.taskName, taskName)){
                            if (context instanceof Activity && ((Activity) context).isFinishing()){
                            }else {
                                executeTask = false;
                            }
                        }
                        if (executeTask){
                            if (TextUtils.isEmpty(taskName)){
                                continue;
                            }
                            // Tasks on this path get no ConfigModel and run off the calling
                            // thread, with exceptions caught by TaskRunnable.
                            BehaviXTask task = CommerceUtils.createBehavixTask(taskName, args, null);
                            if (task != null){
                                TaskExecutor2.getInstance().execute(new TaskRunnable(task));
                            }
                        }
                    }
                }
            }
        }else {
            String taskListKey;
            // Builds the table key: scene Page_Detail and actionType leave with an empty
            // actionName give Page_Detail.leave, the one key in the built-in table, while a
            // non-empty actionName adds a third segment.
            if (TextUtils.isEmpty(actionName)) {
                taskListKey = String.format("%s.%s", scene, actionType);
            } else {
                taskListKey = String.format("%s.%s.%s", scene, actionType, actionName);
            }

            if (defaultConfig.containsKey(taskListKey)){
                JSONArray taskArray = defaultConfig.getJSONArray(taskListKey);
                for (int i=0; i<taskArray.size(); i++){
                    JSONObject taskConfig = taskArray.getJSONObject(i);
                    boolean isTaskEnable = true;
                    if (taskConfig != null) {
                        // A destroy condition passes only for a finishing Activity context; a
                        // missing or other condition leaves the entry enabled.
                        String condition = taskConfig.getString("condition");
                        if (!TextUtils.isEmpty(condition)) {
                            if (condition.equals("destroy")) {
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    isTaskEnable = true;
                                } else {
                                    isTaskEnable = false;
                                }
                            }
                        }
                    }else {
                        // Null entries in the array are skipped.
                        isTaskEnable = false;
                    }

                    if (!isTaskEnable){
                        continue;
                    }

                    JSONArray nativeTaskArr = taskConfig.getJSONArray("executeNativeTask");
                    if (nativeTaskArr != null && nativeTaskArr.size() > 0) {
                        for (int j = 0; j < nativeTaskArr.size(); j++) {
                            String nativeKey = nativeTaskArr.getString(j);
                            if (TextUtils.isEmpty(nativeKey)){
                                continue;
                            }
                            BehaviXTask task = CommerceUtils.createBehavixTask(nativeKey, args, null);
                            if (task != null){
                                TaskExecutor2.getInstance().execute(new TaskRunnable(task));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs each task listed by the rule's task array synchronously on the calling thread. Every
     * entry's config is put under taskConfig in the same args map, which is created if args is
     * null; the caller's map is therefore changed, and each entry overwrites the previous one. A
     * bx_rule_match event tagged with the rule id is committed before each created task runs. Any
     * Throwable from creation, tracking or execution is dropped so the remaining entries still
     * run.
     */
    static void executeRuleTasks(ConfigModel model, Map args){
        JSONArray configTaskArr = model.getTaskArray();
        if (configTaskArr == null){
            return;
        }
        for (int i=0; i<configTaskArr.size(); i++){
            JSONObject configTask = configTaskArr.getJSONObject(i);
            String taskType = configTask.getString("taskType");

            if (args == null){
                args = new HashMap();
            }

            args.put("taskConfig", configTask);
            try {
                BehaviXTask task = CommerceUtils.createBehavixTask(taskType, args, model);
                if (task != null){
                    HashMap tags = new HashMap();
                    tags.put("ruleId", model.getRuleId());
                    TrackUtils.commitEvent(NodeCache.getLastKey(), "bx_rule_match", tags);
                    task.execute();
                }
            }catch (Throwable ignored){
            }
        }
    }

}

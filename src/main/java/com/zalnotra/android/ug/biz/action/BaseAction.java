/*
 * Base for runnable actions: execute runs the subclass's doRun and routes any throwable to the
 * fail path. The finished flag lets only the first of triggerSuccessAction or triggerFailAction go
 * on. mergeResult stores a result in the model's environment under "mtop" so later evaluations can
 * read it.
 */
package com.zalnotra.android.ug.biz.action;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseAction {

    protected ActionModel model;

    /**
     * Set by the first trigger call; later calls of either trigger return at once.
     */
    private boolean finished;

    public BaseAction(ActionModel model) {
        this.model = model;
    }

    /**
     * 开始执行action。
     */
    public final void execute() {
        try {
            doRun();
        } catch (Throwable e) {
            triggerFailAction();
        }
    }

    protected abstract void doRun();

    /**
     * 触发错误操作
     */
    protected final void triggerFailAction() {
        if (finished) {
            return;
        }
        finished = true;
        if (model == null || model.getActionCenter() == null) {
            return;
        }
        ActionCenter actionCenter = model.getActionCenter();
        String failActionId = model.getFailActionId();
        JSONObject envData = model.getEnvData();
        if (!TextUtils.isEmpty(failActionId)) {
            // ActionCenter offers no way to dispatch the follow-up action
            throw new NullPointerException();
        }
    }

    protected final void triggerSuccessAction() {
        if (finished) {
            return;
        }
        finished = true;
        if (model == null || model.getActionCenter() == null) {
            return;
        }
        ActionCenter actionCenter = model.getActionCenter();
        String successActionId = model.getSuccessActionId();
        JSONObject envData = model.getEnvData();
        if (!TextUtils.isEmpty(successActionId)) {
            // ActionCenter offers no way to dispatch the follow-up action
            throw new NullPointerException();
        }
    }

    /**
     * Merges into an existing "mtop" object with putAll, so keys in result overwrite: {"a":1} plus
     * {"a":2,"b":3} gives {"a":2,"b":3}. If the key is absent or maps to null, result itself is
     * stored, and a null result changes nothing.
     */
    protected final void mergeResult(@Nullable JSONObject result) {
        if (TextUtils.isEmpty("mtop") || result == null) {
            return;
        }
        JSONObject envData = model.getEnvData();
        if (envData.containsKey("mtop")) {
            JSONObject origin = envData.getJSONObject("mtop");
            if (origin != null) {
                origin.putAll(result);
                return;
            }
        }
        model.getEnvData().put("mtop", result);
    }
}

/*
 * Loads a dynamic UI block into a chosen container from a remote response. The constructor reads
 * the DX runtime context and positions 2 to 4 of the argument list: a target container mode, an
 * init config given as JSON text (possibly URL-encoded), and env data. start sends the request
 * described by the config's "request" object. It can narrow the result with the "response"
 * expression, and applyResponse then launches a UInstance into the target view with mtop, route
 * and userTrack subscribers. A request error, a launch failure, or an exception thrown from start
 * through startSafely hides the root view.
 */
package com.zalnotra.android.ug.biz;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.ug.biz.action.ActionModel;
import com.zalnotra.android.ug.biz.action.RequestAction;
import com.zalnotra.android.ug.biz.impl.event.MtopSubscriber;
import com.zalnotra.android.ug.biz.impl.event.OpenUrlSubscriber;
import com.zalnotra.android.ug.biz.impl.event.TrackSubscriber;
import com.zalnotra.android.ug.uinit.BizConfig;
import com.zalnotra.android.ug.uinit.UInstance;
import com.zalnotra.android.ug.ultron.expr.ExpressionContext;
import com.zalnotra.android.ug.ultron.expr.ExpressionEvaluator;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class UgInitTask {
    private DinamicXEngine engine;
    private DXRootView rootView;
    /**
     * Stays null when the target argument is not a String or is not one of self, parent,
     * parent.parent or root.
     */
    private ViewGroup targetView;

    /**
     * Null when argument 3 is not a String. start then fails on its first read, and startSafely
     * handles that.
     */
    @Nullable
    private JSONObject initConfig;
    private DXRuntimeContext runtimeContext;
    private final ExpressionContext expressionContext = new ExpressionContext();

    /**
     * Holds the raw target string, even one that is not recognised. startSafely reads it to decide
     * whether to hide the view.
     */
    private String targetMode;

    /**
     * Call after construction. It throws when no target view was resolved or the config has no
     * "request" object. Otherwise it returns once the request has been sent, and the result
     * arrives through the listener.
     */
    public final void start() throws Exception {
        if (targetView == null) {
            throw new Exception("start: error, root is null");
        }

        JSONObject requestInfo = initConfig.getJSONObject("request");
        // An optional expression that selects the part of the response to render. When it is
        // empty, the whole response is used.
        final String ultronResponsePath = initConfig.getString("response");
        if (requestInfo == null) {

            throw new Exception(com.ali.ha.fulltrace.a_2.a("start: error, not found init configs in ").append(String.valueOf(initConfig)).toString());
        }
        final ActionModel key = new ActionModel(requestInfo, null);
        // The request model gets the same env data that the rendered instance receives later.
        key.setEnvData(this.expressionContext.getEnvData());
        RequestAction requestAction = new RequestAction(key);
        requestAction.setListener(new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse mtopResponse, String str) {
                Objects.toString(mtopResponse);
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onResultSuccess(JSONObject jSONObject) {
                JSONObject resolved;
                Objects.toString(jSONObject);
                // A path that evaluates to anything other than a JSONObject gives null, and null
                // is still passed to applyResponse.
                if (!TextUtils.isEmpty(ultronResponsePath)) {
                    Object value = ExpressionEvaluator.evaluate(jSONObject, ultronResponsePath);
                    if (value instanceof JSONObject) {
                        resolved = (JSONObject) value;
                    } else {
                        resolved = null;
                    }
                    jSONObject = resolved;
                }
                Objects.toString(jSONObject);
                UgInitTask.applyResponse(UgInitTask.this, jSONObject);
            }
        });
        requestAction.execute();
    }

    /**
     * args must have at least five elements, because positions 2, 3 and 4 are read. For example:
     * [?, ?, "parent", "%7B\"request\":{...}%7D", "{...}"].
     */
    public UgInitTask(DXRuntimeContext dxRuntimeContext, ArrayList args) {
        Objects.toString(dxRuntimeContext);
        Objects.toString(args);
        this.engine = dxRuntimeContext.getEngineContext().getEngine();
        this.runtimeContext = dxRuntimeContext;
        this.rootView = dxRuntimeContext.getRootView();
        Object targetArg = args.get(2);
        if (targetArg instanceof String) {
            String target = (String) targetArg;
            if (target.equalsIgnoreCase("self")) {
                this.targetView = this.rootView;
            } else if (target.equalsIgnoreCase("parent")) {
                this.targetView = (ViewGroup) this.rootView.getParent();
            } else if (target.equalsIgnoreCase("parent.parent")) {
                this.targetView = (ViewGroup) this.rootView.getParent().getParent();
            } else if (target.equalsIgnoreCase("root")) {
                this.targetView = (ViewGroup) this.rootView.getRootView();
            }
            this.targetMode = target;
        }
        Objects.toString(this.targetView);
        Object configArg = args.get(3);
        if (configArg instanceof String) {
            String config = (String) configArg;
            // URL-encoded JSON object
            if (config.startsWith("%7B")) {
                try {
                    config = URLDecoder.decode(config, "UTF-8");
                } catch (Throwable ignored) {
                }
            }
            this.initConfig = JSON.parseObject(config);
        }
        // Env data may arrive as JSON text or as a JSONObject. Text that fails to parse is
        // ignored. The runtime context's data is added after whichever form arrives.
        Object envArg = args.get(4);
        if (envArg instanceof String) {
            try {
                JSONObject envData = JSON.parseObject((String) envArg);
                if (envData != null) {
                    this.expressionContext.addData(envData);
                }
            } catch (Throwable ignored) {
            }
        }

        if (envArg instanceof JSONObject) {
            this.expressionContext.addData((JSONObject) envArg);
        }
        this.expressionContext.addData(dxRuntimeContext.getData());
    }

    /**
     * Any failure while building or starting the instance hides the root view instead of
     * propagating.
     */
    static void applyResponse(UgInitTask task, JSONObject data) {
        try {
            task.launchInstance(data);
        } catch (Throwable ignored) {
            task.rootView.setVisibility(View.GONE);
        }
    }

    private void launchInstance(JSONObject data) throws Exception {
        Objects.toString(data);
        // The runtime data is added again here, before the env data is copied into the config.
        this.expressionContext.addData(this.runtimeContext.getData());

        BizConfig bizConfig = new BizConfig();
        bizConfig.setBizType(this.engine.b());
        bizConfig.setEngine(this.engine);
        bizConfig.setRuntimeContext(this.runtimeContext);
        bizConfig.setContainer(this.targetView);
        bizConfig.setData(data);
        bizConfig.setEnvData(this.expressionContext.getEnvData());

        UInstance uInstance = new UInstance(this.targetView.getContext());
        uInstance.setConfig(bizConfig);
        // The subscribers are registered before start() is called, so they are in place when the
        // instance begins.
        uInstance.getEventHandler().register("mtop", new MtopSubscriber());
        uInstance.getEventHandler().register("route", new OpenUrlSubscriber());
        uInstance.getEventHandler().register("userTrack", new TrackSubscriber());
        uInstance.start();
    }

    public final void startSafely() {
        try {
            start();
        } catch (Throwable ignored) {
            String targetMode = this.targetMode;
            // an unresolved parent target leaves the view untouched
            if (targetMode == null || !targetMode.contains("parent") || this.targetView != null) {
                if (this.rootView != null) {
                    this.rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}

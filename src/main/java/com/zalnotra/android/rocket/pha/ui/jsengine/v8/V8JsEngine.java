/*
 * Wraps one V8 runtime as a JSEngine that works on the handler thread owned by PhaManager. Setup
 * starts immediately or after a prepared callback. doInitialize then initializes V8, creates the
 * runtime, installs PHAEnvironment, timer callbacks and __nativeLog__, and reports to the
 * EngineCallback. loadScripts, execute, setGlobalParams and callFunction run inline when already
 * on that thread and otherwise post a task, so the runtime calls they make happen there. release
 * posts teardown and unregisters the engine from JSEngineManager.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

import android.os.Build;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.triver.jsengine.V8Engine;
import com.alipay.mobile.jsengine.v8.Releasable;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineManager;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineTag;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class V8JsEngine implements JSEngine {

    /**
     * Created in doInitialize and released by the task that release posts; it stays null if setup
     * fails before creation.
     */
    private V8 runtime;
    /**
     * Holds the V8 initialization result; the guarded helpers do nothing until it is true.
     */
    private boolean initialized;
    private V8Object environment;
    private EngineCallback listener;
    private boolean disableNativeStatistic;
    /**
     * Gets error messages from invokeJs and executeScript; while it is null, those errors are
     * dropped.
     */
    private MessageCallback errorListener;
    private V8TimerManager timerManager;
    private ArrayList functions = new ArrayList();

    public V8JsEngine(boolean disableNativeStatistic, EngineCallback callback) {
        listener = callback;
        this.disableNativeStatistic = disableNativeStatistic;
        // When this check returns false, setup is deferred to an EngineInitTask registered with
        // the event service; otherwise it starts now, and both paths reach initOnLooper.
        if (!WVCore.getInstance().c()) {
            WVEventService.getInstance().a(new EngineInitTask(this));
        } else {
            initOnLooper();
        }
    }

    /**
     * Calls a function addressed as exactly objectName.memberName; for example
     * "__jsbridge__.callJS" splits into "__jsbridge__" and "callJS", while a path with one or
     * three parts is skipped. It does nothing unless the engine is initialized and the runtime is
     * live.
     */
    final void invokeJs(String path, ArrayList<Object> arguments) {
        if (initialized) {
            if (runtime != null) {
                if (!runtime.isReleased()) {
                    if (!TextUtils.isEmpty(path)) {
                        String[] parts = path.split("\\.");
                        if (parts.length == 2) {
                            String objectName = parts[0];
                            String memberName = parts[1];
                            V8Object target = null;
                            V8Object member = null;
                            V8Array args = null;
                            try {
                                target = runtime.getObject(objectName);
                                member = target.getObject(memberName);
                                args = new V8Array(runtime);
                                // Each argument is pushed in list order; a null list calls the
                                // function with no arguments.
                                if (arguments != null) {
                                    Iterator iterator = arguments.iterator();

                                    while (iterator.hasNext()) {
                                        Object argument = iterator.next();
                                        args.push(argument);
                                    }
                                }

                                // If the member is not a function, nothing is called, but the
                                // finally block still releases the handles.
                                if (member instanceof V8Function) {
                                    Object result = ((V8Function) member).call(target, args);
                                    if (result instanceof Releasable) {
                                        ((Releasable) result).release();
                                    }
                                }
                            } catch (Throwable error) {
                                // Any throwable is turned into a message for the listener instead
                                // of propagating to the caller.
                                if (errorListener != null) {
                                    errorListener.onMessage(CommonUtils.getErrorMessage(error));
                                }
                            } finally {
                                // Handles are released in reverse order of creation, and each only
                                // if it was created before a failure.
                                if (args != null) {
                                    args.release();
                                }
                                if (member != null) {
                                    member.release();
                                }
                                if (target != null) {
                                    target.release();
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Runs a script only for its side effects, with no script name; errors go to the message
     * listener.
     */
    private void executeScript(String script) {
        if (initialized) {
            if (runtime != null) {
                if (!runtime.isReleased()) {
                    try {
                        runtime.executeVoidScript(script, (String) null, 0);
                    } catch (Throwable error) {
                        if (errorListener != null) {
                            errorListener.onMessage(CommonUtils.getErrorMessage(error));
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds the object exposed as PHAEnvironment: fixed platform fields, OS and app versions, and
     * device model. When a context exists, it also adds the package name and screen metrics.
     */
    private V8Object createPhaEnvironment(V8 v8) {
        V8Object env = new V8Object(v8);
        env.add("platform", "Android");
        env.add("osName", "Android");
        String os_version = Build.VERSION.RELEASE;
        // Letter-only release names are mapped to version numbers
        if (os_version != null && os_version.toUpperCase(Locale.ROOT).equals("P")) {
            os_version = "9.0.0";
        }
        // The comparison upper-cases the value, so a release of "q" also becomes "10.0.0"; other
        // values pass through unchanged.
        if (os_version != null && os_version.toUpperCase(Locale.ROOT).equals("Q")) {
            os_version = "10.0.0";
        }
        env.add("osVersion", os_version);
        env.add("phaVersion", "");
        env.add("disableNativeStatistic", disableNativeStatistic);
        env.add("appVersion", CommonUtils.getAppVersion());
        env.add("deviceModel", Build.MODEL);
        // Without a context, appName and the screen fields are left out rather than filled with
        // defaults.
        if (PhaManager.getInstance().getContext() != null) {
            env.add("appName", PhaManager.getInstance().getContext().getPackageName());
            if (PhaManager.getInstance().getContext().getResources() != null) {
                DisplayMetrics metrics = PhaManager.getInstance().getContext().getResources().getDisplayMetrics();
                env.add("deviceWidth", metrics.widthPixels);
                env.add("deviceHeight", metrics.heightPixels);
                env.add("scale", metrics.density);
            }

        }
        return env;
    }

    /**
     * Runs doInitialize directly on the handler thread or posts it there, so the runtime is
     * created on the looper that later handles the posted calls.
     */
    final void initOnLooper() {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            this.doInitialize();
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                public final void run() {
                    V8JsEngine.this.doInitialize();
                }
            });
        }

    }

    /**
     * Reports success through onLoaded or failure through onError; any exception also makes the
     * engine remove itself from JSEngineManager.
     */
    private void doInitialize() {
        try {
            // Prepares a looper only when this thread has none, because Looper.prepare throws if a
            // thread already has one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            Looper currentLooper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            long startTime = System.currentTimeMillis();
            boolean success = V8Engine.Initialize(PhaManager.getInstance().getContext());
            long endTime = System.currentTimeMillis();
            // Stored before the failure check, so a failed init leaves it false and the guarded
            // helpers do nothing.
            initialized = success;
            if (!success) {
                if (listener != null) {
                    listener.onError("Failed to initialize JSEngine.");
                }

                // The throw lands in the catch below, which also reports an error and releases the
                // engine from the manager.
                throw new IllegalStateException("Failed to initialize JSEngine.");
            }

            runtime = V8.createV8Runtime("self");
            environment = this.createPhaEnvironment(runtime);
            runtime.add("PHAEnvironment", environment);
            // Must follow runtime creation, because the timer manager registers its native
            // callbacks on this runtime.
            timerManager = new V8TimerManager(runtime, PhaManager.getInstance().getHandler());
            this.registerNativeLog();
            if (listener != null) {
                listener.onLoaded(this);
            }
        } catch (Throwable error) {
            if (listener != null) {
                listener.onError("initNSRV8 exception:" + error);
            }

            JSEngineManager.getInstance().releaseEngine(this);
        }

    }

    private boolean isRuntimeReleased() {
        return runtime == null || runtime.isReleased();
    }

    /**
     * Registers a new JsBridgeCallback under the given global name, but only after initialization
     * and while the runtime is live.
     */
    private void registerMethod(String name) {
        try {
            if (initialized) {
                if (runtime != null) {
                    if (!runtime.isReleased()) {
                        runtime.registerJavaMethod(new JsBridgeCallback(), name);
                    }
                }
            }
        } catch (Throwable error) {
            // registration failures are ignored
        }

    }

    private void registerNativeLog() {
        runtime.registerJavaMethod(new NativeLogCallback(), "__nativeLog__");
    }

    /**
     * Copies only String values onto the global object; for example, {"a": "x", "b": 5} sets a =
     * "x" and skips b. A null map throws at entrySet.
     */
    private void injectGlobals(HashMap<String, Object> params) {
        if (this.initialized) {
            if (runtime != null) {
                if (!runtime.isReleased()) {
                    Set entries = params.entrySet();
                    Iterator iterator = entries.iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry.getValue() instanceof String) {
                            runtime.add((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases the environment, cancels timers and frees tracked functions that are non-null and
     * not yet released; the runtime itself is released by the caller afterwards.
     */
    private void releaseResources() {
        if (environment != null) {
            environment.release();
        }

        if (timerManager != null) {
            timerManager.cancelAll();
        }

        if (functions != null) {
            Iterator iterator = functions.iterator();

            while (iterator.hasNext()) {
                V8Function function = (V8Function) iterator.next();
                if (function != null) {
                    if (!function.isReleased()) {
                        function.release();
                    }
                }
            }
        }

    }

    /**
     * Calls __jsbridge__.callJS with the arguments, either inline on the handler thread or later
     * through a posted CallJsTask.
     */
    @Override
    public final void loadScripts(ArrayList arguments) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            invokeJs("__jsbridge__.callJS", arguments);
        } else {
            PhaManager.getInstance().getHandler().post(new CallJsTask(this, arguments));
        }

    }

    @Override
    public final void setMessageCallback(MessageCallback callback) {
        errorListener = callback;
    }


    /**
     * When posted, the task keeps a reference to the map, so it injects whatever the map holds at
     * the time the task runs.
     */
    @Override
    public final void setGlobalParams(HashMap<String, Object> params) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            injectGlobals(params);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                public final void run() {
                    injectGlobals(params);
                }
            });
        }

    }

    /**
     * Registers a bridge callback under name, inline on the handler thread or by posting to it.
     */
    @Override
    public final void callFunction(String name, JSEngineTag tag) {
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            registerMethod(name);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                public final void run() {
                    registerMethod(name);
                }
            });
        }

    }

    /**
     * Runs the script on the handler thread, posting it when called from elsewhere; errors reach
     * the message listener.
     */
    @Override
    public final void execute(String script) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            executeScript(script);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                public final void run() {
                    executeScript(script);
                }
            });
        }

    }

    /**
     * Returns early if the runtime is null or already released. Otherwise teardown is always
     * posted, even on the handler thread, in which case the manager unregisters this engine before
     * teardown runs.
     */
    @Override
    public final void release() {
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
        if (isRuntimeReleased()) {
            return;
        }
        PhaManager.getInstance().getHandler().post(new Runnable() {
            public final void run() {
                // Checked again inside the task, because another posted release may already have
                // torn down the runtime.
                if (isRuntimeReleased()) {
                    return;
                }
                releaseResources();
                if (runtime != null) {
                    runtime.release();
                }

            }
        });
        JSEngineManager.getInstance().releaseEngine(this);
    }
}

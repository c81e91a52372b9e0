/*
 * Runs worker scripts in a JSI engine, with all engine work kept on the looper of PhaManager's
 * handler. The constructor starts initEngine at once or defers it through JsiInitTask. initEngine
 * loads the native libraries once, creates the process-wide engine and scope if absent, and gives
 * each instance its own context holding environment, timer and log globals. Public methods post to
 * the handler unless already on its looper, and they touch JS only while initialized and the
 * context is live. release disposes the context and, once no contexts remain, the shared engine.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.jsi;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.JSEngine;
import com.alibaba.jsi.standard.js.Deletable;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineManager;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineTag;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine.EngineCallback;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine.MessageCallback;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class JsiJSEngine implements com.zalnotra.android.rocket.pha.core.jsengine.JSEngine {
    /**
     * Process-wide engine shared by all instances. The first initEngine creates it, and it is
     * disposed when its last context is released.
     */
    private static JSEngine jsEngine;
    /**
     * Scope entered on the shared engine when it is created and exited just before the engine is
     * disposed.
     */
    private static EngineScope engineScope;
    private JSContext context;
    private JSObject globalObject;
    /**
     * Set by initEngine before the context exists, so callers check it together with the context.
     */
    private boolean initialized;
    /**
     * Native functions created for this context, deleted in releaseResources.
     */
    private ArrayList functions = new ArrayList();
    private JSTimerManager timerManager;
    private MessageCallback messageCallback;
    private EngineCallback callback;
    private boolean disableNativeStatistic;
    /**
     * Set after the native libraries load successfully and never cleared, even by release.
     */
    private static boolean soLoaded;

    /**
     * Builds a script that assigns a JSON object to the global PHAEnvironment, ending in ";".
     * initEngine runs it before any other script.
     */
    private String createEnvironmentString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PHAEnvironment=");
        JSONObject b2 = android.taobao.windvane.jsbridge.api.e_2.b("platform", "Android", "osName", "Android");
        String osVersion = Build.VERSION.RELEASE;
        // Letter release names become numeric versions, ignoring case: "P" or "p" gives "9.0.0"
        // and "Q" gives "10.0.0". Any other value is kept as is.
        if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("P")) {
            osVersion = "9.0.0";
        }
        if (osVersion != null && osVersion.toUpperCase(Locale.ROOT).equals("Q")) {
            osVersion = "10.0.0";
        }
        b2.put("osVersion", osVersion);
        b2.put("phaVersion", "");
        b2.put("disableNativeStatistic", Boolean.valueOf(this.disableNativeStatistic));
        b2.put("appVersion", CommonUtils.getAppVersion());
        b2.put("deviceModel", Build.MODEL);
        // With no PhaManager context, appName and the screen fields are omitted; with no
        // resources, only appName is added.
        if (PhaManager.getInstance().getContext() != null) {
            b2.put("appName", PhaManager.getInstance().getContext().getPackageName());
            if (PhaManager.getInstance().getContext().getResources() != null) {
                DisplayMetrics displayMetrics = PhaManager.getInstance().getContext().getResources().getDisplayMetrics();
                b2.put("deviceWidth", Integer.valueOf(displayMetrics.widthPixels));
                b2.put("deviceHeight", Integer.valueOf(displayMetrics.heightPixels));
                b2.put("scale", Float.valueOf(displayMetrics.density));
            }
        }
        sb.append(b2.toJSONString());
        sb.append(";");
        return sb.toString();
    }

    /**
     * Expected to run on the handler looper through initEngineOnHandler. Each failure path reports
     * through callback.onError when a callback is set and hands this instance to
     * JSEngineManager.releaseEngine; success ends with onLoaded.
     */
    private void initEngine() {
        String status;
        try {
            // Looper.prepare throws if called twice on one thread, so it runs only when the thread
            // has no looper.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Looper.myLooper();
            Looper.getMainLooper();
            System.currentTimeMillis();
            // Only the first instance builds the shared engine and scope; later instances reuse
            // them and only add a context.
            if (jsEngine == null) {
                if (!soLoaded) {
                    String v8SoPath = WVCore.getInstance().getV8SoPath();
                    if (v8SoPath == null) {
                        status = "getV8SoPath is null";
                    } else {
                        // status is "true" only when the path is non-null and the file exists. Any
                        // other value is error text appended to onError, for example "initJSI so
                        // path error getV8SoPath is null".
                        if (new File(v8SoPath).exists()) {
                            status = Boolean.TRUE.toString();
                        } else {
                            status = "checkJSEngineSoExist error";
                        }
                    }
                    if (!Boolean.TRUE.toString().equals(status)) {
                        EngineCallback engineCallback = this.callback;
                        if (engineCallback != null) {
                            engineCallback.onError("initJSI so path error " + status);
                        }
                        JSEngineManager.getInstance().releaseEngine(this);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The path is read again and checked for null a second time before it is used.
                    String v8SoPath2 = WVCore.getInstance().getV8SoPath();
                    if (v8SoPath2 == null) {
                        EngineCallback engineCallback2 = this.callback;
                        if (engineCallback2 != null) {
                            engineCallback2.onError("initJSI so path is null!");
                        }
                        JSEngineManager.getInstance().releaseEngine(this);
                        return;
                    }
                    // Looks for the JSI library beside the engine library: "/x/libwebviewuc.so"
                    // becomes "/x/libjsi.so". If that name is absent, replace leaves the path
                    // unchanged.
                    bundle.putString("jsiSoPath", v8SoPath2.replace("libwebviewuc.so", "libjsi.so"));
                    bundle.putString("jsEngineSoPath", v8SoPath2);
                    JSEngine.loadSo(PhaManager.getInstance().getContext(), bundle);
                    // Set only after loadSo returns. If loading throws, the catch reports the
                    // error and the next instance tries to load again.
                    soLoaded = true;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", "PHAWorker");
                bundle2.putString("version", "1.0");
                TabContainerMarker tabContainer = PhaManager.getInstance().getTabContainerMarker();
                // The flag is added only when the container config disables Java exception
                // trapping; the cast assumes DefaultTabContainerConfig.
                if (tabContainer != null && ((DefaultTabContainerConfig) tabContainer).isJavaExceptionTrapDisabled()) {
                    bundle2.putString("flags", "--disable-trap-java-exception");
                }
                jsEngine = JSEngine.createInstance(PhaManager.getInstance().getContext(), bundle2);
                EngineScope engineScope2 = new EngineScope(jsEngine);
                engineScope = engineScope2;
                // Entered once here and exited only by release, when the engine has no contexts
                // left.
                engineScope2.enter();
            }
            System.currentTimeMillis();
            this.initialized = true;
            JSContext createContext = jsEngine.createContext("context");
            this.context = createContext;
            JSObject globalObject = createContext.globalObject();
            this.globalObject = globalObject;
            // Exposes the global object as self, so scripts can reach the global through that
            // name.
            globalObject.set(this.context, "self", globalObject);
            // Runs first, so PHAEnvironment exists before loadScripts or execute supply any code.
            this.context.executeJS(createEnvironmentString(), "");
            this.timerManager = new JSTimerManager(this.globalObject, this.context, PhaManager.getInstance().getHandler());
            registerNativeLog();
            EngineCallback engineCallback3 = this.callback;
            if (engineCallback3 != null) {
                // onLoaded fires only after the environment, timer and log globals are installed.
                engineCallback3.onLoaded(this);
            }
        } catch (Throwable th) {
            EngineCallback engineCallback4 = this.callback;
            if (engineCallback4 != null) {
                engineCallback4.onError("initJSI exception:" + th);
            }
            JSEngineManager.getInstance().releaseEngine(this);
        }
    }

    /**
     * Starts initialisation at once when WVCore's c() is true; otherwise it hands a JsiInitTask to
     * WVEventService to start later. Until initEngine has run, the guarded methods find
     * initialized false and do nothing.
     */
    public JsiJSEngine(boolean disableNativeStatistic, EngineCallback engineCallback) {
        this.callback = engineCallback;
        this.disableNativeStatistic = disableNativeStatistic;
        if (!WVCore.getInstance().c()) {
            WVEventService.getInstance().a(new JsiInitTask(this));
        } else {
            initEngineOnHandler();
        }
    }

    /**
     * initEngine is called only from here, so engines and contexts are always created on the
     * handler's looper thread, directly or through a posted task.
     */
    final void initEngineOnHandler() {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            initEngine();
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    JsiJSEngine.this.initEngine();
                }
            });
        }
    }

    /**
     * Installs a global native function with this name, backed by a BridgeCallback, and keeps it
     * in functions so releaseResources can delete it. Does nothing before initialisation or after
     * disposal. Any throwable is swallowed, leaving the name unset. Registering a name twice
     * replaces the global, but both functions are kept.
     */
    private void registerFunction(String name) {
        try {
            if (!this.initialized || this.context == null || isContextReleased()) {
                return;
            }
            JSFunction jSFunction = new JSFunction(this.context, new BridgeCallback(), name);
            this.globalObject.set(this.context, name, jSFunction);
            this.functions.add(jSFunction);
        } catch (Throwable unused) {
        }
    }

    /**
     * Called only from initEngine once the context exists, so it skips the checks registerFunction
     * makes.
     */
    private void registerNativeLog() {
        JSFunction jSFunction = new JSFunction(this.context, new NativeLogCallback(), "__nativeLog__");
        this.functions.add(jSFunction);
        this.globalObject.set(this.context, "__nativeLog__", jSFunction);
    }

    /**
     * Sets each map entry as a global through toJSValue, so unsupported value types become JSVoid.
     * Does nothing before initialisation or after the context is disposed.
     */
    private void injectGlobals(HashMap<String, Object> hashMap) {
        JSContext jSContext;
        if (this.initialized && (jSContext = this.context) != null && !jSContext.isDisposed()) {
            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                this.globalObject.set(this.context, entry.getKey(), toJSValue(entry.getValue()));
            }
        }
    }

    /**
     * Tears down in order: timers first, then each registered function, then the global object.
     * Runs only from release's posted task, before the context is disposed.
     */
    private void releaseResources() {
        JSTimerManager jSTimerManager = this.timerManager;
        if (jSTimerManager != null) {
            jSTimerManager.release();
        }
        ArrayList arrayList = this.functions;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                JSFunction jSFunction = (JSFunction) it.next();
                if (jSFunction != null) {
                    jSFunction.delete();
                }
            }
        }
        JSObject jSObject = this.globalObject;
        if (jSObject != null) {
            jSObject.delete();
        }
    }

    // Calls the global function named "object.method" with the given arguments.
    final void invokeJs(String path, ArrayList<Object> arrayList) {
        if (this.initialized && this.context != null && !isContextReleased() && !TextUtils.isEmpty(path)) {
            // Only paths with exactly one dot proceed: "__jsbridge__.callJS" splits into
            // "__jsbridge__" and "callJS", while "a.b.c" or "a" do nothing.
            String[] split = path.split("\\.");
            if (split.length == 2) {
                String objectName = split[0];
                String methodName = split[1];
                JSValue objectValue = this.globalObject.get(this.context, objectName);
                // If the global is missing or not an object, nothing is called, but any fetched
                // value is still deleted below.
                if (objectValue instanceof JSObject) {
                    JSObject jSObject = (JSObject) objectValue;
                    JSValue methodValue = jSObject.get(this.context, methodName);
                    JSValue[] jSValues = null;
                    try {
                        // A non-function member is skipped silently. With a null or empty list,
                        // toJSValues returns null and jSValues stays null.
                        if (methodValue instanceof JSFunction) {
                            jSValues = toJSValues(arrayList);
                            JSValue call = ((JSFunction) methodValue).call(this.context, jSObject, jSValues);
                            // The call's result is not used and is deleted at once when deletable.
                            if (call instanceof Deletable) {
                                ((Deletable) call).delete();
                            }
                        }
                    } catch (Throwable th) {
                        // Conversion or script errors reach the message callback as text, and are
                        // dropped when no callback is set.
                        MessageCallback messageCallback = this.messageCallback;
                        if (messageCallback != null) {
                            messageCallback.onMessage(CommonUtils.throwableToString(th));
                        }
                    } finally {
                        // Argument wrappers and the method handle are deleted whether the call
                        // succeeded or not. A JSValue passed in the list is used as is, so it is
                        // deleted here too and callers must not reuse it.
                        if (jSValues != null) {
                            for (JSValue jSValue : jSValues) {
                                if (jSValue != null) {
                                    jSValue.delete();
                                }
                            }
                        }
                        if (methodValue != null) {
                            methodValue.delete();
                        }
                    }
                }
                // The object handle is deleted last, after its member has been used.
                if (objectValue != null) {
                    objectValue.delete();
                }
            }
        }
    }

    /**
     * True when no context was created yet or the context has been disposed.
     */
    private boolean isContextReleased() {
        JSContext jSContext = this.context;
        return jSContext == null || jSContext.isDisposed();
    }

    /**
     * Converts elements in order, for example ["a", 1] becomes a JSString and a JSNumber. Null or
     * empty input gives null, not an empty array.
     */
    public static JSValue[] toJSValues(ArrayList<Object> arrayList) {
        if (arrayList == null || arrayList.size() <= 0) {
            return null;
        }
        JSValue[] jSValueArr = new JSValue[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            jSValueArr[i] = toJSValue(arrayList.get(i));
        }
        return jSValueArr;
    }

    /**
     * Integer, Long and Double all become JSNumber. Long goes through double, so magnitudes above
     * 2^53 are rounded. A JSValue is returned unchanged. Any other value, such as null, Float or a
     * map, becomes JSVoid.
     */
    public static JSValue toJSValue(Object obj) {
        if (obj instanceof String) {
            return new JSString((String) obj);
        }
        if (obj instanceof Boolean) {
            return new JSBoolean(((Boolean) obj).booleanValue());
        }
        if (obj instanceof Integer) {
            return new JSNumber(((Integer) obj).intValue());
        }
        if (obj instanceof Double) {
            return new JSNumber(((Double) obj).doubleValue());
        }
        if (obj instanceof Long) {
            return new JSNumber(((Long) obj).doubleValue());
        }
        if (obj instanceof JSValue) {
            return (JSValue) obj;
        }
        return new JSVoid();
    }

    /**
     * Receives error text from invokeJs and executeScript. While null, those errors are dropped.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Passes the list as arguments to __jsbridge__.callJS on the handler thread, through
     * CallJSTask when called from another thread.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void loadScripts(ArrayList arrayList) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            invokeJs("__jsbridge__.callJS", arrayList);
        } else {
            PhaManager.getInstance().getHandler().post(new CallJSTask(this, arrayList));
        }
    }

    /**
     * When posted, the task keeps the map reference, so changes the caller makes before it runs
     * are injected too.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void setGlobalParams(final HashMap<String, Object> hashMap) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            injectGlobals(hashMap);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    JsiJSEngine.this.injectGlobals(hashMap);
                }
            });
        }
    }

    /**
     * Calls no script. It registers name as a global native function, on the handler thread.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void callFunction(final String name, JSEngineTag jSEngineTag) {
        AggregateMonitor.triggerDebugHookOnce();
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            registerFunction(name);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    JsiJSEngine.this.registerFunction(name);
                }
            });
        }
    }

    /**
     * Posts executeScript to the handler unless already on its looper, so scripts from one thread
     * run in the order they were sent.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void execute(final String script) {
        if (Looper.myLooper() == PhaManager.getInstance().getHandler().getLooper()) {
            executeScript(script);
        } else {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    JsiJSEngine.this.executeScript(script);
                }
            });
        }
    }

    /**
     * Runs the script with a null source name. Throwables go to the message callback as text.
     * Scripts arriving before initialisation or after release are ignored.
     */
    private void executeScript(String script) {
        if (this.initialized && this.context != null && !isContextReleased()) {
            try {
                this.context.executeJS(script, null);
            } catch (Throwable th) {
                MessageCallback messageCallback = this.messageCallback;
                if (messageCallback != null) {
                    messageCallback.onMessage(CommonUtils.throwableToString(th));
                }
            }
        }
    }

    /**
     * Only the context check happens on the calling thread. JSEngineManager.releaseEngine runs at
     * once, before the posted cleanup, and the task re-checks the context because an earlier
     * release may already have disposed it.
     */
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.JSEngine
    public final void release() {
        AggregateMonitor.triggerDebugHookOnce();
        if (!isContextReleased()) {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    if (JsiJSEngine.this.isContextReleased()) {
                        return;
                    }
                    JsiJSEngine.this.releaseResources();
                    if (JsiJSEngine.this.context != null) {
                        JsiJSEngine.this.context.dispose();
                    }
                    // The shared engine is disposed only when this was its last context. Clearing
                    // the statics makes the next initEngine rebuild engine and scope, while
                    // soLoaded stays set so loading is skipped.
                    if (JsiJSEngine.jsEngine.getContextCount() == 0) {
                        if (JsiJSEngine.engineScope != null) {
                            JsiJSEngine.engineScope.exit();
                        }
                        JsiJSEngine.engineScope = null;
                        JsiJSEngine.jsEngine.dispose();
                        JsiJSEngine.jsEngine = null;
                    }
                }
            });
            JSEngineManager.getInstance().releaseEngine(this);
        }
    }
}

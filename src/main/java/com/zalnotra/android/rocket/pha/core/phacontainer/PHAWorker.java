/*
 * Runs a container's worker script inside a JS engine obtained from JSEngineManager. initEngine
 * acquires the engine asynchronously, and its onLoaded callback installs the bridge objects, sets
 * the bundleUrl global and runs setup scripts. After that it runs any script that sendScript
 * parked earlier, and only then publishes the engine in jsEngine. sendScript executes on
 * PhaManager's handler thread, either running the script immediately or parking it with its
 * ReadyCallback. Engine messages go to PhaManager's JS engine handler and to the supplied
 * MessageCallback. release clears the context, so an engine that finishes loading afterward is
 * released instead of set up.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.session.NExpSessionId;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineManager;
import com.zalnotra.android.rocket.pha.core.tabcontainer.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PHAWorker {
    /**
     * Shared across all workers and atomic, so concurrent initEngine calls build distinct engine
     * ids.
     */
    private static final AtomicInteger sequence = new AtomicInteger();
    private JSEngine jsEngine;
    private AppContext appContext;
    private NExpSessionId bridgeSession;
    private IPHAAppDataListener appDataListener;
    private JSEngine.MessageCallback messageListener;
    private String pendingScript;
    private ReadyCallback readyCallback;

    /**
     * Set when sendScript runs a script on a loaded engine and reset by release; while true,
     * sendScript parks any further script instead of running it.
     */
    private boolean scriptSent = false;

    static void injectPageUrl(PHAWorker worker, JSEngine engine) {
        if (worker.appContext == null) {
            return;
        }
        String originalUrl = worker.appContext.getPageUrl();

        if (TextUtils.isEmpty(originalUrl) || engine == null) {
            return;
        }

        Uri uri = Uri.parse(originalUrl);

        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            builder.scheme("https");
            String bundleUrl = builder.toString();
            HashMap<String, Object> map = new HashMap<>();

            map.put("bundleUrl", bundleUrl);

            engine.setGlobalParams(map);
        }
    }

    /**
     * Creates no engine here; initEngine must run before sendMessage, evaluateScript or an
     * immediate sendScript can reach one.
     */
    PHAWorker(AppContext appContext, IPHAAppDataListener appDataListener, JSEngine.MessageCallback cb) {
        this.appContext = appContext;
        this.appDataListener = appDataListener;
        this.messageListener = cb;
    }

    public interface ReadyCallback {
        /**
         * The worker script has been evaluated.
         */
        void onPreCreate();
    }
    public interface IPHAAppDataListener {
        /**
         * App data posted by the worker.
         */
        void onAppData(String appData);
    }

    /**
     * Passes the message to the engine as a one-element script list. While the engine is not yet
     * published, the message is dropped, not queued.
     */
    public void sendMessage(String message) {
        if (jsEngine != null) {
            ArrayList<String> list = new ArrayList<>();
            if ((Object) message instanceof JSONObject) {
                message = (((JSONObject) (Object) message).toJSONString());
            }
            list.add(message);
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
            jsEngine.loadScripts(list);
        }
    }

    /**
     * Like sendMessage, this silently does nothing until initEngine's onLoaded has published the
     * engine.
     */
    public void evaluateScript(String script) {
        if (jsEngine != null) {
            jsEngine.execute(script);
        }
    }

    /**
     * Moves onto PhaManager's handler thread before touching the engine, then runs the same logic
     * as the direct branch. The script runs only when the engine is loaded, no script has been
     * sent and the script is non-empty. Otherwise it is stored with the callback, and onLoaded in
     * initEngine runs it later. Callers must pass an AbstractPHAContainer.WorkerEvaluateListener,
     * because the callback is cast to that type before onPreCreate is called.
     */
    void sendScript(final String script, final ReadyCallback readyCallback) {
        if (Looper.myLooper() != PhaManager.getInstance().getHandler().getLooper()) {
            PhaManager.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (jsEngine != null && !scriptSent && !TextUtils.isEmpty(script)) {
                        scriptSent = true;
                        jsEngine.execute(script);
                        if (readyCallback != null) {
                            ((AbstractPHAContainer.WorkerEvaluateListener) readyCallback).onPreCreate();
                        }
                    } else {
                        pendingScript = script;
                        PHAWorker.this.readyCallback = readyCallback;
                    }
                }
            });
        } else {
            if (jsEngine != null && !scriptSent && !TextUtils.isEmpty(script)) {
                scriptSent = true;
                jsEngine.execute(script);
                ((AbstractPHAContainer.WorkerEvaluateListener) readyCallback).onPreCreate();
            } else {
                pendingScript = script;
                this.readyCallback = readyCallback;
            }
        }
    }

    void initEngine(final JSEngine.EngineCallback callback) {
        // Each id ends with the next value of the shared sequence, so two workers never request an
        // engine under the same id.
        final String id = com.ali.ha.fulltrace.a_2.a("").append(sequence.getAndAdd(1)).toString();
        boolean enableMiniApp = false;

        if (appContext != null && appContext.getActivity() != null) {
            enableMiniApp = appContext.getActivity().isMiniAppEnabled();
        }

        // The engine arrives later through onLoaded. The returned instance is used only to attach
        // the message callback below.
        JSEngine el = JSEngineManager.getInstance().acquireEngine(id, enableMiniApp, new JSEngine.EngineCallback() {
            @Override
            public void onLoaded(JSEngine engine) {

                // A null context here means release already ran, so the late engine is released
                // and handed back to the manager instead of being initialized.
                if (appContext == null && engine != null) {
                    //the container has been destroyed, release js engine
                    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
                    engine.release();
                    JSEngineManager.getInstance().releaseEngine(engine);
                    return;
                }


                // The bridge session, native message queue and app-data holder are all installed
                // here, and the setup scripts run, before the pending worker script, so that
                // script runs with them already in place.
                bridgeSession = new NExpSessionId(appContext.getContext());

                engine.callFunction("__pha_bridge__", bridgeSession);

                engine.execute(com.ali.ha.fulltrace.b_2.i());

                injectPageUrl(PHAWorker.this, engine);

                engine.callFunction("__nativeMessageQueue__", new IManifestMessageQueue());


                engine.callFunction("__phaAppData__", new NodeHolderImpl());

                com.alibaba.motu.tbrest.utils.d_2 scriptProvider = PhaManager.getInstance().getMonitor();
                PhaManager.getInstance().isInitialized();

                if (scriptProvider != null) {
                    String mtop = com.alibaba.motu.tbrest.utils.d_2.j();
                    if (!TextUtils.isEmpty(mtop)) {
                        engine.execute(mtop);
                    }
                }


                // Runs a script that sendScript parked before the engine existed and notifies its
                // callback. scriptSent is not set on this path.
                if (!TextUtils.isEmpty(pendingScript)) {
                    engine.execute(pendingScript);

                    if (readyCallback != null) {
                        ((AbstractPHAContainer.WorkerEvaluateListener) readyCallback).onPreCreate();
                    }
                }

                // Published only after setup, so until this point sendScript parks scripts while
                // sendMessage and evaluateScript do nothing.
                jsEngine = engine;
                if (callback != null) {
                    callback.onLoaded(engine);
                }
            }

            @Override
            public void onError(String errorMessage) {
                com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }
        });


        // When acquireEngine returns null, no message callback is attached, and messages reach
        // neither the engine handler nor messageListener.
        if (el != null) {
            el.setMessageCallback(new JSEngine.MessageCallback() {
                @Override
                public void onMessage(String message) {
                    // Each engine message goes first to the global JS engine handler, tagged with
                    // the page URL while the context is still alive, and then to this worker's own
                    // listener.
                    IJSEngineHandler handler = PhaManager.getInstance().getJsEngineHandler();
                    if (handler != null && appContext != null) {
                        handler.postMessage(appContext.getPageUrl(), message);
                    }

                    if (messageListener != null) {
                        messageListener.onMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Clearing appContext is what makes a late onLoaded release its engine. Resetting scriptSent
     * and clearing pendingScript lets a later engine run a script again.
     */
    public void release() {
        if (jsEngine != null) {
            jsEngine.release();
        }
        PHAContainerProvider f = PhaManager.getInstance().getContainerFactory();
        if (f != null && f.getUtils() != null) {
            f.getUtils().getClass();
        }

        if (bridgeSession != null) {
            bridgeSession.clear();
        }

        if (appContext != null) {
            appContext.release();
            appContext = null;
        }

        if (appDataListener != null) {
            appDataListener = null;
        }

        if (messageListener != null) {
            messageListener = null;
        }
        
        com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
        pendingScript = null;
        scriptSent = false;
    }
}

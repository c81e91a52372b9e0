/*
 * Picks and builds the script engine, and turns script error messages into business error reports.
 * isReady returns WVCore's c() result, and createEngine checks it before building anything. When
 * the tab container config sets "__useJSIEngine__" to "true", createEngine builds a JsiJSEngine;
 * otherwise it builds a V8JsEngine, passing both the statistic flag and the callback. postMessage
 * packs a non-empty message pair into a PHA_JS_ERROR BizErrorModule and sends it with the
 * PhaManager context.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine;

import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine;
import com.zalnotra.android.rocket.pha.core.jsengine.JSEngine.EngineCallback;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.ui.jsengine.jsi.JsiJSEngine;
import com.zalnotra.android.rocket.pha.ui.jsengine.v8.V8JsEngine;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;

public final class JSEngineHandlerImpl implements IJSEngineHandler {
    @Override // com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler
    public final boolean isReady() {
        return WVCore.getInstance().c();
    }

    @Override // com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler
    public final JSEngine createEngine(boolean disableNativeStatistic, EngineCallback engineCallback) {
        if (isReady()) {
            TabContainerMarker tabContainer = PhaManager.getInstance().getTabContainerMarker();
            // Only the exact string "true" selects JSI. A missing key falls back to "false", and a
            // null marker also selects V8. The cast assumes the marker is a
            // DefaultTabContainerConfig and throws ClassCastException otherwise.
            if (tabContainer == null || !"true".equals(((DefaultTabContainerConfig) tabContainer).getConfig("__useJSIEngine__", "false"))) {
                AggregateMonitor.triggerDebugHook();
                return new V8JsEngine(disableNativeStatistic, engineCallback);
            }
            AggregateMonitor.triggerDebugHook();
            return new JsiJSEngine(disableNativeStatistic, engineCallback);
        }
        // The callback gets the error before null is returned, so engineCallback must be non-null
        // here and callers must handle a null engine.
        engineCallback.onError("js engine is not ready");
        return null;
    }

    @Override // com.zalnotra.android.rocket.pha.core.jsengine.IJSEngineHandler
    public final void postMessage(String str, String str2) {
        // Both texts must be non-empty or nothing is reported. The first text yields the exception
        // code and the second becomes the detail.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            BizErrorModule bizErrorModule = new BizErrorModule();
            bizErrorModule.aggregationType = AggregationType.CONTENT;
            bizErrorModule.businessType = "PHA_JS_ERROR";
            bizErrorModule.exceptionCode = CommonUtils.getExceptionCode(str);
            bizErrorModule.exceptionId = "-2013";
            bizErrorModule.exceptionDetail = str2;
            bizErrorModule.exceptionVersion = "";
            bizErrorModule.thread = Thread.currentThread();
            bizErrorModule.throwable = null;
            bizErrorModule.exceptionArg1 = null;
            // With no context, the built report is dropped silently.
            if (PhaManager.getInstance().getContext() != null) {
                BizErrorReporter.getInstance().send(PhaManager.getInstance().getContext(), bizErrorModule);
            }
        }
    }
}

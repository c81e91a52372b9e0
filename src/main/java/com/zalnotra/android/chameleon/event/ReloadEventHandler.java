/*
 * Triggers a reload of the container page when the first argument is a String. Any exception is
 * caught and reported through DisplayTypeMonitor under this handler's name.
 */
package com.zalnotra.android.chameleon.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.page.core.CMLPage;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class ReloadEventHandler extends com.taobao.android.dinamicx.b_2 {


    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    /**
     * [postUrl, postInputs]
     */
    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            JSONObject params = null;
            // An empty argument array does nothing; a non-String first argument also returns
            // before any reload.
            if (args.length >= 1) {
                Object urlObj = args[0];
                if (!(urlObj instanceof String)) {
                    return;
                }
                String postUrl = (String) urlObj;
                if (args.length >= 2) {
                    Object paramsObj = args[1];
                    // The second argument is kept only when it is already a JSONObject instance. A
                    // JSON string there leaves params null.
                    if (paramsObj instanceof JSONObject) {
                        params = (JSONObject) paramsObj;
                    }
                }
                Chameleon chameleon = ChameleonWidgetUtil.getChameleon(context);
                if (chameleon != null) {
                    //触发重新加载
                    CMLPage page = chameleon.getCMLContainerPage();
                    if (page != null) {
                        // Reloading needs both a Chameleon and a container page; if either is
                        // missing the event ends quietly without a report.
                        page.startLoading();
                    }
                }
            }

        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazContainerReloadEventHandler", e.toString());
        }
    }
}

/*
 * DinamicX event handler that, when triggered, hands the runtime context and its Android context
 * to the share API manager; it yields no value.
 */
package com.zalnotra.android.share.dinamicx;

import com.zalnotra.android.share.api.ShareApiManager;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 功能：构建分享所需内容
 */
public final class BuildShareContextEvent extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // 本事件没有返回值
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            ArgsLogger.logArgs(dxRuntimeContext, args);
            // Any throwable from the lookup or the build call is swallowed, so a failing event
            // never reaches the template engine.
            ShareApiManager.getInstance().buildDxRuntimeContext(dxRuntimeContext.getContext(), dxRuntimeContext);
        } catch (Throwable ignored) {
        }
    }
}

/*
 * DinamicX event handler that finds the Chameleon container owning the runtime context and asks it
 * to refresh; it yields no value and swallows every error.
 */
package com.zalnotra.android.share.dinamicx;

import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Describe:
 * 功能：刷新当前的container容器
 */
public final class RefreshContainerEvent extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // 本事件没有返回值
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            ArgsLogger.logArgs(dxRuntimeContext, args);
            // A null container means there is nothing to refresh, so the event quietly does
            // nothing.
            ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
            if (container != null) {
                container.refresh();
            }
        } catch (Throwable ignored) {
        }
    }

}

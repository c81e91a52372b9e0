/*
 * Finds the Chameleon for the event context and, when it has a container page, throws null. That
 * raises a NullPointerException, which the catch reports through DisplayTypeMonitor. No relayout
 * is performed, and with no Chameleon or no page the event does nothing.
 */
package com.zalnotra.android.chameleon.event;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.page.core.CMLPage;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public final class RelayoutEventHandler extends com.taobao.android.dinamicx.b_2 {


    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(context);

            if (chameleon == null) {
                return;
            }

            CMLPage page = chameleon.getCMLContainerPage();

            if (page != null) {
                // relayout is not available; the failure is reported by the monitor below
                throw null;
            }
        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazContainerRelayoutEventHandler", e.toString());
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
        // do nth
    }

}

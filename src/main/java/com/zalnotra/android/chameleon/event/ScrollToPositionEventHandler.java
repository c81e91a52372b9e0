/*
 * Scrolls the container page to a position and pixel offset passed as string arguments. The
 * Chameleon and its container page are looked up from the event context. Missing pieces end the
 * event quietly, and other exceptions are reported through DisplayTypeMonitor.
 */
package com.zalnotra.android.chameleon.event;

import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.page.core.CMLPage;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 滚动行为
 */
public final class ScrollToPositionEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    /**
     * [targetComponentId, position, offset]
     */
    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // All three positional arguments must be present even though only position and offset
            // drive the scroll.
            if (args.length < 3) {
                return;
            }

            //滚动到某一个位置
            String componentId = (String) args[0];
            String position = (String) args[1];
            String offset = (String) args[2];

            Chameleon chameleon = ChameleonWidgetUtil.getChameleon(context);
            if (chameleon == null) {
                return;
            }

            CMLPage page = chameleon.getCMLContainerPage();
            if (page == null) {
                return;
            }

            try {
                // Both strings must parse as decimal ints; for example "3" and "-20" give position
                // 3 and offset -20. A null or non-numeric value throws NumberFormatException,
                // which is swallowed here, so nothing scrolls and nothing is reported.
                page.scrollToPosition(Integer.valueOf(position), Integer.valueOf(offset));
            } catch (NumberFormatException e) {
            }

        } catch (Exception e) {
            DisplayTypeMonitor.commitHandleEventException("DXLazContainerPageScrollToPositionEventHandler", e.toString());
        }
    }
}

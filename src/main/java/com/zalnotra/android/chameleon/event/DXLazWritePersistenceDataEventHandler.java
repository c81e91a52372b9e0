/*
 * Stores a value through OrangeConfigHelper.writePersistenceData when exactly four args arrive:
 * service, data key and id strings, then the value; any other count is ignored.
 */
package com.zalnotra.android.chameleon.event;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.OrangeConfigHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 客户端数据持久化写入
 */
public final class DXLazWritePersistenceDataEventHandler extends b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        if (objects.length == 4) {
            try {
                // A non-String in the first three slots throws ClassCastException, which is caught
                // and reported through DisplayTypeMonitor, not rethrown.
                String servince = (String) objects[0];
                String dataKey = (String) objects[1];
                String id = (String) objects[2];
                Object value = objects[3];
                // The helper takes the value first, ahead of service, key and id.
                OrangeConfigHelper.writePersistenceData(value, servince, dataKey, id);
            } catch (Exception e) {
                DisplayTypeMonitor.commitHandleEventException("DXLazWritePersistenceDataEventHandler", e.toString());
            }
        }
    }
}

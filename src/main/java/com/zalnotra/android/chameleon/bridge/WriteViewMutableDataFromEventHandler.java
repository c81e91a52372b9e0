/*
 * Event handler that applies WriteMutableDataFromEventHandler's event-to-model writing to the
 * object ChameleonContextUtils.getMutableData returns for the context; exceptions go to
 * ChameleonMonitor under this handler's own tag.
 */
package com.zalnotra.android.chameleon.bridge;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.ChameleonMonitor;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 事件名, key, 事件字段名, key, 事件字段名, ...
 */
public final class WriteViewMutableDataFromEventHandler extends b_2 {

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        try {
            // A null object skips the field writes, but the updated flag is still set and the
            // events in args[0] still fire.
            JSONObject viewMutableData = com.zalnotra.android.chameleon.util.ChameleonContextUtils.getMutableData(context);
            WriteMutableDataFromEventHandler.writeMutableDataFromEvent(event, args, context, viewMutableData);
        } catch (Exception ex){
            ChameleonMonitor.commitHandleEventException("DXLazWriteMutableDataOfViewFromDXEventEventHandler", ex.toString());
        }
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {

    }
}

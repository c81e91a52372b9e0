/*
 * Event handler that fires events on the context's CMLLazEventCenter. The first argument holds one
 * or more comma-separated event names, and any later arguments form one parameter array shared by
 * every name. It returns quietly when there are no arguments, when no event center is found, or
 * when the body throws.
 */
package com.zalnotra.android.chameleon.bridge;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 触发事件用于 组件之间通信
 */
public final class EventTriggerHandler extends b_2 {

    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        if(args.length == 0){
            return;
        }
        CMLLazEventCenter lazEventCenter = com.zalnotra.android.chameleon.util.ChameleonContextUtils.getLazEventCenter(context);
        if(lazEventCenter == null){
            return;
        }
        try {
            String names = (String) args[0];
            Object[] params = null;
            // With args ["a,b", 1, "x"], both "a" and "b" receive [1, "x"]; a single argument
            // leaves params null, and names are not trimmed, so "a, b" fires " b".
            if(args.length >= 2){
                params = new Object[args.length - 1];
                for (int i = 0 ; i < params.length; i++){
                    params[i] = args[i + 1];
                }
            }
            String[] eventNames = names.split(",");
            for(String eventName : eventNames){
                lazEventCenter.triggerEvent(eventName, params);
            }
        }catch (Exception ex){

        }
    }
}

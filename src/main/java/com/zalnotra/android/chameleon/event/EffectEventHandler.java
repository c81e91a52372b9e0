/*
 * Runs a device effect chosen by the event type fixed at construction. For type 0, the first
 * argument is parsed as a duration and passed to EffectVibrator.vibrate. Failures in that path go
 * to DisplayTypeMonitor instead of propagating.
 */
package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.text.TextUtils;

import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Objects;

public final class EffectEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Chosen by whoever constructs the handler and read on every event in b to pick the switch
     * branch.
     */
    public final int eventType;

    public EffectEventHandler(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        switch (this.eventType) {
            case 0:
                try {
                    // Needs at least one argument plus a runtime context with data, an Android
                    // context and a root view; if any is missing, the method returns without
                    // vibrating.
                    if (args.length >= 1 && dxRuntimeContext != null && dxRuntimeContext.getData() != null && dxRuntimeContext.getContext() != null && dxRuntimeContext.getRootView() != null) {
                        String value = (String) args[0];
                        if (!TextUtils.isEmpty(value)) {
                            Context context = dxRuntimeContext.getContext();
                            // A value that does not parse, such as "abc", leaves duration at 0 and
                            // the vibrator is still called with 0, while "300" gives 300.
                            long duration = 0;
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    duration = Long.parseLong(value);
                                } catch (Throwable e) {
                                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSafeParseUtil", "long parse error", e);
                                }
                            }
                            EffectVibrator.vibrate(context, duration);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable t) {
                    DisplayTypeMonitor.commitDataParserException(t.toString());
                    return;
                }
            default:
                if (args.length >= 1 && (args[0] instanceof String)) {
                    Objects.toString(dxEvent);
                    args.toString();
                    return;
                }
                return;
        }
    }
}

/*
 * Handles a DinamicX exposure event by tagging the node's native view for exposure tracking with
 * the UT tracker. It needs at least four arguments. args[1] and args[2] go straight to
 * setExposureTag, args[3] becomes a trackInfo entry, and args[4] onward are "key=value" pairs for
 * the same map. args[0] is never read. Any exception, such as a ClassCastException from a
 * non-String argument, is caught and logged instead of propagating.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public final class LazExposureEventHandler extends b_2 {

    private static final String tag = "com.zalnotra.android.dinamicx.event.b";

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        // args[1..3]: exposure arguments and track info; args[4..n]: "key=value" pairs

        if (args.length == 0) {
            return;
        }

        try {
            // With fewer than four arguments the event is ignored, since args[1] to args[3] are
            // all required.
            if (args.length < 4) {
                return;
            }

            String item = null;
            String value = null;
            String arg1 = (String) args[1];
            String arg2 = (String) args[2];
            String arg3 = (String) args[3];

            HashMap<String, String> argsMap = new HashMap<>();

            if (args.length > 4) {
                for (int i=4; i<args.length; i++) {
                    item = (String) args[i];
                    AppLogger.logDebug(tag, "item content: " + item);
                    if (!TextUtils.isEmpty(item)) {
                        // Only a split into exactly two parts is kept. "a=b" adds a to b, while
                        // "a=b=c" or "a=" is skipped.
                        String[] usertrackItemList = item.split("=");
                        if (2 == usertrackItemList.length) {
                            item = usertrackItemList[0];
                            value = usertrackItemList[1];
                            argsMap.put(item, value);
                            AppLogger.logDebug(tag, "item key: " + item + ", item value: " + value);
                        }
                    }
                }
            }


            // This is added after the pairs, so a non-empty args[3] replaces any "trackInfo=..."
            // pair from the trailing arguments.
            if (!TextUtils.isEmpty(arg3)) {
                argsMap.put("trackInfo", arg3);
            }


            // args[2] is passed before args[1] in this call.
            UTAnalytics.getInstance().getDefaultTracker()
                    .setExposureTag(context.getNativeView(), arg2, arg1, argsMap);

        } catch (Exception exception) {
            // Exceptions are logged under this handler's tag and the event is then dropped.
            ReviewUtils.logError("prepare usertrack event: ", exception, tag);
        }
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }

}

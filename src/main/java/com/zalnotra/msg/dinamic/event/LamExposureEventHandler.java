/*
 * Handler registered as lamExposure. It logs its two arguments and, when the first is a non-empty
 * ArrayList, passes that list's first element as a String to e_2.l.
 */
package com.zalnotra.msg.dinamic.event;

import android.taobao.windvane.util.e_2;
import android.view.View;

import java.util.ArrayList;

public final class LamExposureEventHandler extends com.taobao.android.dinamic.dinamic.a_2 {
    @Override
    public final void c(View view, Object obj, Object obj2) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("lamExposure", "prepareBindEvent: data: " + obj + " org: " + obj2);
            if (obj instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) obj;
                if (arrayList.size() != 0) {
                    // Any Throwable, a non-String element included, is swallowed without logging.
                    e_2.l((String) arrayList.get(0));
                }
            }
        } catch (Throwable unused) {
        }
    }
}

/*
 * Handler registered as lamClick. It reads a URL and a tracking value from the event data list,
 * passes the tracking value to e_2.k and starts navigation to the URL with the application
 * context.
 */
package com.zalnotra.msg.dinamic.event;

import android.taobao.windvane.util.e_2;
import android.text.TextUtils;
import android.view.View;

import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;

import java.util.ArrayList;

public final class LamClickEventHandler extends com.taobao.android.dinamic.dinamic.a_2 {
    @Override
    public final void d(View view, Object obj) {
        try {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("lamClick", "handleEvent: data: " + obj);
            if (obj instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) obj;
                // The list needs at least two String elements. With only one, get(1) throws and
                // the catch logs it, so nothing opens. An empty URL skips both calls.
                if (arrayList.size() != 0) {
                    String url = (String) arrayList.get(0);
                    String trackingValue = (String) arrayList.get(1);
                    if (!TextUtils.isEmpty(url)) {
                        e_2.k(trackingValue);
                        Dragon.fromUrl(LazGlobal.application, url).start();
                    }
                }
            }
        } catch (Exception e) {
            ReviewUtils.logError("handleEvent: ", e, "lamClick");
        }
    }
}

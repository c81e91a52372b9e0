// Stand-in for PopLayer's page trigger service (com.alibaba.poplayer.trigger.page.b_2, obfuscated name kept):
// E() sends the page now shown to PopLayer again, as a new page event.
package com.alibaba.poplayer.trigger.page;

import android.app.Activity;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseTriggerService;

public class b_2 extends BaseTriggerService {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 F() {
        return INSTANCE;
    }

    public void E(String uri, String keyCode, String param, boolean force) {
        PopLayer p = PopLayer.getReference();
        if (p == null) {
            return;
        }
        Activity activity = p.internalGetCurrentActivity();
        if (activity != null) {
            p.onPageEvent(activity);
        }
    }
}

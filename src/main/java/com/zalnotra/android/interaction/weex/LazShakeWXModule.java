/*
 * Weex module for shake gestures, named by PLUGIN_NAME. Each of its four methods runs its own body
 * only while i$c is null or B.a returns false for that method's id. Otherwise it hands this and
 * the call's arguments to i$c.b.
 */
package com.zalnotra.android.interaction.weex;

import android.app.Activity;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.interaction.shake.sensor.LazShakeDetector;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class LazShakeWXModule extends WXModule {

    public static final String PLUGIN_NAME = "LazWXShakeModule";

    public static volatile a_2 i$c;

    private LazShakeDetector shakeDetector;

    private final String METHOD_NAME_SHARE = "shareWithParams";

    @Override
    public void onActivityResume() {
        // In the local path the resume and stop hooks keep the WXModule base behaviour; when i$c.b
        // takes the call instead, super is not called.
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30183)) {
            super.onActivityResume();
            return;
        }
        ipChange.b(30183, new Object[]{this});
    }

    @Override
    public void onActivityStop() {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30182)) {
            super.onActivityStop();
            return;
        }
        ipChange.b(30182, new Object[]{this});
    }

    @JSMethod
    public void startShake(String params, JSCallback callback) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30180)) {
            Activity activity = (Activity)mWXSDKInstance.getUIContext();
            return;
        }
        ipChange.b(30180, new Object[]{this, params, callback});
    }

    @JSMethod
    public void stopShake(String params, JSCallback callback) {
        a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 30181)) {
            return;
        }
        ipChange.b(30181, new Object[]{this, params, callback});
    }
}

package com.zalnotra.android;

import com.taobao.agoo.ICallback;

/**
 * Result callback for setAgooAlias after sign-out; both outcomes are only logged, and the failure
 * codes s and s1 are not included.
 */
class MiddlewareLoginReceiver$2 extends ICallback {
    final MiddlewareLoginReceiver outer;

    MiddlewareLoginReceiver$2(MiddlewareLoginReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(String s, String s1) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MiddlewareLoginReceiver", "handleSignOut: setAgooAlias failed");
    }

    @Override
    public void onSuccess() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareLoginReceiver", "handleSignOut: setAgooAlias success");
    }
}

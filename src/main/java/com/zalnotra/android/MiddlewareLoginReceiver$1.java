package com.zalnotra.android;

import com.taobao.agoo.ICallback;

/**
 * Result callback for setAgooAlias after auth success; both outcomes are only logged, and a
 * failure includes its two codes s and s1.
 */
class MiddlewareLoginReceiver$1 extends ICallback {
    final MiddlewareLoginReceiver outer;

    MiddlewareLoginReceiver$1(MiddlewareLoginReceiver outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(String s, String s1) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MiddlewareLoginReceiver", "handleAuthSuccess: setAgooAlias failed, s=" + s + " | s1=" + s1);
    }

    @Override
    public void onSuccess() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MiddlewareLoginReceiver", "handleAuthSuccess: setAgooAlias success");
    }
}

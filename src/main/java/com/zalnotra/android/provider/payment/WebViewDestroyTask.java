/*
 * A Runnable that destroys the webView held by a DDC3ds2RequestProvider.VerifyProcessor, calling
 * a_2.c with a tag and a message before and during the destroy. A null webView is skipped, and any
 * exception during destroy is swallowed.
 */
package com.zalnotra.android.provider.payment;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

final class WebViewDestroyTask implements Runnable {
    final DDC3ds2RequestProvider.VerifyProcessor processor;

    WebViewDestroyTask(DDC3ds2RequestProvider.VerifyProcessor verifyProcessor) {
        this.processor = verifyProcessor;
    }

    @Override
    public final void run() {
        try {
            a_2.c("VerifyProcessor", "[stopAll] start destroy webview");
            if (this.processor.webView != null) {
                a_2.c("VerifyProcessor", "[stopAll] call destroy webview");
                this.processor.webView.destroy();
            }
        } catch (Exception unused) {
        }
    }
}

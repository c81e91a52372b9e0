/*
 * Finishes page setup when the init request returns. On success it renders the page and reports it
 * shown, or cancels if rendering fails. On failure it cancels.
 */
package com.zalnotra.android.xrender;

import com.zalnotra.android.xrender.action.InitRequestHandler;
import com.zalnotra.android.xrender.template.dsl.PageContentDsl;

/**
 * 初始化回调
 */
final class PageInitCallback implements InitRequestHandler.InitResultListener {

    final XRenderInstance instance;
    final PageContentDsl pageContent;
    PageInitCallback(XRenderInstance instance, PageContentDsl pageContent) {
        this.instance = instance;
        this.pageContent = pageContent;
    }

    @Override
    public final void onSuccess() {
        if (!instance.rootContainer.initPage(pageContent)) {
            instance.cancelInit();
        } else {
            instance.onPageShown();
        }

        // Cleared after the outcome is handled, so the instance stops holding the finished request
        // handler.
        instance.initRequestHandler = null;
    }

    @Override
    public final void onFailure() {
        instance.cancelInit();
        instance.initRequestHandler = null;
    }
}

/*
 * Routes product-page navigation. open, navigate and openUrl all pass their url to forward, which
 * launches it through Dragon against the page's activity. When the url is empty or the launch
 * throws, forward reports an alarm event through the page manager's alarm center. Subclasses
 * supply only image previewing.
 */
package com.alvavia.android.pdp.core.router;

import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.nav.Dragon;

import java.util.List;

public abstract class BasicRouter {
    protected IPageContext pageContext;

    public BasicRouter(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * Builds an alarm of type 1023 that carries the url and the failure text. The page context
     * must yield a page manager and an alarm center at this point.
     */
    private void reportError(String jumpUrl, String errorMsg) {
        LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1023);
        event.putArg("itemUrl", jumpUrl);
        event.putArg("errorMessage", errorMsg);
        pageContext.getPageManager().getAlarmCenter().report(event);
    }

    public abstract void previewImages(List images, TUrlImageView urlImageView, int position);

    /** Opens the url: the same as forward. */
    public final void open(String url) {
        forward(url);
    }

    public final void navigate(String url) {
        forward(url);
    }

    public final void openUrl(String url) {
        forward(url);
    }

    public final void forward(String jumpUrl) {
        String message = "jumpUrl is null";
        // Null and empty urls both skip the launch and report the default message. A successful
        // start returns early, so no alarm is sent.
        if (!TextUtils.isEmpty(jumpUrl)) {
            try {
                Dragon.fromUrl(this.pageContext.getActivity(), jumpUrl).start();
                return;
            } catch (Exception exception) {
                MrvLogger.reportException("pdp", "BasicRouter.forward", exception);
                // The exception's message replaces the default text, so the alarm shows the real
                // failure, although that message can itself be null.
                message = exception.getMessage();
            }
        }
        this.reportError(jumpUrl, message);
    }
}

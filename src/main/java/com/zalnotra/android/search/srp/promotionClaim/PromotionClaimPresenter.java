/*
 * Presenter whose init makes the widget create its view right away; destroy does nothing.
 */
package com.zalnotra.android.search.srp.promotionClaim;

import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;

public final class PromotionClaimPresenter extends BaseWidgetPresenter<PromotionClaimView, PromotionClaimWidget> {

    @Override
    public final void init() {
        getWidget().ensureView();
    }

    @Override
    public final void destroy() {
    }
}

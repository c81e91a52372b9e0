/*
 * Listens for render results on an AbstractVoucherCardView and, after a successful render, renders
 * the card's pending JSON again, so data bound before the template was ready gets drawn with it.
 */
package com.zalnotra.android.component.voucher.view;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class RebindListener implements ChameleonContainer.RenderListener {
    final AbstractVoucherCardView owner;

    @Override
    public final void onRenderResult(ChameleonContainer.RenderResult renderResult) {
        // Does nothing on a failed render or when bindData has not yet stored any JSON.
        if (renderResult.isSuccess() && this.owner.pendingJson != null) {
            boolean s = this.owner.renderData(new JSONObject(this.owner.pendingJson), false);
            AppLogger.e("AbstractVoucherCardView", "result:" + s);
            if (s) {
                // The root view's tag set here is this listener, while bindData sets it to the
                // card.
                this.owner.getDXRootView().setTag(this);
            }
        }
    }

    RebindListener(AbstractVoucherCardView view) {
        super();
        this.owner = view;
    }
}

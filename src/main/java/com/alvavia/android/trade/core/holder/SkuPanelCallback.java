/*
 * Receives the result of a SKU selection panel opened for a cart item and applies the chosen SKU
 * to that item's component. onSkuResult may show a toast carrying the panel's message. If a SKU id
 * came back, it deactivates the holder's engine. A SKU equal to the current one only shows a
 * snackbar. A different SKU is written into the component, which is then posted as a queued event.
 * The other listener callbacks do nothing.
 */
package com.alvavia.android.trade.core.holder;

import android.text.TextUtils;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.trade.widget.SnackbarHelper;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

final class SkuPanelCallback implements SkuPanelListener {

    final CartItemHolder holder;

    /**
     * Captured when the panel is opened, and written to the component only when non-empty.
     */
    final String itemId;

    SkuPanelCallback(CartItemHolder holder, String itemId) {
        this.holder = holder;
        this.itemId = itemId;
    }

    @Override
    public void onRequestError(MtopResponse mtopResponse) {

    }

    @Override
    public void onSkuResult(SkuPanelResult skuResult) {
        if (skuResult.isDisplayToast()) {
            ToastHelper.createBlackToast(holder.context, skuResult.getMessage()).show();
        }
        String skuId = skuResult.getSkuId();
        // Without a SKU id the method stops here, after at most the toast.
        if (TextUtils.isEmpty(skuId)) {
            return;
        }
        // The engine is deactivated before the same-SKU check, so this happens in both branches.
        holder.engine.setActive(false);
        if (TextUtils.equals(holder.component.getItemSku().getSkuId(), skuId)) {
            SnackbarHelper.showSnackbar(
                    holder.getView(),
                    holder.context.getString(R.string.laz_trade_changing_same_sku_toast),
                    null
            );
        } else {
            if (!TextUtils.isEmpty(itemId)) {
                holder.component.setItemId(itemId);
            }
            holder.component.getItemSku().setSkuId(skuId);
            // The event carries the already updated component as its data.
            holder.eventCenter.postQueued(
                    LazEvent.Builder.of(PopLayerConstants.ACTION_ID, holder.context)
                            .setData(holder.component)
                            .build()
            );
        }
    }

    @Override
    public void onSheetReady(SkuPanelResult skuResult, ISkuPanelSheet panelSheet) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onMessage(String message) {

    }
}

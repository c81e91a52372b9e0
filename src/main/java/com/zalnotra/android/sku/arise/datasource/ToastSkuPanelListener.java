/*
 * Panel listener for the async flow that only reacts to SKU results. It shows each result's
 * message as a toast, using the context held by the data source. Every other callback is a no-op.
 */
package com.zalnotra.android.sku.arise.datasource;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

import mtopsdk.mtop.domain.MtopResponse;

final class ToastSkuPanelListener implements SkuPanelListener {
    final SkuPanelDataSource dataSource;

    @Override
    public final void onSkuResult(SkuPanelResult result) {
        ToastBuilder builder = new ToastBuilder();

        // The toast is lifted 96 dp above the bottom, converted to pixels.
        builder.setBottomMargin(DimenUtils.dpToPx(96f));
        builder.setMessage(result.getMessage());

        builder.build(dataSource.context.getContext()).show(null);
    }

    /**
     * The remaining callbacks deliberately do nothing in this flow.
     */
    @Override
    public final void onRequestError(MtopResponse error) {

    }

    @Override
    public final void onMessage(String message) {

    }

    @Override
    public final void onSheetReady(SkuPanelResult skuPanelModel, ISkuPanelSheet skuPanelSheet) {

    }

    @Override
    public final void onDismiss() {

    }

    @Override
    public final void onShow() {

    }

    ToastSkuPanelListener(SkuPanelDataSource dataSource) {
        this.dataSource = dataSource;
    }
}

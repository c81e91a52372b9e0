/*
 * Receives the render result for the dialog template. On failure it queues the error layout
 * through showErrorDelayed; on success it sets templateLoaded, which refreshContent requires, and
 * then renders dialogData into the view.
 */
package com.zalnotra.android.order_manager.core.panel.packageOperation_o2o;

import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class TemplateLoadListener implements ChameleonContainer.RenderListener {
    final LazOMPackageOperationO2Odialog dialog;

    TemplateLoadListener(LazOMPackageOperationO2Odialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRenderFinished(ChameleonContainer.RenderResult renderResult) {
        if (!renderResult.isSuccess()) {
            LazOMPackageOperationO2Odialog.showErrorDelayed(this.dialog);
        } else {
            this.dialog.templateLoaded = true;
            this.dialog.refreshContent(this.dialog.dialogData);
        }
    }
}

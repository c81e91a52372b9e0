/*
 * Update listener that ignores every result, supplied where the panel needs a listener but updates
 * are not used.
 */
package com.zalnotra.android.sku.arise.datasource;

import com.zalnotra.android.sku.arise.core.SkuPanelUpdateListener;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;

final class EmptyUpdateListener implements SkuPanelUpdateListener {
    @Override
    public final void onUpdate(SkuPanelResult sku) {}
}

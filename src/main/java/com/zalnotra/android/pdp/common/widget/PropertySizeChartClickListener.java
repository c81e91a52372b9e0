/*
 * Opens the bound property's size-chart URL, with a sku/size_chart spm value appended, through
 * Dragon from the clicked view's context, and then logs a sku_size_chart click; it behaves the
 * same as ColorSizeChartClickListener.
 */
package com.zalnotra.android.pdp.common.widget;

import android.view.View;

import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.nav.Dragon;

final class PropertySizeChartClickListener implements View.OnClickListener {
    final SkuPropertyModel property;

    PropertySizeChartClickListener(SkuPropertyModel property) {
        this.property = property;
    }

    @Override
    public void onClick(View v) {
        String spmu = TrackingHelper.buildSpm("sku", "size_chart");
        String url = TrackingHelper.appendSpmToUrl(property.sizeChartURL, spmu);
        Dragon.fromUrl(v.getContext(), url).start();
        TrackingHelper.trackClick("sku", "size_chart", "sku_size_chart");
    }
}

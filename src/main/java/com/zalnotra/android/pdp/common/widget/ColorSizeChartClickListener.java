/*
 * Click handler for a property's size-chart entry: it adds a sku/size_chart spm value to the
 * property's size-chart URL, opens that URL through Dragon from the clicked view's context, then
 * records the click.
 */
package com.zalnotra.android.pdp.common.widget;

import android.view.View;

import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.nav.Dragon;

final class ColorSizeChartClickListener implements View.OnClickListener {
    final SkuPropertyModel property;

    ColorSizeChartClickListener(SkuPropertyModel property) {
        this.property = property;
    }

    @Override
    public void onClick(View v) {
        String spmu = TrackingHelper.buildSpm("sku", "size_chart");
        String url = property.sizeChartURL;
        url = TrackingHelper.appendSpmToUrl(url, spmu);

        Dragon.fromUrl(v.getContext(), url).start();
        TrackingHelper.trackClick("sku", "size_chart", "sku_size_chart");
    }
}

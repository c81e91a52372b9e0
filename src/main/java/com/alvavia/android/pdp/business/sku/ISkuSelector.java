/*
 * Contract for SKU choice on the page: boolean handlers for a color refresh event and a section's
 * property click, plus selecting a SKU and selecting or checking variations by attribute.
 */
package com.alvavia.android.pdp.business.sku;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

public interface ISkuSelector {
    boolean handleColorRefresh(LazUserMtopUtils event, SectionModel sectionModel);

    boolean handleSkuPropertyClick(int index, SectionModel model);

    void selectSku(SkuInfoModel target);

    void selectVariation(String attribute);

    boolean isVariationSelected(String attribute);
}

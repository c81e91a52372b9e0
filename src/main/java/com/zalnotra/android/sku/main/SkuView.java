/*
 * Operations the SKU presenter calls on its view. The init and add methods build the properties,
 * quantity and price sections once per bind, and clearAllViews removes them before a rebind. The
 * update methods refresh the existing sections after a sku, item or quantity change, and
 * toggleLoading covers the wait while a new item loads.
 */
package com.zalnotra.android.sku.main;

import com.zalnotra.android.pdp.common.base.IBaseView;
import com.zalnotra.android.pdp.common.model.ARMakeupModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.sku.logic.SkuLogic;
import com.zalnotra.android.sku.model.SkuComponentsModel;
import com.zalnotra.android.sku.model.SkuModel;

import java.util.List;

public interface SkuView extends IBaseView {
    void updateHeader(SkuInfoModel skuInfoModel);
    void updateBottomBar(SkuComponentsModel bottomBarModel);
    void toggleLoading(boolean isActive);
    void previewSkuImages(List<String> previewList, String selectSku);
    void updateSkuImage(String url);
    void updateSkuTitle(String skuTitle);
    void updateQuantityView(SkuInfoModel skuInfo, long quantity);
    void updatePriceView(SkuModel skuModel);
    void updatePriceViewQuantity(long quantity);
    void updateArEntrance(ARMakeupModel arMakeupModel);
    void initPropertiesView(final List<SkuPropertyModel> propertyList, final SkuLogic logic);
    void addPriceView();
    void addQuantityView(SkuLogic logic);
    void clearAllViews();

}

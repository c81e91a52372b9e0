/*
 * Keeps nine parallel lists with one value per added sku, so position i of every list describes
 * the same sku. setCurrentPdpPvEventParam appends to all nine at once, getResultPdpOfPvEventParam
 * joins each list with commas into a PdpPvEventParamModel, and reset empties them. All three are
 * synchronized on the instance, so an append never interleaves with a read or a reset.
 */
package com.alvavia.android.pdp.tracking.pdppvparams;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the product-view parameters of the skus shown on the product page (one entry per
 * sku the page showed, in order) for the page view event. reset() starts over, as when the
 * page loads new data.
 */
public class PdpPvEventParamsManager {
    /**
     * Every list must stay the same length, so any new field has to be added, cleared and joined
     * alongside these.
     */
    private final List<String> sellers = new ArrayList<String>();
    private final List<String> items = new ArrayList<String>();
    private final List<String> products = new ArrayList<String>();
    private final List<String> skus = new ArrayList<String>();
    private final List<String> brands = new ArrayList<String>();
    private final List<String> regCate1s = new ArrayList<String>();
    private final List<String> regCates = new ArrayList<String>();
    private final List<String> prices = new ArrayList<String>();
    private final List<String> quantities = new ArrayList<String>();

    public synchronized void reset() {
        sellers.clear();
        items.clear();
        products.clear();
        skus.clear();
        brands.clear();
        regCate1s.clear();
        regCates.clear();
        prices.clear();
        quantities.clear();
    }

    /** Adds the selected sku of the model; a sku already added is not added again. */
    public synchronized void setCurrentPdpPvEventParam(AriseDetailModel model) {
        if (model == null || model.selectedSkuInfo == null) {
            return;
        }
        SkuInfoModel sku = model.selectedSkuInfo;
        String skuId = valueOf(sku.skuId);
        // Duplicates are caught by sku id only when the id is non-empty, so a sku without an id is
        // appended on every call.
        if (!skuId.isEmpty() && skus.contains(skuId)) {
            return;
        }
        JSONObject tracking = sku.pvTracking;
        // The seller from the page's common model wins; the sku's own seller id is used only when
        // the common model or its seller id is null.
        String seller = model.commonModel != null ? model.commonModel.getSellerId() : null;
        sellers.add(valueOf(seller != null ? seller : sku.utSellerId));
        items.add(valueOf(sku.simpleSku));
        products.add(valueOf(sku.itemId));
        skus.add(skuId);
        brands.add(valueOf(tracking == null ? null : tracking.getString("_p_brand")));
        regCate1s.add(valueOf(tracking == null ? null : tracking.getString("_p_reg_cate1")));
        regCates.add(valueOf(tracking == null ? null : tracking.getString("_p_reg_cate")));
        // A missing price still adds an empty entry so the lists keep their positions, and
        // quantity is 1 for each viewed sku.
        prices.add(sku.price == null ? "" : String.valueOf(sku.price.priceNumber));
        quantities.add("1");
    }

    /** The collected parameters, or null when no sku was shown. */
    public synchronized PdpPvEventParamModel getResultPdpOfPvEventParam() {
        if (skus.isEmpty()) {
            return null;
        }
        PdpPvEventParamModel result = new PdpPvEventParamModel();
        result.pSlr = join(sellers);
        result.pItem = join(items);
        result.pProd = join(products);
        result.pSku = join(skus);
        result.pBrand = join(brands);
        result.pRegCate1s = join(regCate1s);
        result.pRegCates = join(regCates);
        result.pPrices = join(prices);
        result.pQuantities = join(quantities);
        return result;
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * For example, "a", "" and "c" join to "a,,c": empty values keep their slot between commas,
     * and a single value gets no comma.
     */
    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }
}

package com.zalnotra.android.sku.model;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.model.CurrencyModel;

import java.io.Serializable;

/**
 * Global model for {@link SkuModel} include all basic and necessary info for sku.
 */
public class GlobalModel implements Serializable {
    /**
     * GroupBuy business type.
     */
    public static final String GROUPBUY_TYPE = "groupBuy";

    /**
     * Sku ID
     */
    public String skuId;

    /**
     * Seller ID
     */
    public String sellerId;

    /**
     * Business type
     */
    public String businessType;

    /**
     * Variation flag
     */
    public boolean variationFlag;

    /**
     * The currencyModel object stores the currency information.
     */
    @NonNull
    public CurrencyModel currency;

    /**
     * Judge the sku is a group buy business or not.
     *
     * @return the group buy or not
     */
    public boolean isGroupBuy() {
        // Exact, case-sensitive match; a null businessType gives false.
        return GROUPBUY_TYPE.equals(businessType);
    }
}

/*
 * Plain holder of a cart summary: an int count and string fields about free shipping and selected
 * SKUs.
 */
package com.zaldelio.android.silkroad.foundation.protocol.trade;

import androidx.annotation.NonNull;

public class CartSimpleData {
    public int cartCount;
    public String cartFreeShipping;
    public String cartFreeShippingText;
    public String dbmFSPStatus;
    public String dbmFSPThreshold;
    public String dbmFSPThresholdDeficit;
    public String dbmShippingFeeDiscount;
    public String cartSelectedSkuCount;
    /**
     * Wraps each string field in single quotes and leaves cartCount bare; a null field prints as
     * 'null', as in CartSimpleData{cartCount=3, cartFreeShipping='null', ...}.
     */
    @NonNull
    @Override
    public final String toString() {
        return "CartSimpleData{" +
                "cartCount=" + cartCount +
                ", cartFreeShipping='" + cartFreeShipping + '\'' +
                ", cartFreeShippingText='" + cartFreeShippingText + '\'' +
                ", dbmFSPStatus='" + dbmFSPStatus + '\'' +
                ", dbmFSPThreshold='" + dbmFSPThreshold + '\'' +
                ", dbmFSPThresholdDeficit='" + dbmFSPThresholdDeficit + '\'' +
                ", dbmShippingFeeDiscount='" + dbmShippingFeeDiscount + '\'' +
                ", cartSelectedSkuCount='" + cartSelectedSkuCount + '\'' +
                '}';
    }
}

package com.zalnotra.core.network.entity.cart;

/**
 * One item of the shopping cart; bundles are ordered by the seller of their first item.
 */
public interface ShoppingCartItem {
    /**
     * The only accessor; the interface carries no other item data.
     */
    String getSellerName();
}

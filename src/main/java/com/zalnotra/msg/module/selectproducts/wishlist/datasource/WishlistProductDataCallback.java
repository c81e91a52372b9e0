/*
 * Marker interface that WishlistProductDataSource keeps as its result receiver.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.datasource;

public interface WishlistProductDataCallback {
}

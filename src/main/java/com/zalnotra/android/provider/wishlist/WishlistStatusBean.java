/*
 * Carries a SKU's wishlist status code and the scene that triggered it.
 */
package com.zalnotra.android.provider.wishlist;

public class WishlistStatusBean {
    public String skuId;
    public int status;
    public String triggerScene;
}

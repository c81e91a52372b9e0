/*
 * Payload of the wishlist response, holding the returned products in itemList, which may be null.
 */
package com.zalnotra.msg.module.selectproducts.wishlist.model;

import com.zalnotra.msg.module.selectproducts.wishlist.entity.WishlistProduct;

import java.io.Serializable;
import java.util.List;

public class WishlistProductResponseModel implements Serializable {
    public List<WishlistProduct> itemList;
}

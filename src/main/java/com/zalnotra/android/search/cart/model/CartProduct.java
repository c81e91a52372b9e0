/*
 * Immutable cart line that fastjson builds from itemId, skuId, cartItemId and quantity, folding
 * item and SKU into one ProductIdentifier, the key type Cart uses.
 */
package com.zalnotra.android.search.cart.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public final class CartProduct {
  private final ProductIdentifier identifier;
  private final String cartItemId;
  private final int quantity;

  @JSONCreator
  public CartProduct(
      @JSONField(name = "itemId") @NonNull String itemId,
      @JSONField(name = "skuId") @NonNull String skuId,
      @JSONField(name = "cartItemId") @Nullable String cartItemId,
      @JSONField(name = "quantity") int quantity) {
    this.identifier = new ProductIdentifier(itemId, skuId);
    this.cartItemId = cartItemId;
    this.quantity = quantity;
  }

  @Nullable
  public String getCartItemId() {
    // An empty id comes back as null, so callers need to test for null only; "abc" is returned as
    // is.
    return cartItemId == null || cartItemId.length() == 0 ? null : cartItemId;
  }

  @NonNull
  public ProductIdentifier getIdentifier() {
    return identifier;
  }

  public int getQuantity() {
    return quantity;
  }
}

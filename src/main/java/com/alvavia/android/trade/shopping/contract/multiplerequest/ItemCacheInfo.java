/*
 * Holds the latest known state of one cart item (id, SKU, quantity, selection, delete and
 * wish-list flags) for merging into multiOperation.
 */
package com.alvavia.android.trade.shopping.contract.multiplerequest;

public class ItemCacheInfo {
  public String cartItemId;
  public String skuId;
  /**
   * Null when the component has no quantity; the pool then leaves quantity out of the JSON.
   */
  public Integer quantity;
  public boolean isSelect;
  public boolean isDelete = false;
  public boolean isAddToWishList = false;

  @Override
  public final String toString(){
    final StringBuilder sb = new StringBuilder("ItemCacheInfo{");
    sb.append("cartItemId='").append(cartItemId).append('\'');
    sb.append(", skuId='").append(skuId).append('\'');
    sb.append(", quantity=").append(quantity);
    sb.append(", isSelect=").append(isSelect);
    sb.append(", isDelete=").append(isDelete);
    sb.append(", isAddToWishList=").append(isAddToWishList);
    sb.append('}');
    return sb.toString();
  }
}

/*
 * Callback interface told when a SKU's status changes, with its item info list.
 */
package com.alvavia.android.compat.provider;

import java.util.ArrayList;

public interface IMiniCartDataObserver {
  public void onSkuStatusChanged(String skuId, ArrayList itemInfos);
}

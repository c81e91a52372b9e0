package com.zalnotra.android.sku;

public interface SkuPanelCallback {

  /**
   * Call when the SKU pop-up window closed
   */
  void cancel();

  void onError();

  /**
   * Receives the "action" extra of the confirm broadcast, which may be null when the sender omits
   * it.
   */
  void onConfirm(String itemInfoJsonString);

  /**
   * Called with the add-to-cart outcome broadcast by the panel; msgInfo may be null.
   */
  void showAddToCartResult(boolean isSuccessful, String msgInfo);

  void onCloseButton();
}

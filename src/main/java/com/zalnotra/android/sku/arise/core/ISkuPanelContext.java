/*
 * Shared state handed to the sheets and adapters: the Android context, the chosen quantity, sku id
 * and property path, the sheet of either kind, the action handler, listeners, the data store and
 * the product page's models.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.Context;

import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.PdpSkuModel;

import java.util.HashMap;
import java.util.Map;

public interface ISkuPanelContext {
  /**
   * Each sheet's constructor reads this once to inflate its layout, and dismissal clears this
   * context's parameter cache.
   */
  Context getContext();

  void setContext(Context context);

  /* quantity 相关 */
  void setQuantity(int quantity);

  int getQuantity();
  /* quantity 相关 */

  ISkuPanelSheet getAriseSkuPanelSheet();

  void setAriseSkuPanelSheet(AriseSkuPanelSheet sheet);

  ArisePdpSkuPanelSheet getArisePdpSkuPanelSheet();

  void setArisePdpSkuPanelSheet(ArisePdpSkuPanelSheet sheet);

  ISkuAction getAction();

  void setAction(ISkuAction action);

  void setSkuId(String skuId);

  String getSkuId();

  String getCurrentPropPath();

  void setCurrentPropPath(String currentPropPath);

  void setAriseSkuPanelDataStore(AriseSkuPanelDataStore dataStore);

  AriseSkuPanelDataStore getAriseSkuPanelDataStore();

  void setPdpSkuModel(PdpSkuModel pdpSkuModel);

  PdpSkuModel getPdpSkuModel();

  void setScene(String scene);

  String getScene();

  void setSkuPanelListener(SkuPanelListener listener);

  SkuPanelListener getSkuPanelListener();

  public void setAutoDismissAfterConfirm(boolean autoDismiss);

  public boolean getAutoDismissAfterConfirm();

  public void setExtension(Map<String, String> extension);

  public Map<String, String> getExtension();


  /**
   *
   * for pdp
   *
   */

  PdpPanelModel getPanelModel();

  /**
   * The product-page sheet reads this model back through getPanelModel; updateSelectedSku returns
   * early while it is null.
   */
  void setPdpPanelModel(PdpPanelModel panelModel);

  void setSkuPanelUpdateListener(SkuPanelUpdateListener listener);

  SkuPanelUpdateListener getSkuPanelUpdateListener();

  void setFrom(String from);

  String getFrom();

  void setItemId(String itemId);

  String getItemId();

  boolean isPdpPanel();

  boolean isAriseEnabled();

  HashMap getTrackingParams();
}

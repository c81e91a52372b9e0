/*
 * Dynamic-template view holder whose element name comes from the caller instead of being fixed, so
 * one class can render different keep-buying templates.
 */
package com.zalnotra.android.search.sap.keepbuying;

import com.alvavia.android.compat.dinamic.DxSingleViewHolder;
import com.zalnotra.android.dinamic.SearchDinamicRegistrar;

public final class KeepBuyingElement extends DxSingleViewHolder {

  private String elementName;

  public KeepBuyingElement(SearchDinamicRegistrar dinamicRegistrar, String elementName) {
    super(dinamicRegistrar);
    this.elementName = elementName;
  }

  @Override
  public final String getElementName() {
    return elementName;
  }
}
